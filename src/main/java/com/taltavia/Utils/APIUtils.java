/*
 * Holds mutable public static strings for a backend service: a request address, a key,
 * request-type values, filter names and values, and an ad-configuration address with query
 * parameters.
 */
package com.taltavia.Utils;

public class APIUtils {
    public static String REQUEST_URL = "http://backend.example/service.php";
    public static String KEY = "YOUR_API_KEY";
    public static String TYPE_GET_MENU = "get_menu";
    public static String TYPE_GET_CONTENT = "get_content";
    public static String FILTER = "filter";
    public static String FILTER_IOS_9 = "ios9";
    public static String FILTER_IOS_8 = "ios8";
    public static String URL_GET_AD_CONFIG = "http://backend.example/service.php?key=YOUR_API_KEY&type=get_ads&app_id=APP_ID";
}
