/*
 * Tests for Facebook login, image and link sharing, and the cloud save bridge. Each step goes
 * through JniHelper or the activity, and its outcome is checked against native callbacks in
 * calls() and the ShareDialog and nonogram log tags. settle(0) follows each asynchronous call. The
 * cloud test builds a fresh user id from System.nanoTime so that no earlier save makes the first
 * lookup succeed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.AccessToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FacebookCloudTest extends AppTestBase {
    @Test
    public void loginFacebookAnswersTheUserIdAndThenReusesTheToken() throws Exception {
        // Clearing the token makes the first login go through the full login flow.
        AccessToken.setCurrentAccessToken(null);
        launch();
        JniHelper.LoginFacebook();
        settle(0);
        String userId = AccessToken.getCurrentAccessToken().getUserId();
        // The second login reuses the saved token. The game gets the same user id again, but only
        // one "facebook login success" line is logged.
        JniHelper.LoginFacebook();
        settle(0);
        assertEquals(Collections.nCopies(2, "OnLoginedFacebookNative[" + userId + "]"), calls().stream().filter(call -> call.startsWith("OnLogined")).toList());
        assertEquals(1, Collections.frequency(logs("nonogram"), "facebook login success"));
    }

    @Test
    public void sharingAnImageNeedsTheFacebookAppAndTheFile() throws Exception {
        AppActivity app = launch();
        // Writes a real 8x8 PNG into the cache so the share path has an existing image file.
        File image = new File(app.getCacheDir(), "puzzle.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JniHelper.ShareImage(image.getPath());
        // Without the Facebook app installed, sharing only shows a toast.
        assertEquals("Need to install Facebook app!", ShadowToast.getTextOfLatestToast());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        // A path to a file that does not exist shares nothing, so no ShareDialog line appears.
        JniHelper.ShareJigsawImage(new File(app.getCacheDir(), "missing.png").getPath());
        settle(0);
        assertTrue(logs("ShareDialog").isEmpty());
        JniHelper.ShareImage(image.getPath());
        settle(0);
        assertEquals(Collections.singletonList("share SharePhotoContent"), logs("ShareDialog"));
        assertTrue(firebase().contains("fb_share_success {}"));

        // With no share dialog, sharing is skipped and the ShareDialog log keeps its single line.
        app.fbShareDialog = null; // the dialog could not be made at launch
        JniHelper.ShareImage(image.getPath());
        settle(0);
        assertEquals(1, logs("ShareDialog").size());
    }

    @Test
    public void shareToFbSharesTheStoreLink() throws Exception {
        AppActivity app = launch();
        app.ShareToFB();
        settle(0);
        assertEquals(Collections.singletonList("share https://play.google.com/store/apps/details?id=com.yunbu.nonogram.puzzle"), logs("ShareDialog"));
        assertTrue(firebase().contains("fb_share_success {}"));
    }

    @Test
    public void cloudSaveUploadsDescribesAndDownloadsTheGame() throws Exception {
        launch();
        String user = "user-" + System.nanoTime();
        JniHelper.GetCloudFileMeta(user);
        JniHelper.DownloadCloudFile(user);
        settle(0);
        // For an unknown user, the meta lookup fails with not_found and the download fails with no
        // arguments.
        assertEquals(Arrays.asList("OnCloudFileMetaFailNative[not_found]", "OnDownloadCloudFileFailNative[]"), calls().subList(calls().size() - 2, calls().size()));

        calls().clear();
        JniHelper.UploadCloudFile(new byte[]{1, 2, 3}, user, 5, 300, 12, 3600);
        settle(0);
        JniHelper.GetCloudFileMeta(user);
        settle(0);
        JniHelper.DownloadCloudFile(user);
        settle(0);
        // Upload and meta callbacks both carry the device model followed by the four numbers given
        // to UploadCloudFile, in the same order.
        String figures = Build.MODEL + ", 5, 300, 12, 3600]";
        assertEquals(Arrays.asList("OnUploadCloudFileSuccessNative[" + figures, "OnCloudFileMetaSuccessNative[" + figures,
                "OnDownloadCloudFileSuccessNative[[1, 2, 3]]"), calls());
    }
}
