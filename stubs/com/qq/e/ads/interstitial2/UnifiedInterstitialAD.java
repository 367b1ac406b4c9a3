/*
 * Stand-in for the ad SDK's full-screen interstitial: a load fills it (it is valid) or answers no
 * ad; showing a valid one plays it through to closed and spends it.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener mListener;

    private boolean mValid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadFullScreenAD() {
        GDTAdSdk.answer(() -> {
            mValid = true;
            mListener.onADReceive();
            mListener.onVideoCached();
        }, () -> mListener.onNoAD(new AdError("no interstitial ad")));
    }

    public boolean isValid() {
        return mValid;
    }

    public void showFullScreenAD(Activity activity) {
        if (mValid) {
            mValid = false;
            GDTAdSdk.post(0, mListener::onADOpened, mListener::onADExposure, mListener::onADClosed);
        }
    }

}
