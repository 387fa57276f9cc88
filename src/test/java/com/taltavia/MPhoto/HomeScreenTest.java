/*
 * Drives the home screen, MTubeActivity, either against the local backend that setUp starts before
 * every test or offline with only the category cache. Each test builds a fresh activity through
 * start. Where loading runs off the main thread, the test waits with Backend.idleUntil for the
 * grid, drawer or preferences to settle. It then asserts on their adapters, the intents started,
 * toasts or the "Ads" log.
 */
package com.taltavia.MPhoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ios9.wallpaper.R;
import com.taltavia.Backend;
import com.taltavia.MPhoto.data.DataCache;
import com.taltavia.Objects.ItemAdmob;
import com.taltavia.Objects.ItemMenu;
import com.taltavia.Utils.UtilsMethod;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	Context context;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so even the offline tests have the app's request addresses
		// pointed at the local backend.
		Backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	MTubeActivity start() {
		return Robolectric.buildActivity(MTubeActivity.class).setup().get();
	}

	int cachedCategories() {
		// Opens its own DataCache and closes both the cursor and the cache, so no handle stays
		// open into the next step or test.
		DataCache cache = new DataCache(context).open();
		Cursor c = cache.catList_get();
		int count = c.getCount();
		c.close();
		cache.close();
		return count;
	}

	GridView grid(MTubeActivity activity) {
		return (GridView) activity.findViewById(R.id.gv_menu);
	}

	ListView drawer(MTubeActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_menu);
	}

	@Test
	public void onlineMenuIsCachedAndFillsDrawerAndGrid() throws Exception {
		final MTubeActivity activity = start();
		// The menu arrives asynchronously, so the main looper is pumped until the grid exists and
		// its adapter holds all five categories; asserting earlier would see an empty or partial
		// grid.
		Backend.idleUntil(() -> grid(activity) != null && grid(activity).getAdapter().getCount() == 5);
		assertEquals(5, cachedCategories());
		assertEquals("thumbs/nature.jpg", ((ItemMenu) grid(activity).getAdapter().getItem(0)).getThumb());
		// The grid keeps a missing thumb as null while the first category keeps its relative path.
		assertNull(((ItemMenu) grid(activity).getAdapter().getItem(4)).getThumb());
		assertEquals(5, drawer(activity).getAdapter().getCount());
		// The drawer adapter holds plain name strings in the grid's order, from Nature at 0 to
		// Animals at 4.
		assertEquals("Nature", drawer(activity).getAdapter().getItem(0));
		assertEquals("Animals", drawer(activity).getAdapter().getItem(4));
	}

	@Test
	public void offlineMenuComesFromCacheWithToast() {
		DataCache cache = new DataCache(context).open();
		// Two rows are seeded before the network is cut, so the activity can fill its views only
		// from these; the second row's "sea.jpg" is read back later from grid item 1.
		cache.catList_add("7", "Cars", "icon", "4", "thumb");
		cache.catList_add("8", "Sea", "icon", "9", "sea.jpg");
		cache.close();
		Backend.offline();

		MTubeActivity activity = start();
		// A single idle suffices because nothing is fetched over the network here.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(2, grid(activity).getAdapter().getCount());
		assertEquals(2, drawer(activity).getAdapter().getCount());
		assertEquals("Sea", drawer(activity).getAdapter().getItem(1));
		assertEquals("sea.jpg", ((ItemMenu) grid(activity).getAdapter().getItem(1)).getThumb());
		assertEquals("Vui lòng kiểm tra lại kết nối !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gridCellDrawerRowAndHomeRowOpenAlbums() throws Exception {
		final MTubeActivity activity = start();
		Backend.idleUntil(() -> grid(activity) != null && grid(activity).getAdapter().getCount() == 5);

		// Grid position 2 is the third category, City with id "3"; the click starts
		// AlbumListActivity with that id and name as extras.
		grid(activity).performItemClick(null, 2, 2);
		Intent cell = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumListActivity.class.getName(), cell.getComponent().getClassName());
		assertEquals("3", cell.getStringExtra("menu_id"));
		assertEquals("City", cell.getStringExtra("menu_name"));
		// The captured intent builds the album screen, which shows menu_name as its title.
		AlbumListActivity city = Robolectric.buildActivity(AlbumListActivity.class, cell).setup().get();
		assertEquals("City", ((TextView) city.findViewById(R.id.txt_title)).getText().toString());

		// getNextStartedActivity removes each intent it returns, so each check sees the one
		// started by the click just before it; drawer row 3 is Space with id "4".
		drawer(activity).performItemClick(null, 3, 3);
		Intent row = shadowOf(activity).getNextStartedActivity();
		assertEquals("4", row.getStringExtra("menu_id"));
		assertEquals("Space", row.getStringExtra("menu_name"));

		// The home link opens the same album screen with the fixed id "0" and name "Home".
		activity.findViewById(R.id.txt_home).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumListActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("0", home.getStringExtra("menu_id"));
		assertEquals("Home", home.getStringExtra("menu_name"));
	}

	@Test
	public void backTwiceWithinFourSecondsFinishes() {
		Backend.offline();
		MTubeActivity activity = start();
		// The two presses come back to back: the first only shows the exit toast and leaves the
		// activity running, the second finishes it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals("Nhấn back lần nữa để thoát ứng dụng !", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	int interstitialsShown() {
		int shown = 0;
		// Counts "Ads" log lines beginning with "interstitial", which the interstitial writes once
		// each time it is shown.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			if (item.msg.startsWith("interstitial")) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void fullAdShowsOnEveryFourthOpenWhenUsed() {
		Backend.offline();
		UtilsMethod.setAdmobConfig(context, new ItemAdmob("banner", "full", true, false, true));
		MTubeActivity activity = start();
		// The activity's own start is open one, so the loop makes opens two to four; nothing shows
		// before the fourth, and the idle after it runs the posted ad load so the ad appears
		// exactly once.
		for (int open = 2; open <= 4; open++) {
			// Idling before each check runs any posted load callback, so a show that came too
			// early would already be counted.
			shadowOf(activity.getMainLooper()).idle();
			assertEquals(0, interstitialsShown());
			activity.loadAd();
		}
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(1, interstitialsShown());

		// Only the third flag differs from the earlier config; with it false, four more opens add
		// no interstitial and the count stays at one.
		UtilsMethod.setAdmobConfig(context, new ItemAdmob("banner", "full", false, false, true));
		for (int open = 1; open <= 4; open++) {
			activity.loadAd();
		}
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(1, interstitialsShown());
	}

	@Test
	public void registrationIdIsStoredWithAppVersionAndDroppedOnUpdate() throws Exception {
		final SharedPreferences prefs = context.getSharedPreferences("MTubeActivity", Context.MODE_PRIVATE);
		Backend.offline();
		// register gives the same id for the same package and sender ids, so calling it here
		// yields the id the activity will store.
		String expected = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.GCM_sender_id));
		start();
		// Registration runs off the main thread, so the test waits until the id appears in the
		// "MTubeActivity" preferences, saved with appVersion 1.
		Backend.idleUntil(() -> prefs.contains(MTubeActivity.PROPERTY_REG_ID));
		assertEquals(expected, prefs.getString(MTubeActivity.PROPERTY_REG_ID, ""));
		assertEquals(1, prefs.getInt("appVersion", 0));

		// A second start under the same version reads the stored id into regid.
		assertEquals(expected, start().regid);

		// Raising versionCode to 2 makes the next start register again and rewrite appVersion as
		// 2; the id is unchanged because the package and sender are the same.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
		start();
		Backend.idleUntil(() -> prefs.getInt("appVersion", 0) == 2);
		assertEquals(expected, prefs.getString(MTubeActivity.PROPERTY_REG_ID, ""));
	}
}
