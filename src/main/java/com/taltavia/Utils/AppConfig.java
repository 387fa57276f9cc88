/*
 * Public static mutable strings: an app identifier plus banner and full ad unit identifiers.
 */
package com.taltavia.Utils;

public class AppConfig {
    public static String APP_ID = "3";
    public static String KEY_ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String KEY_ADMOB_FULL = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
}
