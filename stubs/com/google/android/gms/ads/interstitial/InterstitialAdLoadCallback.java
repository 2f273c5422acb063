// Stand-in for AdMob's InterstitialAdLoadCallback.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

/**
 * Lacks AdMob's onAdFailedToLoad.
 */
public abstract class InterstitialAdLoadCallback {
	public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
	}
}
