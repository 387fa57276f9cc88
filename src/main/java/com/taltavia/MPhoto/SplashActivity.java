/*
 * Runs the splash delay on a worker thread and then builds the ad settings from a server response.
 * onCreate starts a thread that sleeps 3 seconds and sends ACTION_GO_APP to a Handler created on
 * the main thread, which calls loadAdConfig. loadAdConfig requests APIUtils.URL_GET_AD_CONFIG with
 * the app id filled in. It turns the response's "admob" and "startup" sections into ItemAdmob and
 * ItemAdStartApp values stored through UtilsMethod, and falls back to resource ids with ad use off
 * when a section is absent or the JSON fails. Success and network failure both end in goApp; on
 * failure nothing is stored.
 */
package com.taltavia.MPhoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.taltavia.Objects.ItemAdStartApp;
import com.taltavia.Objects.ItemAdmob;
import com.taltavia.Utils.APIUtils;
import com.taltavia.Utils.UtilsMethod;
import com.google.analytics.tracking.android.EasyTracker;
import com.ios9.wallpaper.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the splash screen for about 3 seconds, then loads and stores the ad config, opens
 * AlbumListActivity and finishes.
 */
public class SplashActivity extends Activity
{
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	/**
	 * Message code the worker thread sends to the handler to start loadAdConfig.
	 */
	public static final int ACTION_GO_APP = 1;
	Handler handler;
	/**
	 * Kept as a field so onDestroy can interrupt the delay.
	 */
	Thread t;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		findViewById(R.id.splash_progress_bar).setVisibility(View.GONE);
		EasyTracker.getInstance().setContext(this);
		
		// Created on the main thread, so loadAdConfig runs on the UI thread although the delay runs
		// on a worker thread.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case ACTION_GO_APP:
						loadAdConfig();
						break;
	
					default:
						break;
				}
			}
		};
		t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// onDestroy interrupts the sleep, so a splash that was left sends no message.
					Thread.sleep(3000);
					Message msg = new Message();
					msg.what = ACTION_GO_APP;
					handler.sendMessage(msg);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		t.interrupt();
		// Drops a message already queued but not yet handled, so a destroyed splash does not start
		// the config load.
		handler.removeMessages(ACTION_GO_APP);
	}

	@Override
	protected void onStart()
	{
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
	public void loadAdConfig()
	{
		final AsyncHttpClient client = new AsyncHttpClient();
		String url = APIUtils.URL_GET_AD_CONFIG;
		// The literal placeholder "APP_ID" in the URL is replaced with the app_id string resource.
		url = url.replace("APP_ID", getResources().getString(R.string.app_id));
		client.get(url, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				Log.d("Advertise", "success " + content);
				try
				{
					JSONObject json = new JSONObject(content);
					String adId;
					// The test is on the raw text, so the word "admob" anywhere in the response
					// takes this branch; if there is no "admob" object, getJSONObject throws and
					// the catch applies the fallback.
					if(content.contains("admob")) {
						JSONObject jAdmob = json.getJSONObject("admob");
						adId = jAdmob.getString("ad_id");
						// The interstitial id falls back to the banner id unless the key
						// "ad_id_interstital", spelled as here, is present.
						String adIdInterstitial = adId;
						if(content.contains("ad_id_interstital")) {
							adIdInterstitial = jAdmob.getString("ad_id_interstital");
						}
						// A mode counts as on only when it reads exactly "1"; getString turns a
						// JSON number 1 into "1", while "true" leaves it off.
						String adInterstitial = jAdmob.getString("interstitial_mode");
						String adBanner = jAdmob.getString("banner_mode");
						
						ItemAdmob admob = new ItemAdmob(adId, adIdInterstitial, true, false, false);
						if("1".equals(adInterstitial)) admob.setAdInterstitial(true);
						if("1".equals(adBanner)) admob.setAdBanner(true);
						UtilsMethod.setAdmobConfig(SplashActivity.this, admob);
					} else {
						String adId1 = getResources().getString(R.string.admob_key);
						
						ItemAdmob admob = new ItemAdmob(adId1, adId1, false, false, false);
						UtilsMethod.setAdmobConfig(SplashActivity.this, admob);
					}
					
					// Same raw-text test for "startup". All nine keys below are required, and a
					// missing one throws into the catch, which resets both configs.
					if(content.contains("startup")) {
						JSONObject jStartApp = json.getJSONObject("startup");
						
						adId = jStartApp.getString("ad_id");
						String adDevId = jStartApp.getString("dev_id");
						String adSplash = jStartApp.getString("splash_mode");
						String adExitModeBack = jStartApp.getString("exit_mode_back");
						String adExitModeHome = jStartApp.getString("exit_mode_home");
						String adInterstitial = jStartApp.getString("interstitial_mode");
						String adBanner = jStartApp.getString("banner_mode");
						String adNative = jStartApp.getString("native_mode");
						String adSlider = jStartApp.getString("slider_mode");
						
						ItemAdStartApp startApp = new ItemAdStartApp(adId, adDevId);
						if("1".equals(adSplash)) startApp.setAdSplash(true);
						if("1".equals(adExitModeBack)) startApp.setAdExitModeBack(true);
						if("1".equals(adExitModeHome)) startApp.setAdExitModeHome(true);
						if("1".equals(adInterstitial)) startApp.setAdInterstitial(true);
						if("1".equals(adBanner)) startApp.setAdBanner(true);
						if("1".equals(adNative)) startApp.setAdNative(true);
						if("1".equals(adSlider)) startApp.setAdSlider(true);
						// Ad use is switched on whenever the section exists, whatever its modes
						// are.
						startApp.setAdUse(true);
						UtilsMethod.setStartAppConfig(SplashActivity.this, startApp);
						
					} else {
						ItemAdStartApp startApp = new ItemAdStartApp(getResources().getString(R.string.start_app_app_id), getResources().getString(R.string.start_app_dev_id));
						startApp.setAdUse(false);
						UtilsMethod.setStartAppConfig(SplashActivity.this, startApp);
					}
					
				}
				catch (JSONException e)
				{
					// Any JSON error stores resource-based configs with ad use off for both
					// providers. This also overwrites an Admob config already stored earlier in
					// the try.
					e.printStackTrace();
					Log.d("Advertise", "empty --> Hủy quảng cáo " + content);
					
					String adId = getResources().getString(R.string.admob_key);
					
					ItemAdmob admob = new ItemAdmob(adId, adId, false, false, false);
					UtilsMethod.setAdmobConfig(SplashActivity.this, admob);
					
					ItemAdStartApp startApp = new ItemAdStartApp(getResources().getString(R.string.start_app_app_id), getResources().getString(R.string.start_app_dev_id));
					startApp.setAdUse(false);
					UtilsMethod.setStartAppConfig(SplashActivity.this, startApp);
				}
				// Runs after both the parsed and the fallback path, so a bad response still leaves
				// the splash.
				goApp();
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				// No config is written on network failure before leaving.
				goApp();
			}
		});
	}
	public void goApp()
	{
		Intent intent = new Intent(this, AlbumListActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an AlbumListActivity already in the task. Finishing
		// afterwards keeps Back from returning to the splash.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		finish();
	}
}
