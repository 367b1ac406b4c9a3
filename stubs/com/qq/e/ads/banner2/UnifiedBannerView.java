/*
 * Stand-in for the ad SDK's banner: a view that shows a placeholder ad once loadAD() fills it.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mListener = listener;
    }

    public void loadAD() {
        GDTAdSdk.answer(() -> {
            addView(GDTAdSdk.adView(getContext(), "Banner ad"));
            mListener.onADReceive();
        }, () -> mListener.onNoAD(new AdError("no banner ad")));
    }

    /** Takes the banner off the screen. */
    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

}
