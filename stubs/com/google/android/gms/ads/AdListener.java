/*
 * Stand-in for the Google Mobile Ads listener: the ad service is not here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
