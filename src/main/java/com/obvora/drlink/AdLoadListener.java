/*
 * Records whether an ad has finished loading: bHasAd starts false and is set true by the load
 * callback, and this class never clears it.
 */
package com.obvora.drlink;

import com.google.android.gms.ads.AdListener;

/**
 *
 * 광고 로드 리스너
 *
 */
public class AdLoadListener extends AdListener {

    public boolean bHasAd = false;

    @Override
    public void onAdLoaded() {
        bHasAd = true;
    }

    // 닫을때 콜백
    @Override
    public void onAdClosed() {
    }

    // 열릴때 콜백
    @Override
    public void onAdOpened() {
    }
}
