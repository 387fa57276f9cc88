/*
 * Checks the wallpaper screens: the album tabs, the grid that opens a set's slide viewer, the
 * slide and flip viewers, and setting the picture shown as the system wallpaper. Pictures are
 * compared by the centre pixel of the decoded asset, the bitmap a page shows and the stored
 * wallpaper. viewerIntent builds the viewers' intents and page finds pager fragments.
 * HeldAssetsActivity pauses one background decode to force a result that arrives late.
 */
package com.taltavia.MPhoto;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.ios9.wallpaper.R;
import com.taltavia.Adapters.AdapterListAlbum;
import com.taltavia.Backend;
import com.taltavia.Objects.ItemImage;
import com.taltavia.Utils.UtilsMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.flipview.FlipView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	Context context = RuntimeEnvironment.getApplication();

	static Fragment page(FragmentActivity activity, int position) {
		// FragmentPagerAdapter tags each page's fragment "android:switcher:" plus the pager id and
		// position, so this finds the fragment made for that position, or null if none has been
		// made yet.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	int assetColour(String path) {
		Bitmap bitmap = UtilsMethod.getBitmapFromAsset(context, path);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int shownColour(View page) {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img)).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	void assertWallpaperColour(int expected) {
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		int actual = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
		// Shifts 0, 8 and 16 pick blue, green and red; alpha is not compared, and each channel may
		// be off by up to 3, so an expected 0xFF102030 passes against 0xFF112131.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 3);
		}
		assertEquals("Set wallpaper successfully !", ShadowToast.getTextOfLatestToast());
	}

	Intent viewerIntent(String filter, int position) {
		// The order is position + 1, so position 2 gives order 3, matching the ios_9/3.jpg picture
		// expected later; the id, name and link stay empty.
		return new Intent().putExtra("item_image", new ItemImage(filter, "", "", "", position + 1)).putExtra("current_pos", position);
	}

	@Test
	public void tabsMovePagerAndFooterAndHomeOpensHomeScreen() {
		AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		View footer9 = activity.findViewById(R.id.view_tab_new_footer);
		View footer8 = activity.findViewById(R.id.view_tab_hot_footer);
		// At start the first tab's footer shows and the second tab's is hidden.
		assertEquals(View.VISIBLE, footer9.getVisibility());
		assertEquals(View.INVISIBLE, footer8.getVisibility());

		activity.findViewById(R.id.tab_hot).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, footer9.getVisibility());
		assertEquals(View.VISIBLE, footer8.getVisibility());

		// Moving the pager directly also swaps the footers, so they follow page changes and not
		// only tab clicks.
		pager.setCurrentItem(0);
		assertEquals(View.VISIBLE, footer9.getVisibility());
		assertEquals(View.INVISIBLE, footer8.getVisibility());

		activity.findViewById(R.id.btn_home).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(MTubeActivity.class.getName(), home.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// Masking checks only these two flags and lets the intent carry others.
		assertEquals(flags, home.getFlags() & flags);
	}

	@Test
	public void ios8CellOpensItsSetFromThatImage() {
		AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
		// Switching to the second tab makes the pager create page 1, whose fragment view is the
		// grid.
		albums.findViewById(R.id.tab_hot).performClick();
		GridView grid = (GridView) page(albums, 1).getView();
		assertEquals(15, grid.getAdapter().getCount());
		grid.performItemClick(null, 4, 4);
		Intent intent = shadowOf(albums).getNextStartedActivity();
		assertEquals(PhotoViewSlideActivity.class.getName(), intent.getComponent().getClassName());
		// Cell 4 passes its index as current_pos and its set as the image's filter.
		assertEquals(4, intent.getIntExtra("current_pos", -1));
		assertEquals("ios8", ((ItemImage) intent.getSerializableExtra("item_image")).getFilter());

		PhotoViewSlideActivity slide = Robolectric.buildActivity(PhotoViewSlideActivity.class, intent).setup().get();
		shadowOf(slide.getMainLooper()).idle();
		// The viewer lists 16 pages for this set where the grid showed 15 cells, and its page 0
		// shows ios_8/5.jpg, the fifth picture, which is the one clicked.
		assertEquals(16, ((ViewPager) slide.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(assetColour("ios_8/5.jpg"), shownColour(page(slide, 0).getView()));

		PhotoViewSlideActivity ios9 = Robolectric.buildActivity(PhotoViewSlideActivity.class, viewerIntent("ios9", 0)).setup().get();
		// An ios9 viewer opened at position 0 has 23 pages, so the page count follows the filter.
		assertEquals(23, ((ViewPager) ios9.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	/** Holds the first decode of a grid cover until released. */
	public static class HeldAssetsActivity extends Activity {
		/**
		 * entered opens when a background thread first asks for assets; release lets that thread
		 * go on.
		 */
		final CountDownLatch entered = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);

		@Override
		public AssetManager getAssets() {
			// Only a thread with no Looper is held, which excludes the main thread. It happens
			// only once, because entered's count is zero afterwards and later calls pass straight
			// through.
			if (Looper.myLooper() == null && entered.getCount() > 0) {
				entered.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			return super.getAssets();
		}
	}

	@Test
	public void recycledCellKeepsItsOwnCoverWhenAnEarlierDecodeEndsLast() throws Exception {
		HeldAssetsActivity activity = Robolectric.buildActivity(HeldAssetsActivity.class).setup().get();
		ArrayList<ItemImage> items = new ArrayList<ItemImage>();
		items.add(new ItemImage("ios9", "1", "", "ios_9/1.jpg", 1));
		items.add(new ItemImage("ios9", "2", "", "ios_9/2.jpg", 2));
		AdapterListAlbum adapter = new AdapterListAlbum(activity, R.layout.item_clip_home, items);
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		// Binding position 0 starts a background decode of ios_9/1.jpg that blocks in getAssets;
		// the await makes sure it is held before the cell is reused.
		View cell = adapter.getView(0, null, parent);
		parent.addView(cell);
		activity.entered.await();
		// The same cell is rebound to position 1, so a newer load of ios_9/2.jpg runs and sets the
		// cover while the first decode is still held.
		adapter.getView(1, cell, parent);
		final ImageView cover = (ImageView) cell.findViewById(R.id.img_cover);
		Backend.idleUntil(() -> cover.getDrawable() != null);
		// Releasing the first decode lets it finish after the second one; the sleep and idle give
		// its result time to be posted and run on the main thread.
		activity.release.countDown();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		// The cover must still show ios_9/2.jpg, so the late result for position 0 was dropped.
		assertEquals(assetColour("ios_9/2.jpg"), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void setOnFullScreenPageSetsShownImageAsWallpaper() {
		// Position 2 opens the ios9 viewer on its third picture, which the fragment at pager
		// position 0 shows.
		PhotoViewSlideActivity slide = Robolectric.buildActivity(PhotoViewSlideActivity.class, viewerIntent("ios9", 2)).setup().get();
		shadowOf(slide.getMainLooper()).idle();
		View page = page(slide, 0).getView();
		page.findViewById(R.id.txt_set).performClick();
		assertWallpaperColour(assetColour("ios_9/3.jpg"));
	}

	static void drag(View view, float fromY, float toY) {
		// The three events share one down time and come 50 ms apart, all at the view's horizontal
		// centre.
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// The halfway move crosses the touch slop, so the flip view takes the gesture from its
		// page; the up then decides the distance.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void flipViewerFlipsOnVerticalDragAndSetsWallpaper() {
		PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, viewerIntent("ios9", 4)).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		FlipView flipView = (FlipView) activity.findViewById(R.id.flip_view);
		// The viewer opens on the chosen picture, ios_9/5.jpg for position 4.
		assertEquals(assetColour("ios_9/5.jpg"), shownColour(flipView.getChildAt(0)));

		final List<Integer> flipped = new ArrayList<Integer>();
		flipView.setOnFlipListener((v, position, id) -> flipped.add(position));
		// Dragging from 80% to 20% of the height goes upward, which flips forward once to page 1,
		// showing ios_9/1.jpg.
		drag(flipView, flipView.getHeight() * 0.8f, flipView.getHeight() * 0.2f);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(List.of(1), flipped);
		assertEquals(assetColour("ios_9/1.jpg"), shownColour(flipView.getChildAt(0)));

		// The set link on the page now shown applies that page's picture.
		flipView.getChildAt(0).findViewById(R.id.txt_set).performClick();
		assertWallpaperColour(assetColour("ios_9/1.jpg"));
	}
}
