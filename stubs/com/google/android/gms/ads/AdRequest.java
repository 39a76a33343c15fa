/*
 * Plain stand-in for the ad service's AdRequest: the real ad library is not to be had here. It
 * carries nothing and reaches no network.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
