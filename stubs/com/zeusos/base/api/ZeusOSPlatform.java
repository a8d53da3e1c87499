// Stand-in for the maker's SDK lifecycle hooks: each step is written to the log.
package com.zeusos.base.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

public class ZeusOSPlatform {
    public static class Lifecycle {
        private static void log(String step) {
            Log.i("ZeusOSPlatform", step);
        }

        public static void onCreate(Activity activity) { log("onCreate"); }
        public static void onStart() { log("onStart"); }
        public static void onRestart() { log("onRestart"); }
        public static void onStop() { log("onStop"); }
        public static void onPause() { log("onPause"); }
        public static void onResume() { log("onResume"); }
        public static void onDestroy() { log("onDestroy"); }
        public static void onBackPressed() { log("onBackPressed"); }
        public static void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult " + requestCode); }
        public static void onNewIntent(Intent intent) { log("onNewIntent"); }
        public static void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            log("onRequestPermissionsResult " + requestCode);
        }
    }
}
