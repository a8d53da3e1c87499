package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
    @Test
    public void launchSetsUpTheEngineScreenAndTheBridge() {
        AppActivity activity = launch();
        assertSame(activity, JniHelper.app);
        assertNotNull(JniHelper.firebaseAnalytics);
        GLSurfaceView engine = activity.getGLSurfaceView();
        assertSame(engine, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(engine.getKeepScreenOn());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("nonogram-notification-channel-default"));
        assertEquals("1.0.0", JniHelper.GetAppVersion());
        assertTrue(logs("nonogram").contains("FCM Token received"));
    }
}
