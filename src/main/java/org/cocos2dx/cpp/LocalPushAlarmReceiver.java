/*
 * Builds and shows a local notification when a scheduled broadcast arrives. The pushId extra picks
 * one of four sets of title, text and large icon. Tapping the notification opens AppActivity with
 * the id in its push_id extra. The id is also the notification id, so a new notification replaces
 * any earlier one with the same id.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.yunbu.nonogram.puzzle.R;

public class LocalPushAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays -1 when the intent is null or has no pushId extra. Ids 2, 3 and 4 get their own
		// set, and every other id, including -1 and 1, gets set 1.
		int push_id = -1;
		if(null!=intent)
			push_id = intent.getIntExtra("pushId", -1);
		Log.d("nonogram", "LocalPushAlarmReceiver pushId:" + push_id);
		int notification_title = R.string.notification_title_1;
		int notification_text = R.string.notification_text_1;
		if(2 == push_id){
			notification_title = R.string.notification_title_2;
			notification_text = R.string.notification_text_2;
		}else if(3 == push_id){
			notification_title = R.string.notification_title_3;
			notification_text = R.string.notification_text_3;
		}else if(4 == push_id){
			notification_title = R.string.notification_title_4;
			notification_text = R.string.notification_text_4;
		}
		String title = context.getString(notification_title);
		String text = context.getString(notification_text);
		// The tap intent stores the id under the key push_id, which is a different key from the
		// pushId read above.
		Intent mainIntent = new Intent(context, AppActivity.class);
		mainIntent.putExtra("push_id", push_id);
		PendingIntent pendingIntent = null;
		try {
			// The push id is the request code, so each notification keeps its own PendingIntent and
			// a tap delivers its own push_id. FLAG_IMMUTABLE only exists from API 23.
			pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
					PendingIntent.getActivity(
							context,
							push_id,
							mainIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
					)
					:
					PendingIntent.getActivity(
							context,
							push_id,
							mainIntent,
							PendingIntent.FLAG_UPDATE_CURRENT
					);
		} catch (Exception e) {
		}
		// If creating the PendingIntent threw, pendingIntent stays null and the notification has
		// no tap action.
		Notification.Builder builder = new Notification.Builder(context)
			.setTicker(title)
			.setContentTitle(title)
			.setContentText(text)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_SOUND)
			.setContentIntent(pendingIntent);
		builder.setSmallIcon(R.drawable.ic_notification_0);
		int icon_large = R.drawable.ic_notification_large_1;
		if(2 == push_id)
			icon_large = R.drawable.ic_notification_large_daily;
		else if(3 == push_id)
			icon_large = R.drawable.ic_notification_large_restore;
		else if(4 == push_id)
			icon_large = R.drawable.ic_notification_large_2;
		Bitmap b_icon_large = BitmapFactory.decodeResource(context.getResources(), icon_large);
		builder.setLargeIcon(b_icon_large);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 the channel id takes the place of priority, and the notification shows only
		// if a channel with this id exists.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			builder.setChannelId("nonogram-notification-channel-default");
		} else {
			builder.setPriority(Notification.PRIORITY_HIGH);
		}
		// Cancelling first removes any notification already shown under this id, so the new one is
		// posted fresh instead of updating the old one.
		mNotificationManager.cancel(push_id);
		Notification notification = builder.build();

		mNotificationManager.notify(push_id, notification);
	}
}
