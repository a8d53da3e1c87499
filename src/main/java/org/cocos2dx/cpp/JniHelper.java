/*
 * Connects the native game code with the Android activity through static methods. Methods that
 * drive the activity post their work to its UI thread through app and return at once. The On...
 * methods take results back the other way: each posts to the GL thread and calls the matching
 * native method there. A few queries run at once on the caller's thread, without posting. The tj*
 * helpers build Bundles and log events to Firebase Analytics, Adjust or ZeusOSAnalytics on the UI
 * thread. Most methods need the static app field to be set first, and the Firebase helpers also
 * need firebaseAnalytics.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zeusos.base.analytics.api.ZeusOSAnalytics;

import java.util.Timer;
import java.util.TimerTask;

class JniHelper {
	/**
	 * The activity that the bridge methods forward to. It must be set before any method that uses
	 * it runs, because only some methods return early when it is null.
	 */
	public static AppActivity app;
	/**
	 * The Firebase-based tj* helpers use this instance, and they return without logging while it
	 * is null.
	 */
	public static FirebaseAnalytics firebaseAnalytics;
	/**
	 * Posts the call to the UI thread and returns at once, so the caller never waits for the
	 * activity to act. Most of the forwarding methods below follow the same pattern.
	 */
	public static void ShakePhone(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ShakePhone();
			}
		});
	}
	public static void ExitGame(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ExitGame();
			}
		});
	}
	public static boolean IsAppInstalled(final String app_id){
		return AppActivity.is_app_pixelcross_installed;
	}
	public static void ShareJigsawImage(final String path){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ShareJigsawImage(path);
			}
		});
	}
	public static void ShareImage(final String path){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ShareJigsawImage(path);
			}
		});
	}
	public static void SendEmail(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.SendEmail();
			}
		});
	}
	public static void JumpToFacebook(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.JumpToFacebook();
			}
		});
	}
	public static void RateUS(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.RateUS();
			}
		});
	}
	/**
	 * Reads the static field on the caller's thread with no posting, so it returns whatever value
	 * AppActivity last stored in AppVersion.
	 */
	public static final String GetAppVersion(){
		return AppActivity.AppVersion;
	}
	public static void OpenAppstore(final String app_url){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.OpenAppstore(app_url);
			}
		});
	}
	/**
	 * Runs at once on the caller's thread because it must return a boolean. IsAdVideoReady and
	 * IsTapjoyReady work the same way.
	 */
	public static boolean IsShowGDPRButton(){
		return app.IsShowGDPRButton();
	}
	public static void ShowGDPRDialog(){
		app.runOnUiThread(
				()->
				{
					app.ShowGDPRDialog();
				}
		);
	}
	public static void SetAdsMuted(final boolean mute){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.SetAdsMuted(mute);
			}
		});
	}
	public static void RequestAd(){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.RequestAd();
			}
		});
	}
	public static boolean IsAdVideoReady(){
		return app.IsAdVideoReady();
	}
	public static void ShowAdVideo(final String ad_scene){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ShowAdVideo(ad_scene);
			}
		});
	}
	/**
	 * Waits 100 ms on a new Timer thread and then posts to the GL thread. The native completion
	 * callback therefore runs after that delay and always on the GL thread, whatever thread made
	 * this call.
	 */
	public static void OnCompleteAdVideo(){
		(new Timer()).schedule(new TimerTask(){
			@Override
			public void run()
			{
				app.runOnGLThread(new Runnable(){
					@Override
					public void run()
					{
						OnCompleteAdVideoNative();
					}
				});
			}
		}, 100L);
	}
	public static native void OnCompleteAdVideoNative();
	public static void OnAdVideoLoaded(){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnAdVideoLoadedNative();
			}
		});
	}
	public static native void OnAdVideoLoadedNative();
	public static void ShowAdBanner(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ShowAdBanner();
			}
		});
	}
	public static void HideAdBanner(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.HideAdBanner();
			}
		});
	}
	/**
	 * Returns silently when app is still null, so a load event that comes before the activity is
	 * set is dropped instead of forwarded.
	 */
	public static void OnAdBannerLoaded(){
		if(null==app) return;
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnAdBannerLoadedNative();
			}
		});
	}
	public static native void OnAdBannerLoadedNative();
	/**
	 * Checks readiness at once, before the show is posted, and returns that value. The show
	 * request is posted in either case, so the result only reports the readiness seen at call
	 * time.
	 */
	public static boolean ShowAdInterstitial(){
		boolean ready = app.IsAdInterstitialReady();
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ShowAdInterstitial();
			}
		});
		return ready;
	}
	public static boolean IsTapjoyReady(){
		return app.IsTapjoyReady();
	}
	public static void ShowTapjoy(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.ShowTapjoy();
			}
		});
	}
	public static void CheckTapjoyCurrency(){
		app.runOnUiThread(new Runnable(){
			public void run()
			{
				app.CheckTapjoyCurrency();
			}
		});
	}
	public static void OnTapJoyPlacementClose(){
		if(null==app) return;
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnTapJoyPlacementCloseNative();
			}
		});
	}
	/**
	 * Passes amount to native code unchanged, on the GL thread. Nothing happens if app is null.
	 */
	public static void OnTapjoySpendCureency(final int amount){
		if(null==app) return;
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnTapjoySpendCureencyNative(amount);
			}
		});
	}
	public static native void OnTapjoySpendCureencyNative(final int amount);
	public static native void OnTapJoyPlacementCloseNative();

	/**
	 * Forwards the push id to native code on the GL thread. No call is made when app is null.
	 */
	public static void OnOpenByNotification(final int push_id){
		if(null==app) return;
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnOpenByNotificationNative(push_id);
			}
		});
	}
	public static native void OnOpenByNotificationNative(final int push_id);
	/**
	 * Coins and gems come in as strings and go to native code as they are, without parsing.
	 */
	public static void OnOpenByFCMPush(final String coins, final String gems){
		if(null==app) return;
		app.runOnGLThread(
				()->
				{
					OnOpenByFCMPushNative(coins, gems);
				}
		);
	}
	public static native void OnOpenByFCMPushNative(final String coins, final String gems);
	public static void Purchase(final String sku, final String pay_scene, final boolean is_first){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.Purchase(sku, pay_scene, is_first);
			}
		});
	}
	/**
	 * Waits 50 ms on a new Timer thread and then posts to the GL thread. The native purchase
	 * callback therefore runs on the GL thread whatever thread made this call. OnPurchasedToken
	 * uses the same two-step hand-off.
	 */
	public static void OnPurchased(final String sku){
		(new Timer()).schedule(new TimerTask(){
			@Override
			public void run()
			{
				app.runOnGLThread(new Runnable(){
					@Override
					public void run()
					{
						OnPurchasedNative(sku);
					}
				});
			}
		}, 50L);
	}
	public static native void OnPurchasedNative(final String sku);
	public static void OnPurchasedToken(final String sku, final String token){
		(new Timer()).schedule(new TimerTask(){
			@Override
			public void run()
			{
				app.runOnGLThread(new Runnable(){
					@Override
					public void run()
					{
						OnPurchasedTokenNative(sku, token);
					}
				});
			}
		}, 50L);
	}
	public static native void OnPurchasedTokenNative(final String sku, final String token);
	public static void ConsumeOrder(final String token){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.ConsumeOrder(token);
			}
		});
	}
	public static void CheckSubValid(){
		app.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				app.CheckSubValid();
			}
		});
	}
	public static void OnSubInValid(){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run(){
				OnSubInValidNative();
			}
		});
	}
	public static native void OnSubInValidNative();
	/**
	 * Logs a custom event with no parameters through ZeusOSAnalytics on the UI thread. It checks
	 * only app and does not depend on firebaseAnalytics.
	 */
	public static void tjYunbu(final String event_id){
		if(null==app) return;
		app.runOnUiThread(()->{
			ZeusOSAnalytics.getInstance().logCustomEvent(event_id);
				}
		);
	}
	/**
	 * Sends exactly one string pair with the event. For example, ("open", "from", "push") logs
	 * event "open" with from=push.
	 */
	public static void tjYunbuS(final String event_id, final String key, final String value){
		if(null==app) return;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//调用ZeusOSAnalytics的logCustomEvent，上报自定义统计
				Bundle bundle = new Bundle();
				bundle.putString(key, value);
				ZeusOSAnalytics.getInstance().logCustomEvent(event_id, bundle);
			}
		});
	}
	/**
	 * Sends only the event token to Adjust, with no parameters.
	 */
	public static void tjAdjust(final String event_id){
		if(null==app) return;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdjustEvent adjustEvent = new AdjustEvent(event_id);
				Adjust.trackEvent(adjustEvent);
			}
		});
	}
	/**
	 * Both fields must be set, or the event is dropped. Passing a null bundle logs the event with
	 * no parameters.
	 */
	public static void tjEvent(final String name){
		if(null==firebaseAnalytics) return;
		if(null==app) return;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		firebaseAnalytics.logEvent(name, null);
			}
		});
	}
	/**
	 * Logs one integer parameter. For example, tjEventI("stage", "n", 5) logs "stage" with n=5.
	 */
	public static void tjEventI(final String name, final String key, final int value){
		if(null==firebaseAnalytics) return;
		if(null==app) return;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putInt(key, value);
		firebaseAnalytics.logEvent(name, bundle);
			}
		});
	}
	public static void tjEventS(final String name, final String key, final String value){
		if(null==firebaseAnalytics) return;
		if(null==app) return;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString(key, value);
				firebaseAnalytics.logEvent(name, bundle);
			}
		});
	}
	/**
	 * Checks only firebaseAnalytics, not app, so app must already be set when this runs.
	 */
	public static void tjLevelStart(final int theme_id, final int puzzle_id, final int diff){
		if (firebaseAnalytics == null) {
			return;
		}
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle property_bundle = new Bundle();
				property_bundle.putString("level_name", "" + theme_id);
				property_bundle.putString("level_secondName", "" + puzzle_id);
				// Default parameters are added to every event logged after this call. level_win
				// and level_quit set no level name of their own, so they carry the level_name and
				// level_secondName from the latest tjLevelStart or tjLevelReplay. For example,
				// theme 3 and puzzle 12 give "3" and "12".
				firebaseAnalytics.setDefaultEventParameters(property_bundle);

				Bundle bundle = new Bundle();
				bundle.putInt("level_diff", diff);
				firebaseAnalytics.logEvent("level_enter", bundle);
			}
		});
	}
	/**
	 * theme_id and puzzle_id are not sent to Firebase here. They appear only in the Adjust partner
	 * parameter.
	 */
	public static void tjLevelFinish(final int theme_id, final int puzzle_id, final int usetime_sec, final int diff){
		if (firebaseAnalytics == null) {
			return;
		}
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putInt("level_usetime", usetime_sec);
				bundle.putInt("level_diff", diff);
				firebaseAnalytics.logEvent("level_win", bundle);

				//adjust
				AdjustEvent adjustEvent = new AdjustEvent("jpa0ol");
				// Joins the two ids with an underscore, so theme 3 and puzzle 12 give level_id
				// "3_12".
				adjustEvent.addPartnerParameter("level_id", theme_id + "_" + puzzle_id);
				Adjust.trackEvent(adjustEvent);
			}
		});
	}
	public static void tjLevelQuit(final int theme_id, final int puzzle_id, final int diff){
		if (firebaseAnalytics == null) {
			return;
		}
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putInt("level_diff", diff);
				firebaseAnalytics.logEvent("level_quit", bundle);
			}
		});
	}
	/**
	 * Sets the default level parameters the same way tjLevelStart does, but logs level_retry
	 * instead of level_enter.
	 */
	public static void tjLevelReplay(final int theme_id, final int puzzle_id, final int diff){
		if (firebaseAnalytics == null) {
			return;
		}
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle property_bundle = new Bundle();
				property_bundle.putString("level_name", "" + theme_id);
				property_bundle.putString("level_secondName", "" + puzzle_id);
				firebaseAnalytics.setDefaultEventParameters(property_bundle);

				Bundle bundle = new Bundle();
				bundle.putInt("level_diff", diff);
				firebaseAnalytics.logEvent("level_retry", bundle);
			}
		});
	}
	public static void tjPropConsum(final String name, final String location){
		if (firebaseAnalytics == null) {
			return;
		}
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("prop_name", name);
				// The amount is always 1, so each prop consumed needs its own call.
				bundle.putInt("prop_amount", 1);
				//location string
				bundle.putString("location", location);
				firebaseAnalytics.logEvent("prop_consum", bundle);
			}
		});
	}
	/**
	 * Logs one event with name, amount, way and location. tjCurrencyObtain works the same way but
	 * uses a source field and the obtain event name.
	 */
	public static void tjCurrencyConsum(final String name, final int amount, final String way, final String location){
		if (firebaseAnalytics == null) {
			return;
		}
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("currency_name", name);
				bundle.putInt("currency_amount", amount);
				//way string
				bundle.putString("currency_way", way);
				//location string
				bundle.putString("location", location);
				firebaseAnalytics.logEvent("virtualcurrency_consum", bundle);
			}
		});
	}
	public static void tjCurrencyObtain(final String name, final int amount, final String source, final String location){
		if (firebaseAnalytics == null) {
			return;
		}
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("currency_name", name);
				bundle.putInt("currency_amount", amount);
				//source string
				bundle.putString("currency_source", source);
				//location string
				bundle.putString("location", location);
				firebaseAnalytics.logEvent("virtualcurrency_obtain", bundle);
			}
		});
	}
	/**
	 * Has no body, so calls to it return at once.
	 */
	public static void onGuideStart(){
	}
	public static void LoginFacebook(){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.LoginFacebook();
			}
		});
	}
	public static void OnLoginedFacebook(final String user_id){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnLoginedFacebookNative(user_id);
			}
		});
	}
	public static native void OnLoginedFacebookNative(final String  user_id);
	public static void GetCloudFileMeta(final String user_id){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.GetCloudFileMeta(user_id);
			}
		});
	}
	public static void OnCloudFileMetaFail(final String error_code){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnCloudFileMetaFailNative(error_code);
			}
		});
	}
	public static native void OnCloudFileMetaFailNative(final String error_code);
	/**
	 * Each cloud-save result method posts to the GL thread and passes device, gems, coins,
	 * completeds and time_sec in the order the native signature declares them.
	 */
	public static void OnCloudFileMetaSuccess(final String device, final int gems, final int coins, final int completeds, final int time_sec){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnCloudFileMetaSuccessNative(device,gems,coins,completeds,time_sec);
			}
		});
	}
	public static native void OnCloudFileMetaSuccessNative(final String device, final int gems, final int coins, final int completeds, final int time_sec);
	/**
	 * The array reference is passed to the activity when the posted task runs. It is not copied
	 * here.
	 */
	public static void UploadCloudFile(final byte[] data, final String user_id, final int gems, final int coins, final int completeds, final int time_sec){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.UploadCloudFile(data, user_id, gems, coins, completeds, time_sec);
			}
		});
	}
	public static void OnUploadCloudFileFail(){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnUploadCloudFileFailNative();
			}
		});
	}
	public static native void OnUploadCloudFileFailNative();
	public static void OnUploadCloudFileSuccess(final String device, final int gems, final int coins, final int completeds, final int time_sec){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnUploadCloudFileSuccessNative(device,gems,coins,completeds,time_sec);
			}
		});
	}
	public static native void OnUploadCloudFileSuccessNative(final String device, final int gems, final int coins, final int completeds, final int time_sec);
	public static void DownloadCloudFile(final String user_id){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.DownloadCloudFile(user_id);
			}
		});
	}
	public static void OnDownloadCloudFileFail(){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnDownloadCloudFileFailNative();
			}
		});
	}
	public static native void OnDownloadCloudFileFailNative();
	public static void OnDownloadCloudFileSuccess(final byte[] data){
		app.runOnGLThread(new Runnable(){
			@Override
			public void run()
			{
				OnDownloadCloudFileSuccessNative(data);
			}
		});
	}
	public static native void OnDownloadCloudFileSuccessNative(final byte[] data);
	/**
	 * Runs at once on the caller's thread. It first calls SetLocalPush on the activity. Then, if
	 * firebaseAnalytics is set, it asks native code for the first-exit location.
	 */
	public static void OnAppEnterBackground(){
		if(null==app) return;
		app.SetLocalPush();
		if(null!=firebaseAnalytics){
			String location_first_exit = JniHelper.GetFirstExitLocationStrNative();
			// If native code returns an empty string, nothing is logged.
			if(!location_first_exit.isEmpty()){
				Bundle bundle = new Bundle();
				bundle.putString("location", location_first_exit);
				firebaseAnalytics.logEvent("firstOpenFirstExit_location", bundle);
			}
		}
	}
	/**
	 * Calls CancelLocalPush on the activity, which is the counterpart of SetLocalPush in
	 * OnAppEnterBackground, and logs nothing.
	 */
	public static void OnAppEnterForground(){
		if(null==app) return;
		app.CancelLocalPush();
	}
	public static native void OnAppEnterBackgroundNative();
	public static native int[] GetLocalPushStatesNative();
	public static native String GetFirstExitLocationStrNative();
	/**
	 * Always returns 0 and reads no state.
	 */
	public static int GetUserType()
	{
		return 0;
	};
};
