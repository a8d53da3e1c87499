package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zeusos.googleiap.api.ZeusGoogleBilling;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.ShadowJniHelper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as its host does and reads what reached the native game and the logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetStandIns() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowJniHelper.reset();
        ZeusGoogleBilling.getInstance().setPaid(false);
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDefaultEventParameters(null);
    }

    static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Lets timers of up to millis run out, then runs what they posted to the main looper. */
    static void settle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    static List<String> firebase() {
        return logs("FirebaseAnalytics");
    }

    static List<String> calls() {
        return ShadowJniHelper.calls;
    }
}
