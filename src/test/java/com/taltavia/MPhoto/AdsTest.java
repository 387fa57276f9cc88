/*
 * Checks ad display. AdActivity logs one interstitial under the tag "Ads" and finishes once the
 * looper idles. MTubeActivity's container holds an AdView only when both the use and banner flags
 * stored through setAdmobConfig are true. The banners helper stores a config and builds a fresh
 * activity each time, so each count reflects only that config.
 */
package com.taltavia.MPhoto;

import android.content.Context;
import android.view.ViewGroup;

import com.ios9.wallpaper.R;
import com.taltavia.Backend;
import com.taltavia.Objects.ItemAdmob;
import com.taltavia.Utils.UtilsMethod;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void adActivityShowsOneInterstitialAndFinishesWhenClosed() {
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		// Exactly one log line under "Ads" after a single idle.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		assertTrue(activity.isFinishing());
	}

	int banners(boolean use, boolean banner) {
		Context context = RuntimeEnvironment.getApplication();
		// The interstitial flag is false, so only use and banner can affect the count.
		UtilsMethod.setAdmobConfig(context, new ItemAdmob("banner", "full", use, banner, false));
		MTubeActivity activity = Robolectric.buildActivity(MTubeActivity.class).setup().get();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.layout_container);
		int banners = 0;
		// Counts only direct children of layout_container that are AdView.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof AdView) {
				banners++;
			}
		}
		// Finishes the activity so the three calls in one test do not leave earlier screens
		// running.
		activity.finish();
		return banners;
	}

	@Test
	public void homeBannerOnlyWhenAdsAndBannerAreOn() {
		// Keeps the home screen from requesting a menu, so the banner counts depend only on the
		// stored flags.
		Backend.offline();
		assertEquals(1, banners(true, true));
		assertEquals(0, banners(true, false));
		assertEquals(0, banners(false, true));
	}
}
