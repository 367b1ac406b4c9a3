/*
 * Stand-in for the ad SDK's splash: fetched into a container, it shows a placeholder ad there,
 * counts down SHOW_MILLIS with a tick a second, and is dismissed; without an ad it answers no ad.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SHOW_MILLIS = 3000;

    private final SplashADListener mListener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        mListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        GDTAdSdk.answer(() -> {
            container.addView(GDTAdSdk.adView(container.getContext(), "Splash ad"),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mListener.onADLoaded(SystemClock.elapsedRealtime() + SHOW_MILLIS);
            mListener.onADPresent();
            mListener.onADExposure();
            for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
                final long millisUntilFinished = left;
                GDTAdSdk.post(SHOW_MILLIS - left, () -> mListener.onADTick(millisUntilFinished));
            }
            GDTAdSdk.post(SHOW_MILLIS, mListener::onADDismissed);
        }, () -> mListener.onNoAD(new AdError("no splash ad")));
    }

}
