// Stand-in for the Facebook SDK's share dialog: nothing is posted anywhere. Links can always be
// shared, photos only where the Facebook app is installed; a share succeeds on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static Activity lastActivity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        lastActivity = activity;
    }

    /**
     * Photo support depends on the last constructed dialog's activity, so it is false before any
     * exists; the SDK's static check needs no instance.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (!SharePhotoContent.class.isAssignableFrom(contentType)) return true;
        try {
            lastActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        String shared = content instanceof ShareLinkContent
                ? ((ShareLinkContent) content).getContentUrl().toString() : content.getClass().getSimpleName();
        Log.i("ShareDialog", "share " + shared);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(new Sharer.Result());
        });
    }
}
