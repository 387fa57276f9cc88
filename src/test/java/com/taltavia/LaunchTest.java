/*
 * Runs the launch path end to end against the test backend. splashUntilFinished builds
 * SplashActivity from the launcher intent, idles until it finishes, and checks that it started
 * AlbumListActivity exactly once. Each test then checks what ad settings ended up in PREFS_NAME:
 * the served values, resource defaults when the reply is not JSON, or nothing at all when the
 * request fails. setUp re-points the static APIUtils URLs before each test, so rewrites made by
 * one test do not reach the next.
 */
package com.taltavia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.ios9.wallpaper.R;
import com.sun.net.httpserver.HttpServer;
import com.taltavia.MPhoto.AlbumListActivity;
import com.taltavia.MPhoto.SplashActivity;
import com.taltavia.Objects.ItemAdStartApp;
import com.taltavia.Objects.ItemAdmob;
import com.taltavia.Utils.APIUtils;
import com.taltavia.Utils.MyConstant;
import com.taltavia.Utils.UtilsMethod;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Context context;

	@Before
	public void setUp() throws Exception {
		// Reapplies the backend URLs to APIUtils every time, even when a server is already
		// running.
		Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	/** Runs the splash from the launcher intent; it must open AlbumListActivity once. */
	Intent splashUntilFinished() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Waits up to ten seconds for the splash to finish; idleUntil throws on timeout.
		Backend.idleUntil(() -> splash.isFinishing());
		ShadowActivity shadow = shadowOf(splash);
		Intent next = shadow.getNextStartedActivity();
		assertEquals(AlbumListActivity.class.getName(), next.getComponent().getClassName());
		// A second started activity here would mean the splash opened the next screen twice.
		assertNull(shadow.getNextStartedActivity());
		return next;
	}

	@Test
	public void launcherSplashStoresServedAdConfigThenShowsIos9Grid() throws Exception {
		Intent next = splashUntilFinished();

		ItemAdmob admob = UtilsMethod.getAdmobConfig(context);
		// These expected ids and flags are the values the backend serves from stubs/backend/data.
		assertEquals("ca-app-pub-3/banner", admob.getAdId());
		assertEquals("ca-app-pub-3/full", admob.getAdIdInterstitial());
		assertTrue(admob.getAdUse() && admob.getAdBanner() && admob.getAdInterstitial());
		ItemAdStartApp startApp = UtilsMethod.getStartAppConfig(context);
		assertEquals("103", startApp.getAdId());
		assertEquals("203", startApp.getAdDevId());
		assertTrue(startApp.getAdUse() && startApp.getAdSplash() && startApp.getAdExitModeHome() && startApp.getAdBanner());
		// Modes the served config turns off must stay false rather than pick up a default.
		assertFalse(startApp.getAdExitModeBack() || startApp.getAdInterstitial() || startApp.getAdNative() || startApp.getAdSlider());

		AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, next).setup().get();
		// Tab 0 is labelled iOS 9 and tab 1 iOS 8, and the pager opens on tab 0.
		assertEquals("iOS 9", ((TextView) albums.findViewById(R.id.txt_tab_new)).getText().toString());
		assertEquals("iOS 8", ((TextView) albums.findViewById(R.id.txt_tab_hot)).getText().toString());
		ViewPager pager = (ViewPager) albums.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		// The tag is the one FragmentPagerAdapter gives the page at position 0; that fragment's
		// root view is the grid itself.
		GridView grid = (GridView) albums.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
		// 22 is the ios_9 count in HomeTopAlbumItemFragment, so the first page uses a filter other
		// than FILTER_IOS_8.
		assertEquals(22, grid.getAdapter().getCount());
	}

	@Test
	public void backDuringSplashOpensNothing() throws Exception {
		// Back is pressed, and the activity is destroyed right after it is set up.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		splash.onBackPressed();
		controller.pause().stop().destroy();
		// Sleeps 3.5 s and then idles ten more times, so any start posted with a delay would have
		// run before the check.
		Thread.sleep(3500);
		for (int i = 0; i < 10; i++) {
			shadowOf(splash.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void bodyThatIsNotJsonStoresDefaults() throws Exception {
		// Port 0 lets the system pick a free port; every path answers 200 with an HTML body.
		HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		junk.createContext("/", exchange -> {
			byte[] body = "<html>maintenance</html>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		junk.start();
		// Moves only the app's URLs; Backend keeps its own url, so the next setUp points back at
		// the real backend.
		Backend.pointAt("http://127.0.0.1:" + junk.getAddress().getPort());
		try {
			splashUntilFinished();
		} finally {
			// Stops the server even when an assertion inside splashUntilFinished fails.
			junk.stop(0);
		}
		ItemAdmob admob = UtilsMethod.getAdmobConfig(context);
		// Both unit ids fall back to the same resource string, admob_key.
		assertEquals(context.getString(R.string.admob_key), admob.getAdId());
		assertEquals(context.getString(R.string.admob_key), admob.getAdIdInterstitial());
		assertFalse(admob.getAdUse() || admob.getAdBanner() || admob.getAdInterstitial());
		ItemAdStartApp startApp = UtilsMethod.getStartAppConfig(context);
		assertEquals(context.getString(R.string.start_app_app_id), startApp.getAdId());
		assertFalse(startApp.getAdUse());
		// The defaults are written to the file, not only returned: the key is present.
		assertTrue(prefs().contains(MyConstant.KEY_ADMOB_USE));
	}

	@Test
	public void httpFailureStoresNothingAndStillOpensApp() throws Exception {
		// Rewrites the key in the ad config URL so the backend refuses the request; the splash
		// must still open AlbumListActivity.
		APIUtils.URL_GET_AD_CONFIG = APIUtils.URL_GET_AD_CONFIG.replace("key=" + APIUtils.KEY, "key=wrong");
		splashUntilFinished();
		// A failed request writes no preference at all.
		assertTrue(prefs().getAll().isEmpty());
	}

	SharedPreferences prefs() {
		return context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
	}
}
