// Stand-in for AdMob's AdSize: a banner's size in dp (the anchored adaptive banner is 50 high).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, 50);
	}
}
