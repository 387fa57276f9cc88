/*
 * Public static strings naming two push types, banner ad and full ad.
 */
package com.taltavia.Utils;

public class PushConfig {
    public static String PUSH_TYPE_AD_BANNER = "0";
    public static String PUSH_TYPE_AD_FULL = "3";
}
