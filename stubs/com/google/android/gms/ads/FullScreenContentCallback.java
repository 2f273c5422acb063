// Stand-in for AdMob's FullScreenContentCallback: an interstitial's show events.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {
	public void onAdShowedFullScreenContent() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
	}
}
