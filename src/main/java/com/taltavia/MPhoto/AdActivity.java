package com.taltavia.MPhoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.taltavia.Utils.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ios9.wallpaper.R;

/**
 * This screen exists only to show one interstitial: it loads on create, shows the ad as soon as it
 * loads, and finishes when the user closes it or when no ad loads.
 */
public class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_ad);

		final InterstitialAd fullAd = new InterstitialAd(this);
		fullAd.setAdUnitId(AppConfig.KEY_ADMOB_FULL);
		fullAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				fullAd.show();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// with no ad to show, the screen closes instead of staying blank
				finish();
			}
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				finish();
			}
		});
		// The listener is set before this first load, so the first success or failure is handled.
		fullAd.loadAd(new AdRequest.Builder().build());

	}
}
