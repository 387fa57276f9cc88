package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (no ad service here): the ad events an ad reports.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
