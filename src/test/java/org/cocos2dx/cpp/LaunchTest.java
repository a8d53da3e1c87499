/*
 * Tests of what launching and running AppActivity sets up and reports: the static JniHelper
 * bridge, the engine's GL view, the notification channel, push-open handling, the delayed
 * notification-permission request and lifecycle forwarding. Activities are built through
 * Robolectric controllers so that newIntent and lifecycle steps can be driven after setup.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {
    @Test
    public void launchSetsUpTheEngineScreenAndTheBridge() {
        AppActivity activity = launch();
        // Launch stores the activity in JniHelper.app, and the analytics calls in other tests
        // depend on it.
        assertSame(activity, JniHelper.app);
        assertNotNull(JniHelper.firebaseAnalytics);
        GLSurfaceView engine = activity.getGLSurfaceView();
        // The GL view is the first child of the content frame, which is why AdsTest finds the
        // banner at index 1.
        assertSame(engine, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(engine.getKeepScreenOn());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("nonogram-notification-channel-default"));
        assertEquals("1.0.0", JniHelper.GetAppVersion());
        assertTrue(logs("nonogram").contains("FCM Token received"));
    }

    @Test
    public void openedByANotificationOrAnFcmPush() throws Exception {
        // A push_id extra present at creation is reported both to Firebase and to the game.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("push_id", 4)).setup();
        assertTrue(firebase().contains("push_open {push_id=4}"));
        assertTrue(calls().contains("OnOpenByNotificationNative[4]"));

        calls().clear();
        game.newIntent(new Intent().putExtra("push_id", 2));
        assertTrue(firebase().contains("push_open {push_id=2}"));
        game.newIntent(new Intent().putExtra("COINS", "100").putExtra("GEMS", "5"));
        // The FCM extras COINS and GEMS form the id coin100gem5. An intent with no extras is
        // reported as fcm_no_reward.
        assertTrue(firebase().contains("push_open {push_id=coin100gem5}"));
        game.newIntent(new Intent());
        assertTrue(firebase().contains("push_open {push_id=fcm_no_reward}"));
        settle(0);
        // After the clear, only the FCM push with rewards reaches the game, and only once settled.
        // The notification open through newIntent sends no native call.
        assertEquals(Arrays.asList("OnOpenByFCMPushNative[100, 5]"), calls());
    }

    @Test
    public void asksForTheNotificationPermissionAfterLaunchOnlyWhenNotificationsAreOff() throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(false);
        AppActivity off = launch();
        // No permission has been requested 3 s after launch, and by 4.5 s it has, so the request
        // waits somewhere between the two.
        settle(3000);
        assertNull(shadowOf(off).getLastRequestedPermission());
        settle(1500);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(off).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(manager).setNotificationsEnabled(true);
        AppActivity on = launch();
        // With notifications enabled, nothing is requested even after 4 s.
        settle(4000);
        assertNull(shadowOf(on).getLastRequestedPermission());
    }

    @Test
    public void lifecycleStepsReachTheMakersSdk() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Lines logged during launch are counted and skipped, so only the steps below are
        // compared.
        int launched = logs("ZeusOSPlatform").size();
        // The restart step logs onRestart followed by onStart, which is why seven lines come from
        // six steps.
        game.pause().resume().pause().stop().restart().destroy();
        assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onStop", "onRestart", "onStart", "onDestroy"),
                logs("ZeusOSPlatform").subList(launched, logs("ZeusOSPlatform").size()));
    }
}
