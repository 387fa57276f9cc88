/*
 * Unit checks for shared helpers under Robolectric. They cover JSON parsing into menu and clip
 * items, the category and clip cache behind cursors, duration formatting, the full-ad call
 * counters, the first-run flag and photo saving. Robolectric gives each test a fresh application,
 * but within one test the counter and first-time checks depend on the order of calls.
 */
package com.taltavia;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;

import com.CyriRa.JSONHandler.HandlerJSON;
import com.ios9.wallpaper.R;
import com.taltavia.MPhoto.data.DataCache;
import com.taltavia.Objects.ItemImage;
import com.taltavia.Objects.ItemMenu;
import com.taltavia.Utils.UtilsMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * The application Robolectric created for the current test.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void handlerJsonParsesWhatIsValidAndKeepsEntriesBeforeABadOne() {
		// isJSON accepts only an object, so an array, null or junk each give false; isJSONArray
		// likewise accepts only an array.
		assertTrue(HandlerJSON.isJSON("{\"a\":1}"));
		assertFalse(HandlerJSON.isJSON("[1]"));
		assertFalse(HandlerJSON.isJSON(null));
		assertFalse(HandlerJSON.isJSON("junk"));
		assertTrue(HandlerJSON.isJSONArray("[{\"a\":1}]"));
		assertFalse(HandlerJSON.isJSONArray("{\"a\":[1]}"));
		assertFalse(HandlerJSON.isJSONArray(null));
		assertFalse(HandlerJSON.isJSONArray("[junk"));

		ArrayList<ItemMenu> menu = HandlerJSON.getMenuItemList(
				"[{\"id\":\"1\",\"name\":\"A\",\"icon\":\"a.png\"},{\"id\":\"2\",\"name\":\"B\",\"icon\":\"b.png\"}]", context);
		assertEquals(2, menu.size());
		assertEquals("2", menu.get(1).getMenuId());
		assertEquals("B", menu.get(1).getMenuName());
		assertEquals("b.png", menu.get(1).getImageLink());
		// The second entry lacks "icon", so parsing stops there: only A is kept, and no exception
		// escapes.
		menu = HandlerJSON.getMenuItemList("[{\"id\":\"1\",\"name\":\"A\",\"icon\":\"a.png\"},{\"id\":\"2\",\"name\":\"B\"}]", context);
		assertEquals(1, menu.size());
		assertEquals("A", menu.get(0).getMenuName());
		// An object where an array is expected yields an empty list, not null.
		assertTrue(HandlerJSON.getMenuItemList("{}", context).isEmpty());

		// Entry 2 lacks "views", so parsing stops after entry 1 and entry 3 is dropped although it
		// is complete: 1 clip.
		ArrayList<ItemImage> clips = HandlerJSON.getClipsList("[{\"id\":\"1\",\"name\":\"A\",\"link\":\"l1\",\"views\":\"5\",\"duration\":\"9\"},"
				+ "{\"id\":\"2\",\"name\":\"B\",\"link\":\"l2\",\"duration\":\"9\"},{\"id\":\"3\",\"name\":\"C\",\"link\":\"l3\",\"views\":\"5\",\"duration\":\"9\"}]", context);
		assertEquals(1, clips.size());
		assertEquals("l1", clips.get(0).getLink());

		// Search results sit under data.items; the item's id becomes a watch link and its title
		// the name.
		clips = HandlerJSON.getClipsListFromSearch("{\"data\":{\"items\":[{\"id\":\"abc\",\"title\":\"T\",\"duration\":61,\"thumbnail\":{}}]}}", context);
		assertEquals(1, clips.size());
		assertEquals("T", clips.get(0).getName());
		assertEquals("http://www.youtube.com/watch?v=abc", clips.get(0).getLink());
		// When items is missing, the result is an empty list.
		assertTrue(HandlerJSON.getClipsListFromSearch("{\"data\":{}}", context).isEmpty());
	}

	@Test
	public void dataCacheStoresClearsAndFiltersCategoriesAndClips() {
		DataCache cache = new DataCache(context).open();
		// Clearing an already empty table returns false, so the result tells whether any rows were
		// removed.
		assertFalse(cache.catList_clear());
		cache.catList_add("7", "Cars", "icon.png", "4", "thumb.jpg");
		Cursor c = cache.catList_get();
		assertTrue(c.moveToFirst());
		// Column 0 is never read here; the stored values start at index 1 in argument order: id,
		// name, icon, count, thumb.
		assertEquals("7", c.getString(1));
		assertEquals("Cars", c.getString(2));
		assertEquals("icon.png", c.getString(3));
		assertEquals("4", c.getString(4));
		assertEquals("thumb.jpg", c.getString(5));
		c.close();
		assertTrue(cache.catList_clear());
		assertEquals(0, count(cache.catList_get()));

		cache.clipList_addClip("c1", "One", "s", "l1", "t1", "cat", "sub", "10", "60");
		cache.clipList_addClip("c2", "Two", "s", "l2", "t2", "cat", "other", "10", "60");
		cache.clipList_addClip("c3", "Three", "s", "l3", "t3", "cat", "sub", "10", "60");
		// Matches both category and subcategory: c2 has "other", so 2 of the 3 clips match,
		// returned in insertion order.
		c = cache.clipList_get("cat", "sub");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("c1", c.getString(1));
		// Column 4 holds the link, the fourth argument of clipList_addClip.
		assertEquals("l1", c.getString(4));
		c.close();
		assertTrue(cache.clipList_delete("cat", "sub"));
		// A second delete finds nothing and returns false.
		assertFalse(cache.clipList_delete("cat", "sub"));
		assertEquals(1, count(cache.clipList_get("cat", "other")));
		assertTrue(cache.clipList_clear());
		assertFalse(cache.clipList_clear());
		cache.close();
	}

	/**
	 * Closes the cursor after counting, so no check leaves one open.
	 */
	static int count(Cursor c) {
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void utilsDurationsCountersAndFirstTime() {
		// 3725 s is 1 h 2 min 5 s, each field padded to two digits with " : " between; below an
		// hour the hour field is dropped, so 125 s gives "02 : 05".
		assertEquals("01 : 02 : 05", UtilsMethod.getDurationString(3725));
		assertEquals("02 : 05", UtilsMethod.getDurationString(125));

		for (Predicate<Context> counter : List.<Predicate<Context>>of(UtilsMethod::checkShowFullAdHome,
				UtilsMethod::checkShowFullAdDetail)) {
			StringBuilder shown = new StringBuilder();
			for (int call = 0; call < 8; call++) {
				shown.append(counter.test(context) ? 'T' : 'F');
			}
			// Each counter is true on every fourth call and counts on its own: home and detail
			// each give FFFT twice, so they do not share a count.
			assertEquals("FFFTFFFT", shown.toString());
		}

		// The first call returns true and records the visit; the next returns false.
		assertTrue(UtilsMethod.checkIsFirstTime(context));
		assertFalse(UtilsMethod.checkIsFirstTime(context));
	}

	@Test
	public void savePhotoTellsWhetherItSaved() throws Exception {
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
		folder.getParentFile().mkdirs();
		// A plain file where the folder should be makes savePhoto return false; once that file is
		// deleted, savePhoto creates the folder and writes exactly one file into it.
		assertTrue(folder.createNewFile());
		assertFalse(UtilsMethod.savePhoto(context, photo));
		assertTrue(folder.delete());
		assertTrue(UtilsMethod.savePhoto(context, photo));
		assertEquals(1, folder.list().length);
	}
}
