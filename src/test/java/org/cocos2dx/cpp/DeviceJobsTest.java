/*
 * Tests for the bridge's device jobs: the privacy screen, local push notifications and their
 * alarms, vibration and the safe area, the email chooser, and links to Facebook and the Play
 * Store. Push scheduling depends on the values placed in ShadowJniHelper.pushStates and
 * firstExitLocation before OnAppEnterBackground runs. The alarms are then read back from the
 * shadow AlarmManager, keyed by PendingIntent request code. Started activities are taken in order
 * from the activity shadow, so each call that opens something is followed by one
 * getNextStartedActivity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.webkit.WebView;

import com.yunbu.nonogram.puzzle.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.ShadowJniHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

public class DeviceJobsTest extends AppTestBase {
    /**
     * Builds the privacy activity with the given intent and takes it through create, start and
     * resume before returning it.
     */
    private static ActivityPrivacy privacy(Intent intent) {
        return Robolectric.buildActivity(ActivityPrivacy.class, intent).setup().get();
    }

    private static String html(ActivityPrivacy screen) {
        // Reads the HTML last handed to the FAQ web view through loadDataWithBaseURL.
        return shadowOf((WebView) screen.findViewById(R.id.faq_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void privacyScreenShowsTermsOrPolicyAndEitherControlClosesIt() {
        ActivityPrivacy noTag = privacy(new Intent());
        assertEquals(noTag.getString(R.string.terms_of_service_html), html(noTag));
        // A missing show_tag and show_tag 1 both lead to the terms of service. Only 2, below,
        // selects the privacy policy.
        assertEquals(noTag.getString(R.string.terms_of_service_html), html(privacy(new Intent().putExtra("show_tag", 1))));
        // Both the close button and the icon image finish the screen, and each is checked on its
        // own activity.
        noTag.findViewById(R.id.faq_btn_close).performClick();
        assertTrue(noTag.isFinishing());

        ActivityPrivacy policy = privacy(new Intent().putExtra("show_tag", 2));
        assertEquals(policy.getString(R.string.privacy_policy_html), html(policy));
        policy.findViewById(R.id.faq_icon_img).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void alarmPostsTheNotificationOfItsPushIdThatOpensTheGame() {
        AppActivity app = launch();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        int[] titles = {R.string.notification_title_1, R.string.notification_title_2, R.string.notification_title_3, R.string.notification_title_4};
        int[] texts = {R.string.notification_text_1, R.string.notification_text_2, R.string.notification_text_3, R.string.notification_text_4};
        // -1 means the pushId extra is left out, and 7 lies outside 1 to 4. Both are expected to
        // fall back to the first title and text, as the matching zeros in sets show.
        int[] pushIds = {1, 2, 3, 4, -1, 7};
        // Each entry gives the index, in titles and texts, of the strings expected for the push id
        // at the same position.
        int[] sets = {0, 1, 2, 3, 0, 0};
        for (int i = 0; i < pushIds.length; i++) {
            Intent alarm = new Intent();
            if (pushIds[i] != -1) alarm.putExtra("pushId", pushIds[i]);
            new LocalPushAlarmReceiver().onReceive(app, alarm);
            // The notification is looked up by the push id, so an alarm without a pushId extra is
            // expected to post under id -1.
            Notification notification = shadowOf(manager).getNotification(pushIds[i]);
            assertEquals("nonogram-notification-channel-default", notification.getChannelId());
            assertEquals(app.getString(titles[sets[i]]), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(app.getString(texts[sets[i]]), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
            // The tap intent carries the same id as push_id, which LaunchTest shows is reported as
            // a push open.
            assertEquals(pushIds[i], open.getIntExtra("push_id", 0));
        }
    }

    private static Map<Integer, ScheduledAlarm> alarms(AppActivity app) {
        // Alarms are keyed by request code, and the asserts below expect codes 1 to 5 for the five
        // the game can schedule.
        Map<Integer, ScheduledAlarm> byRequestCode = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            byRequestCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return byRequestCode;
    }

    private static int pushId(ScheduledAlarm alarm) {
        // Answers 0 when the alarm's intent has no pushId.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("pushId", 0);
    }

    private static Calendar at(ScheduledAlarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTriggerAtMs());
        return calendar;
    }

    /**
     * Today's date at the given hour, with minutes, seconds and milliseconds zeroed so it compares
     * exactly with alarm times.
     */
    private static Calendar todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Test
    public void backgroundSchedulesTheGamesPushesOnlyWithExactAlarms() {
        AppActivity app = launch();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // These states are expected to produce all five alarms, and the location is reported on
        // the first exit.
        ShadowJniHelper.pushStates = new int[]{1, 1, 60, 1};
        ShadowJniHelper.firstExitLocation = "level_3";
        long now = ShadowSystem.currentTimeMillis();
        JniHelper.OnAppEnterBackground();
        Map<Integer, ScheduledAlarm> alarms = alarms(app);
        assertEquals(5, alarms.size());
        // Request code 1 fires 600,000 ms, which is ten minutes, after entering the background.
        assertEquals(now + 600_000, alarms.get(1).getTriggerAtMs());
        Calendar daily = todayAt(20);
        // The daily alarm is set for 20:00. If now is later than 5 s before today's 20:00, it
        // moves to tomorrow. For example, 19:59:57 already goes to the next day.
        if (now > daily.getTimeInMillis() - 5000) daily.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(daily.getTimeInMillis(), alarms.get(2).getTriggerAtMs());
        // Code 2 repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(2).getIntervalMs());
        assertEquals(now + 180_000, alarms.get(3).getTriggerAtMs());
        // Codes 4 and 5 are weekly, at noon on Wednesday and Saturday. Each must fall between 3 s
        // before now and seven days ahead.
        int[] weekDays = {Calendar.WEDNESDAY, Calendar.SATURDAY};
        for (int i = 0; i < 2; i++) {
            Calendar week = at(alarms.get(4 + i));
            assertEquals(weekDays[i], week.get(Calendar.DAY_OF_WEEK));
            assertEquals(12, week.get(Calendar.HOUR_OF_DAY));
            assertTrue(week.getTimeInMillis() >= now - 3000 && week.getTimeInMillis() <= now + AlarmManager.INTERVAL_DAY * 7);
        }
        // Both weekly alarms carry pushId 4, which ties them to the fourth text set.
        assertArrayEquals(new int[]{1, 2, 3, 4, 4}, new int[]{pushId(alarms.get(1)), pushId(alarms.get(2)), pushId(alarms.get(3)), pushId(alarms.get(4)), pushId(alarms.get(5))});
        assertTrue(firebase().contains("firstOpenFirstExit_location {location=level_3}"));

        // Returning to the foreground cancels what was scheduled, so the next background step
        // starts from no alarms.
        JniHelper.OnAppEnterForground();
        ShadowJniHelper.pushStates = new int[]{0, 2, 600, 0};
        ShadowJniHelper.firstExitLocation = "";
        now = ShadowSystem.currentTimeMillis();
        JniHelper.OnAppEnterBackground();
        alarms = alarms(app);
        // These states schedule only codes 2 and 3.
        assertEquals(2, alarms.size());
        Calendar tomorrow = todayAt(20);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // With these states the daily alarm is expected at 20:00 tomorrow, even if today's 20:00
        // is still ahead.
        assertEquals(tomorrow.getTimeInMillis(), alarms.get(2).getTriggerAtMs());
        assertEquals(now + 600_000, alarms.get(3).getTriggerAtMs());
        // An empty location adds no second first-exit event, so the count stays at 1.
        assertEquals(1, firebase().stream().filter(event -> event.startsWith("firstOpenFirstExit_location")).count());

        JniHelper.OnAppEnterForground();
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ShadowJniHelper.pushStates = new int[]{1, 1, 60, 1};
        // Without permission for exact alarms, nothing is scheduled, whatever the states ask for.
        JniHelper.OnAppEnterBackground();
        assertTrue(alarms(app).isEmpty());
    }

    @Test
    public void foregroundCancelsThePushesAndClearsNotifications() {
        AppActivity app = launch();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowJniHelper.pushStates = new int[]{1, 1, 60, 1};
        JniHelper.OnAppEnterBackground();
        // Delivers one push directly, so a notification is showing for the foreground step to
        // clear.
        new LocalPushAlarmReceiver().onReceive(app, new Intent().putExtra("pushId", 2));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        JniHelper.OnAppEnterForground();
        assertTrue(alarms(app).isEmpty());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void shakePhoneVibrates15msAndSafeAreaIsZeroWithoutACutout() {
        AppActivity app = launch();
        JniHelper.ShakePhone();
        assertEquals(15, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // Without a display cutout, all four safe-area insets are exactly 0.
        assertArrayEquals(new float[]{0, 0, 0, 0}, app.GetSafeArea(), 0);
    }

    @Test
    public void sendEmailOpensAChooserWithTheVersionElseToasts() {
        AppActivity app = launch();
        JniHelper.SendEmail();
        // When no app handles a mailto SENDTO intent, a toast is shown and no activity is started.
        assertEquals("Open email client failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Registers an activity with a SENDTO mailto filter so the email intent resolves on the
        // second try.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        JniHelper.SendEmail();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject carries the version name and code joined by a dash, here 1.0.0-1.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.0.0-1"));
    }

    /**
     * Installs com.facebook.katana with the given versionCode, which decides the link form below.
     */
    private static void installFacebook(AppActivity app, int versionCode) {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(facebook);
    }

    @Test
    public void jumpToFacebookOpensTheAppPageOrTheWebPage() {
        AppActivity app = launch();
        JniHelper.JumpToFacebook();
        // Without the Facebook app, the page opens as a web URL.
        assertEquals("https://www.facebook.com/000000000000000", shadowOf(app).getNextStartedActivity().getDataString());
        installFacebook(app, 3002850);
        JniHelper.JumpToFacebook();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("fb://facewebmodal/f?href="));
        installFacebook(app, 3002849);
        JniHelper.JumpToFacebook();
        assertEquals("fb://page/000000000000000", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsAndOpenAppstoreOpenThePlayStore() {
        AppActivity app = launch();
        JniHelper.RateUS();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", rate.getPackage());
        // RateUS targets the Play Store app with the details page of the game's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.yunbu.nonogram.puzzle", rate.getDataString());
        JniHelper.OpenAppstore("market://details?id=org.example.other");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=org.example.other", store.getDataString());
        // OpenAppstore passes the given URI through unchanged and adds no push_id extra.
        assertFalse(store.hasExtra("push_id"));
    }
}
