/*
 * Static helpers that keep app state in the private preferences file named by
 * MyConstant.PREFS_NAME, and do small device and formatting jobs. Every getter and setter opens
 * that one file, so the counters, the first-run flag and both ad configurations share it. Setters
 * use commit, which writes synchronously. Each checkShow method reads a counter, writes it back
 * incremented, and resets it to 0 once a limit from a string resource is reached, returning true
 * on that call. Other methods save a bitmap as a JPEG to external storage, measure the screen,
 * convert dp and pixels, format durations, derive a device ID and load asset bitmaps.
 */
package com.taltavia.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.taltavia.Objects.ItemAdStartApp;
import com.taltavia.Objects.ItemAdmob;
import com.ios9.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.UUID;

public class UtilsMethod {

	public static void setAdCount(Context context, int adCount) {
		android.content.SharedPreferences.Editor editor = context
				.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt("key_ad_count", adCount);
		editor.commit();
	}

	/**
	 * Returns 0 when no count has ever been stored under key_ad_count.
	 */
	public static int getAdCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		int count = sp.getInt("key_ad_count", 0);
		return count;
	}

	public static void setFirstTime(Context context, boolean isFirstTime) {
		android.content.SharedPreferences.Editor edit = context.getSharedPreferences(MyConstant.PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		edit.putBoolean("is_first_time", isFirstTime);
		edit.commit();
	}

	/**
	 * Returns true only on the first call. A missing flag defaults to true, and the method then
	 * stores false, so later calls return false until setFirstTime(context, true) is called.
	 */
	public static boolean checkIsFirstTime(Context context) {
		boolean check = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(
				"is_first_time", true);
		if (check)
			setFirstTime(context, false);
		return check;
	}

	/**
	 * Returns false, with the error printed, when the photo could not be written.
	 */
	public static boolean savePhoto(Context context, Bitmap bmp) {
		String APP_NAME = context.getResources().getString(R.string.app_name);
		// The folder is named after the app_name resource and sits at the root of external
		// storage. The mkdir result is ignored; if the folder cannot be made, opening the stream
		// below fails and the method returns false.
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(), APP_NAME);
		imageFileFolder.mkdir();
		Calendar c = Calendar.getInstance();
		// Concatenates month (zero-based, as Calendar counts it), day, year, hour, minute and
		// second as unpadded numbers with no separators.
		final String date = new StringBuilder().append(UtilsMethod.fromInt(c.get(Calendar.MONTH)))
				.append(UtilsMethod.fromInt(c.get(Calendar.DATE))).append(UtilsMethod.fromInt(c.get(Calendar.YEAR)))
				.append(UtilsMethod.fromInt(c.get(Calendar.HOUR_OF_DAY)))
				.append(UtilsMethod.fromInt(c.get(Calendar.MINUTE)))
				.append(UtilsMethod.fromInt(c.get(Calendar.SECOND))).toString();
		File imageFileName = new File(imageFileFolder, "Xinh" + date + ".jpg");

		try {
			// The inner finally closes the stream even when compress or flush throws; that
			// exception then reaches the outer catch.
			FileOutputStream out = new FileOutputStream(imageFileName);
			try {
				// Quality 100 is the highest JPEG quality Bitmap.compress accepts.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			// add to gallery
			Uri u = Uri.fromFile(imageFileName);
			// The scan broadcast is sent only after the stream is closed, so the media scanner
			// indexes a complete file and the image can appear in gallery apps.
			Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u);
			context.sendBroadcast(scanFileIntent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String fromInt(int val) {
		return String.valueOf(val);
	}

	/**
	 * Returns {width, height} of the default display in pixels. The lint suppression covers
	 * Display.getSize, which is called only on API level 13 (HONEYCOMB_MR2) and above.
	 */
	@SuppressLint("NewApi")
	public static int[] getScreenSize(Activity activity) {
		int[] result = new int[2];
		Point size = new Point();
		WindowManager w = activity.getWindowManager();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			result[0] = size.x;
			result[1] = size.y;
		} else {
			// Before getSize existed, Display.getWidth and getHeight are the way to read the size.
			Display d = w.getDefaultDisplay();
			result[0] = d.getWidth();
			result[1] = d.getHeight();
		}
		return result;
	}

	/**
	 * Scales by densityDpi / 160, the dp baseline density. For example, at 480 dpi the factor is
	 * 3, so 10 dp becomes 30 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Returns true whenever getActiveNetworkInfo is non-null; the network's connection state is
	 * not read.
	 */
	public static boolean checkInternet(Context mContext) {
		ConnectivityManager connec = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
		if (activeNetwork != null) {
			return true;
		}
		return false;
	}

	/**
	 * Takes a duration in whole seconds and drops the hours field when it is zero. For example,
	 * 3725 gives hours 1, minutes 2 and seconds 5, so "01 : 02 : 05", while 125 gives "02 : 05".
	 */
	public static String getDurationString(int duration) {
		int hours = duration / 3600;
		int minutes = (duration % 3600) / 60;
		int seconds = duration % 60;

		return hours == 0 ? twoDigitString(minutes) + " : " + twoDigitString(seconds) : twoDigitString(hours) + " : "
				+ twoDigitString(minutes) + " : " + twoDigitString(seconds);
	}

	/**
	 * Left-pads single digits with a zero: 7 gives "07" and 42 gives "42". Values of 100 or more
	 * are returned unchanged.
	 */
	public static String twoDigitString(int number) {

		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/**
	 * Hashes three strings into a UUID, so the same three inputs always give the same ID string.
	 */
	public static String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null result into the text "null", so the hashCode calls below never
		// meet a null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// The Android ID hash gives the most significant bits. The device ID hash, shifted up 32
		// bits and OR'ed with the SIM serial hash, gives the least significant bits.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	/**
	 * Counter read by checkShowFullAdHome; it is stored under KEY_AD_FULL_HOME and reads default
	 * to 0.
	 */
	public static void setAdFullHomeCount(Context context, int count) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(MyConstant.KEY_AD_FULL_HOME, count);
		editor.commit();
	}

	public static int getAdFullHomeCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getInt(MyConstant.KEY_AD_FULL_HOME, 0);
	}

	/**
	 * Counter read by checkShowStartAppExitModeBack; it is stored under
	 * KEY_START_APP_EXIT_MODE_BACK_COUNT and reads default to 0.
	 */
	public static void setStartAppExitModeBackCount(Context context, int count) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(MyConstant.KEY_START_APP_EXIT_MODE_BACK_COUNT, count);
		editor.commit();
	}

	public static int getStartappExitModeBackCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getInt(MyConstant.KEY_START_APP_EXIT_MODE_BACK_COUNT, 0);
	}

	/**
	 * Same counting scheme as checkShowFullAdHome, with the limit taken from the
	 * start_app_exit_mode_back_count string resource.
	 */
	public static boolean checkShowStartAppExitModeBack(Context context) {
		boolean result = false;
		int count = getStartappExitModeBackCount(context);
		String maxString = context.getResources().getString(R.string.start_app_exit_mode_back_count);
		int max = Integer.parseInt(maxString);
		setStartAppExitModeBackCount(context, count + 1);
		Log.d("count", "home " + count);
		if (count >= max) {
			count = 0;
			setStartAppExitModeBackCount(context, count);
			result = true;
		}

		return result;
	}

	/**
	 * Counts calls and returns true once the stored count reaches the max_open_app_count resource
	 * value, which must parse as an int or parseInt throws. The count is compared before it is
	 * incremented. With a max of 3, successive calls read 0, 1, 2 and 3, so the fourth call
	 * returns true and resets the counter to 0; the cycle repeats every max + 1 calls.
	 */
	public static boolean checkShowFullAdHome(Context context) {
		boolean result = false;
		int count = getAdFullHomeCount(context);
		String maxString = context.getResources().getString(R.string.max_open_app_count);
		int max = Integer.parseInt(maxString);
		// The increment is written before the comparison, and the reset below overwrites it,
		// leaving 0 rather than max + 1.
		setAdFullHomeCount(context, count + 1);
		Log.d("count", "home " + count);
		if (count >= max) {
			count = 0;
			setAdFullHomeCount(context, count);
			result = true;
		}

		return result;
	}

	public static void setAdFullDetailCount(Context context, int count) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(MyConstant.KEY_AD_FULL_DETAIL, count);
		editor.commit();
	}

	public static int getAdFullDetailCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getInt(MyConstant.KEY_AD_FULL_DETAIL, 0);
	}

	/**
	 * Same scheme as checkShowFullAdHome, with its own counter under KEY_AD_FULL_DETAIL and the
	 * max_open_detail_count resource as the limit.
	 */
	public static boolean checkShowFullAdDetail(Context context) {
		boolean result = false;
		int count = getAdFullDetailCount(context);
		String maxString = context.getResources().getString(R.string.max_open_detail_count);
		int max = Integer.parseInt(maxString);
		setAdFullDetailCount(context, count + 1);
		Log.d("count", "detail " + count);
		if (count >= max) {
			count = 0;
			setAdFullDetailCount(context, count);
			result = true;
		}
		return result;
	}

	/**
	 * Builds an ItemAdmob from stored values. Until setAdmobConfig has run, both ad IDs fall back
	 * to the same admob_key string resource and all three flags are false.
	 */
	public static ItemAdmob getAdmobConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		String adId = sp.getString(MyConstant.KEY_ADMOB_ID, context.getResources().getString(R.string.admob_key));
		String adIdInterstitial = sp.getString(MyConstant.KEY_ADMOB_ID_INTERSTITIAL, context.getResources()
				.getString(R.string.admob_key));
		boolean use = sp.getBoolean(MyConstant.KEY_ADMOB_USE, false);
		boolean adBanner = sp.getBoolean(MyConstant.KEY_ADMOB_BANNER, false);
		boolean adInterstitial = sp.getBoolean(MyConstant.KEY_ADMOB_INTERSTITIAL, false);
		ItemAdmob result = new ItemAdmob(adId, adIdInterstitial, use, adBanner, adInterstitial);
		return result;
	}

	/**
	 * Counterpart of getAdmobConfig, writing all five fields in one commit so later reads return
	 * them instead of the resource defaults.
	 */
	public static void setAdmobConfig(Context context, ItemAdmob admob) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(MyConstant.KEY_ADMOB_ID, admob.getAdId());
		editor.putString(MyConstant.KEY_ADMOB_ID_INTERSTITIAL, admob.getAdIdInterstitial());
		editor.putBoolean(MyConstant.KEY_ADMOB_USE, admob.getAdUse());
		editor.putBoolean(MyConstant.KEY_ADMOB_BANNER, admob.getAdBanner());
		editor.putBoolean(MyConstant.KEY_ADMOB_INTERSTITIAL, admob.getAdInterstitial());
		editor.commit();
	}

	/**
	 * Same pattern for ItemAdStartApp: the app and dev IDs fall back to their string resources,
	 * and the eight flags default to false. The flags go through setters because the constructor
	 * takes only the two IDs.
	 */
	public static ItemAdStartApp getStartAppConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		String adId = sp.getString(MyConstant.KEY_STARTAPP_ID, context.getResources().getString(R.string.start_app_app_id));
		String adDevId = sp.getString(MyConstant.KEY_STARTAPP_DEV_ID, context.getResources().getString(R.string.start_app_dev_id));
		boolean use = sp.getBoolean(MyConstant.KEY_STARTAPP_USE, false);
		boolean adSplash = sp.getBoolean(MyConstant.KEY_STARTAPP_SPLASH, false);
		boolean adExitModeBack = sp.getBoolean(MyConstant.KEY_STARTAPP_EXIT_MODE_BACK, false);
		boolean adExitModeHome = sp.getBoolean(MyConstant.KEY_STARTAPP_EXIT_MODE_HOME, false);
		boolean adInterstitial = sp.getBoolean(MyConstant.KEY_STARTAPP_INTERSTITIAL, false);
		boolean adBanner = sp.getBoolean(MyConstant.KEY_STARTAPP_BANNER, false);
		boolean adNative = sp.getBoolean(MyConstant.KEY_STARTAPP_NATIVE, false);
		boolean adSlider = sp.getBoolean(MyConstant.KEY_STARTAPP_SLIDER, false);
		ItemAdStartApp result = new ItemAdStartApp(adId, adDevId);
		result.setAdUse(use);
		result.setAdSplash(adSplash);
		result.setAdExitModeBack(adExitModeBack);
		result.setAdExitModeHome(adExitModeHome);
		result.setAdInterstitial(adInterstitial);
		result.setAdBanner(adBanner);
		result.setAdNative(adNative);
		result.setAdSlider(adSlider);
		return result;
	}

	/**
	 * Counterpart of getStartAppConfig, writing both IDs and all eight flags in one commit.
	 */
	public static void setStartAppConfig(Context context, ItemAdStartApp startApp) {
		SharedPreferences sp = context.getSharedPreferences(MyConstant.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(MyConstant.KEY_STARTAPP_ID, startApp.getAdId());
		editor.putString(MyConstant.KEY_STARTAPP_DEV_ID, startApp.getAdDevId());
		editor.putBoolean(MyConstant.KEY_STARTAPP_USE, startApp.getAdUse());
		editor.putBoolean(MyConstant.KEY_STARTAPP_SPLASH, startApp.getAdSplash());
		editor.putBoolean(MyConstant.KEY_STARTAPP_EXIT_MODE_BACK, startApp.getAdExitModeBack());
		editor.putBoolean(MyConstant.KEY_STARTAPP_EXIT_MODE_HOME, startApp.getAdExitModeHome());
		editor.putBoolean(MyConstant.KEY_STARTAPP_INTERSTITIAL, startApp.getAdInterstitial());
		editor.putBoolean(MyConstant.KEY_STARTAPP_BANNER, startApp.getAdBanner());
		editor.putBoolean(MyConstant.KEY_STARTAPP_NATIVE, startApp.getAdNative());
		editor.putBoolean(MyConstant.KEY_STARTAPP_SLIDER, startApp.getAdSlider());
		editor.commit();
	}

	public static void setImageResource(ImageView imageView, Context context, boolean isIOS9, int order) {
	}

	/**
	 * Decodes a file by its path inside the assets folder. Returns null when the asset cannot be
	 * opened, because the IOException is caught and ignored, or when BitmapFactory cannot decode
	 * the stream.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String filePath) {
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap = null;
		try {
			InputStream istr = assetManager.open(filePath);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
}
