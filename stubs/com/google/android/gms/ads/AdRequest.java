/*
 * Stand-in for the Google Mobile Ads request: the ad service is not here.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
