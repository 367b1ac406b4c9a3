/*
 * Stand-in for the ad SDK's reward video: a load fills it (it is valid) or answers an error;
 * showing a valid one plays it through, rewards and closes, and spends it.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

public class RewardVideoAD {

    private final RewardVideoADListener mListener;

    private boolean mValid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mListener = listener;
    }

    public void loadAD() {
        GDTAdSdk.answer(() -> {
            mValid = true;
            mListener.onADLoad();
            mListener.onVideoCached();
        }, () -> mListener.onError(new AdError("no reward ad")));
    }

    public boolean isValid() {
        return mValid;
    }

    public void showAD(Activity activity) {
        if (mValid) {
            mValid = false;
            GDTAdSdk.post(0, mListener::onADShow, mListener::onADExpose, mListener::onVideoComplete,
                    () -> mListener.onReward(Collections.emptyMap()), mListener::onADClose);
        }
    }

}
