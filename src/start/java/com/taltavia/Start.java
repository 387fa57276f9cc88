/*
 * Drives the app screen by screen under Robolectric, run as a JUnit test. run points the app at a
 * backend through Backend.start, which starts one if needed. It then repeatedly builds the
 * activity named by the current intent, idles the main looper until that activity finishes or five
 * seconds pass, saves a PNG of its window, and moves on to the next activity it started. The loop
 * ends when a screen starts none, and the Admob settings the screens stored are then printed.
 */
package com.taltavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taltavia.Objects.ItemAdmob;
import com.taltavia.Utils.UtilsMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: launches the launcher activity, lets each screen run,
 * follows the activity it starts and writes a picture of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		// Default address; Backend.start starts a server on this port when nothing answers there.
		if (System.getProperty("backend.url") == null) {
			System.setProperty("backend.url", "http://127.0.0.1:8089");
		}
		System.out.println("backend: " + Backend.start());
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// n numbers the pictures in visit order, so the launcher's screen is saved as a file
		// starting with "1-".
		for (int n = 1; intent != null; n++) {
			// Loads the class the intent names; asSubclass throws if that class is not an
			// Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Each screen gets at most five seconds; a screen that never finishes is photographed
			// as it stands once that time is up.
			long end = System.currentTimeMillis() + 5000;
			while (!activity.isFinishing() && System.currentTimeMillis() < end) {
				shadowOf(activity.getMainLooper()).idle();
				Thread.sleep(50);
			}
			snapshot(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
			// Only the first activity each screen started is followed; null ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		ItemAdmob admob = UtilsMethod.getAdmobConfig(context);
		System.out.println("stored Admob settings: " + admob.getAdId() + ", use " + admob.getAdUse() + ", banner "
				+ admob.getAdBanner() + ", interstitial " + admob.getAdInterstitial());
	}

	/**
	 * Draws the decor view into a bitmap of the same size, which NATIVE graphics mode turns into
	 * real pixels; a window of zero width or height would make createBitmap throw.
	 */
	private static void snapshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getPath());
	}
}
