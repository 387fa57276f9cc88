package com.taltavia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.ios9.wallpaper.R;
import com.taltavia.MPhoto.AlbumListActivity;
import com.taltavia.MPhoto.SplashActivity;
import com.taltavia.Objects.ItemAdStartApp;
import com.taltavia.Objects.ItemAdmob;
import com.taltavia.Utils.MyConstant;
import com.taltavia.Utils.UtilsMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Context context;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void launcherSplashStoresServedAdConfigThenShowsIos9Grid() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		Backend.idleUntil(() -> splash.isFinishing());

		Intent next = shadow.getNextStartedActivity();
		assertEquals(AlbumListActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadow.getNextStartedActivity());

		ItemAdmob admob = UtilsMethod.getAdmobConfig(context);
		assertEquals("ca-app-pub-3/banner", admob.getAdId());
		assertEquals("ca-app-pub-3/full", admob.getAdIdInterstitial());
		assertTrue(admob.getAdUse() && admob.getAdBanner() && admob.getAdInterstitial());
		ItemAdStartApp startApp = UtilsMethod.getStartAppConfig(context);
		assertEquals("103", startApp.getAdId());
		assertEquals("203", startApp.getAdDevId());
		assertTrue(startApp.getAdUse() && startApp.getAdSplash() && startApp.getAdExitModeHome() && startApp.getAdBanner());
		assertFalse(startApp.getAdExitModeBack() || startApp.getAdInterstitial() || startApp.getAdNative() || startApp.getAdSlider());

		AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, next).setup().get();
		assertEquals("iOS 9", ((TextView) albums.findViewById(R.id.txt_tab_new)).getText().toString());
		assertEquals("iOS 8", ((TextView) albums.findViewById(R.id.txt_tab_hot)).getText().toString());
		ViewPager pager = (ViewPager) albums.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		GridView grid = (GridView) albums.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
		assertEquals(22, grid.getAdapter().getCount());
	}
}
