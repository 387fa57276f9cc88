/*
 * Carries the Admob banner and interstitial unit ids and three flags, all set by the constructor.
 * Only the banner and interstitial flags can change afterwards. AdsTest stores one through
 * setAdmobConfig to decide whether the home banner appears.
 */
package com.taltavia.Objects;

/**
 * Admob settings: banner and interstitial unit ids, and whether ads, the banner and the
 * interstitial are used.
 */
public class ItemAdmob {
	/**
	 * Unit id for the banner.
	 */
	private String adId;
	/**
	 * Unit id for the interstitial.
	 */
	private String adIdInterstitial;
	private boolean adUse;
	private boolean adBanner;
	private boolean adInterstitial;

	public ItemAdmob(String adId, String adIdInterstitial, boolean adUse, boolean adBanner, boolean adInterstitial) {
		this.adId = adId;
		this.adIdInterstitial = adIdInterstitial;
		this.adUse = adUse;
		this.adBanner = adBanner;
		this.adInterstitial = adInterstitial;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdIdInterstitial() {
		return adIdInterstitial;
	}

	public boolean getAdUse() {
		return adUse;
	}

	public boolean getAdBanner() {
		return adBanner;
	}

	public void setAdBanner(boolean adBanner) {
		this.adBanner = adBanner;
	}

	public boolean getAdInterstitial() {
		return adInterstitial;
	}

	public void setAdInterstitial(boolean adInterstitial) {
		this.adInterstitial = adInterstitial;
	}
}
