/*
 * Holds the StartApp app and developer ids plus eight on/off flags for its ad modes. The ids are
 * fixed at construction, and every flag starts false until its setter is called. LaunchTest reads
 * one back after the splash has stored the served settings, and checks which flags came out on and
 * which off.
 */
package com.taltavia.Objects;

/**
 * StartApp settings: app and developer ids, and which of its ad modes are on.
 */
public class ItemAdStartApp {
	private String adId;
	private String adDevId;
	private boolean adUse;
	private boolean adSplash;
	private boolean adExitModeBack;
	private boolean adExitModeHome;
	private boolean adInterstitial;
	private boolean adBanner;
	private boolean adNative;
	private boolean adSlider;

	/**
	 * Only the two ids are set here; callers switch each mode on afterwards through its setter.
	 */
	public ItemAdStartApp(String adId, String adDevId) {
		this.adId = adId;
		this.adDevId = adDevId;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdDevId() {
		return adDevId;
	}

	public boolean getAdUse() {
		return adUse;
	}

	public void setAdUse(boolean adUse) {
		this.adUse = adUse;
	}

	public boolean getAdSplash() {
		return adSplash;
	}

	public void setAdSplash(boolean adSplash) {
		this.adSplash = adSplash;
	}

	public boolean getAdExitModeBack() {
		return adExitModeBack;
	}

	public void setAdExitModeBack(boolean adExitModeBack) {
		this.adExitModeBack = adExitModeBack;
	}

	public boolean getAdExitModeHome() {
		return adExitModeHome;
	}

	public void setAdExitModeHome(boolean adExitModeHome) {
		this.adExitModeHome = adExitModeHome;
	}

	public boolean getAdInterstitial() {
		return adInterstitial;
	}

	public void setAdInterstitial(boolean adInterstitial) {
		this.adInterstitial = adInterstitial;
	}

	public boolean getAdBanner() {
		return adBanner;
	}

	public void setAdBanner(boolean adBanner) {
		this.adBanner = adBanner;
	}

	public boolean getAdNative() {
		return adNative;
	}

	public void setAdNative(boolean adNative) {
		this.adNative = adNative;
	}

	public boolean getAdSlider() {
		return adSlider;
	}

	public void setAdSlider(boolean adSlider) {
		this.adSlider = adSlider;
	}
}
