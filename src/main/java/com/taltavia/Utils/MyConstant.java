/*
 * Names the private preference file, the keys under which ad settings and ad counters are stored
 * in it, and a broadcast action string. Every reader and writer must use these same constants,
 * because values stored under an old key stay unreadable under a renamed one. LaunchTest checks
 * this file directly: KEY_ADMOB_USE is present after a non-JSON reply, and the file stays empty
 * after an HTTP failure.
 */
package com.taltavia.Utils;

/**
 * Shared preference file and keys, and the broadcast action that asks the home screen to rebuild
 * its menu from the cache.
 */
public class MyConstant {
    /**
     * The file name passed to getSharedPreferences; LaunchTest opens the same name in
     * MODE_PRIVATE.
     */
    public static final String PREFS_NAME = "mphoto_prefs";
    public static final String ACTION_REFRESH_MENU = "com.ios9.wallpaper.ACTION_REFRESH_MENU";

    public static final String KEY_ADMOB_ID = "key_admob_id";
    public static final String KEY_ADMOB_ID_INTERSTITIAL = "key_admob_id_interstitial";
    public static final String KEY_ADMOB_USE = "key_admob_use";
    public static final String KEY_ADMOB_BANNER = "key_admob_banner";
    public static final String KEY_ADMOB_INTERSTITIAL = "key_admob_interstitial";
    public static final String KEY_STARTAPP_ID = "key_startapp_id";
    public static final String KEY_STARTAPP_DEV_ID = "key_startapp_dev_id";
    public static final String KEY_STARTAPP_USE = "key_startapp_use";
    public static final String KEY_STARTAPP_SPLASH = "key_startapp_splash";
    public static final String KEY_STARTAPP_EXIT_MODE_BACK = "key_startapp_exit_mode_back";
    public static final String KEY_STARTAPP_EXIT_MODE_HOME = "key_startapp_exit_mode_home";
    public static final String KEY_STARTAPP_INTERSTITIAL = "key_startapp_interstitial";
    public static final String KEY_STARTAPP_BANNER = "key_startapp_banner";
    public static final String KEY_STARTAPP_NATIVE = "key_startapp_native";
    public static final String KEY_STARTAPP_SLIDER = "key_startapp_slider";
    public static final String KEY_AD_FULL_HOME = "key_ad_full_home";
    public static final String KEY_AD_FULL_DETAIL = "key_ad_full_detail";
    public static final String KEY_START_APP_EXIT_MODE_BACK_COUNT = "key_start_app_exit_mode_back_count";
}
