/*
 * Wraps the ad SDK for one Activity. The constructor initializes the SDK, then posts a delayed
 * message so that banner, splash, interstitial and reward ads are set up about a second later on
 * the handler's thread. Interstitial and reward ads are created once and reloaded through the same
 * Handler a second after each close, so a fresh ad is usually ready for the next show call. The
 * public load, show and visibility methods move their SDK work onto the UI thread with
 * runOnUiThread. Reward outcomes go back through PlatformHandler.rewardHandle: true on the SDK
 * reward callback, false when a show finds no valid ad.
 */
package cn.tallavia.ccgamelibs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTHelper {

    /**
     * Host activity for every ad object and added view; each public method returns early while it
     * is null.
     */
    private Activity mActivity;

    /**
     * Each id below is checked with isEmpty in initAds, and an empty id skips that ad kind
     * entirely.
     */
    private String mAppId;
    private String mInterstitialAdId;
    private String mRewardAdId;
    private String mBannerAdId;
    private String mSplashAdId;

    /**
     * Message codes understood by mHandler's callback; reloadAd and the constructor post them.
     */
    private final int TYPE_LOAD_INTERSTITIAL_AD = 1;
    private final int TYPE_LOAD_REWARD_AD = 2;
    private final int TYPE_INIT_ADS = 3;

    /**
     * Bound to the Looper of the thread that runs the constructor, so delayed init and reloads run
     * on that thread.
     */
    private Handler mHandler;

    public GDTHelper(Activity activity, String appId, String interstitialId, String rewardId, String bannerId, String splashId) {
        mActivity = activity;

        mAppId = appId;
        mInterstitialAdId = interstitialId;
        mRewardAdId = rewardId;
        mBannerAdId = bannerId;
        mSplashAdId = splashId;

        // Maps each message code to its loader; unknown codes are ignored but still reported as
        // handled.
        mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case TYPE_LOAD_INTERSTITIAL_AD:
                        loadInterstitialAd();
                        break;
                    case TYPE_LOAD_REWARD_AD:
                        loadRewardAd();
                        break;
                    case TYPE_INIT_ADS:
                        initAds();
                        break;
                }

                // Returning true marks the message as consumed, so the Handler does not fall back
                // to its own handleMessage.
                return true;
            }
        });

        // The SDK is initialized before any ad object is built; ad setup is deferred to the queued
        // TYPE_INIT_ADS message.
        GDTAdSdk.init(mActivity, mAppId);

        if (mHandler != null) {
            // initAds runs 1000 ms later on the handler's Looper, not inside the constructor.
            Message msg = mHandler.obtainMessage();
            msg.what = TYPE_INIT_ADS;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Sets up only the ad kinds whose id is non-empty; the splash ad also needs
     * PlatformHandler.isNeedSplashAd to be true at the time this runs.
     */
    private void initAds() {
        if (!mBannerAdId.isEmpty()) {
            initBannerAd();
        }

        if (!mSplashAdId.isEmpty()) {
            if (PlatformHandler.isNeedSplashAd) {
                initSplashAd();
            }
        }

        if (!mInterstitialAdId.isEmpty()) {
            loadInterstitial();
        }

        if (!mRewardAdId.isEmpty()) {
            loadReward();
        }
    }

    private UnifiedBannerView mBannerAd;

    /**
     * Destroys any earlier banner before building a new one, so at most one banner view is owned
     * here. The banner is added at the bottom centre, kept hidden, and loads right away;
     * setBannerVisible shows it later.
     */
    private void initBannerAd() {
        if (mActivity == null) {
            return;
        }

        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }

        mBannerAd = new UnifiedBannerView(mActivity, mBannerAdId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("GDTBannerAd", "onNoAD");
            }

            @Override
            public void onADReceive() {
                Log.e("GDTBannerAd", "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.e("GDTBannerAd", "onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.e("GDTBannerAd", "onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.e("GDTBannerAd", "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.e("GDTBannerAd", "onADLeftApplication");
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.bottomMargin = 1;
        mActivity.addContentView(mBannerAd, params);

        // INVISIBLE rather than GONE keeps the banner laid out while hidden, so showing it does
        // not re-layout the content.
        mBannerAd.setVisibility(View.INVISIBLE);

        mBannerAd.loadAD();
    }

    private SplashAD mSplashAd;

    /**
     * Adds a full-screen container above the current content and lets the SDK fetch and show the
     * splash in it; the container is removed on dismissal or when no ad arrives, uncovering the
     * content beneath.
     */
    private void initSplashAd() {
        if (mActivity == null) {
            return;
        }

        final FrameLayout splashAdContainer = new FrameLayout(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mActivity.addContentView(splashAdContainer, layoutParams);

        (mSplashAd = new SplashAD(mActivity, mSplashAdId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Removing the container from its parent is what uncovers the game view.
                Log.e("GDTSplashAd", "onADDismissed");

                ((ViewGroup)splashAdContainer.getParent()).removeView(splashAdContainer);
            }

            @Override
            public void onNoAD(AdError adError) {
                // With no ad, the empty container is removed at once so it does not cover the
                // screen.
                Log.e("GDTSplashAd", "onNoAD");

                ((ViewGroup)splashAdContainer.getParent()).removeView(splashAdContainer);
            }

            @Override
            public void onADPresent() {
                Log.e("GDTSplashAd", "onADPresent");
            }

            @Override
            public void onADClicked() {
                Log.e("GDTSplashAd", "onADClicked");
            }

            @Override
            public void onADTick(long l) {
                Log.e("GDTSplashAd", "onADTick");
            }

            @Override
            public void onADExposure() {
                Log.e("GDTSplashAd", "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.e("GDTSplashAd", "onADLoaded");
            }
        })).fetchAndShowIn(splashAdContainer);

    }

    private UnifiedInterstitialAD mInterstitialAd;

    /**
     * Posts the given message code with a 1000 ms delay; the handler callback then calls the
     * matching public load method, which moves onto the UI thread.
     */
    private void reloadAd(int type) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = type;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Builds the interstitial object only on the first call and reuses it after that; every call
     * asks it to load a new full-screen ad.
     */
    private void loadInterstitial() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new UnifiedInterstitialAD(mActivity, mInterstitialAdId,
                    new UnifiedInterstitialADListener() {

                        @Override
                        public void onADReceive() {
                            Log.e("GDTInterstitialAd", "onADReceive");
                        }

                        @Override
                        public void onVideoCached() {
                            Log.e("GDTInterstitialAd", "onVideoCached");
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            Log.e("GDTInterstitialAd", "onNoAD");
                        }

                        @Override
                        public void onADOpened() {
                            Log.e("GDTInterstitialAd", "onADOpened");
                        }

                        @Override
                        public void onADExposure() {
                            Log.e("GDTInterstitialAd", "onADExposure");
                        }

                        @Override
                        public void onADClicked() {
                            Log.e("GDTInterstitialAd", "onADClicked");
                        }

                        @Override
                        public void onADLeftApplication() {
                            Log.e("GDTInterstitialAd", "onADLeftApplication");
                        }

                        @Override
                        public void onADClosed() {
                            Log.e("GDTInterstitialAd", "onADClosed");

                            // Queues a new load one second after the ad closes, so the next
                            // showInterstitialAd can find a valid ad.
                            reloadAd(TYPE_LOAD_INTERSTITIAL_AD);
                        }

                        @Override
                        public void onRenderSuccess() {
                            Log.e("GDTInterstitialAd", "onRenderSuccess");
                        }

                        @Override
                        public void onRenderFail() {
                            Log.e("GDTInterstitialAd", "onRenderFail");
                        }
            });
        }

        mInterstitialAd.loadFullScreenAD();
    }

    /**
     * Public entry for loading; the work runs on the UI thread.
     */
    public void loadInterstitialAd() {
        Log.e("GDTHelper", "loadInterstitialAd");

        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        });
    }

    /**
     * Shows only when the current ad reports isValid; otherwise it starts a load and nothing is
     * shown on this call.
     */
    public void showInterstitialAd() {
        Log.e("GDTHelper", "showInterstitialAd");

        if (mActivity == null) {
            return;
        }

        if (mInterstitialAd != null && mInterstitialAd.isValid()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.showFullScreenAD(mActivity);
                }
            });
        } else {
            loadInterstitialAd();
        }
    }

    private RewardVideoAD mRewardAd;

    /**
     * Like loadInterstitial, it creates the reward object once and triggers a new load on each
     * call.
     */
    private void loadReward() {
        if (mRewardAd == null) {
            mRewardAd = new RewardVideoAD(mActivity, mRewardAdId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Log.e("GDTRewardAd", "onADLoad");
                }

                @Override
                public void onVideoCached() {
                    Log.e("GDTRewardAd", "onVideoCached");
                }

                @Override
                public void onADShow() {
                    Log.e("GDTRewardAd", "onADShow");
                }

                @Override
                public void onADExpose() {
                    Log.e("GDTRewardAd", "onADExpose");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Log.e("GDTRewardAd", "onReward");

                    // Grants the reward; rewardHandle forwards only the flag, so the amount 1 does
                    // not reach native code.
                    PlatformHandler.rewardHandle(true, 1);
                }

                @Override
                public void onADClick() {
                    Log.e("GDTRewardAd", "");
                }

                @Override
                public void onVideoComplete() {
                    Log.e("GDTRewardAd", "");
                }

                @Override
                public void onADClose() {
                    Log.e("GDTRewardAd", "");

                    // Reloads one second after close so a reward ad is ready for the next request.
                    reloadAd(TYPE_LOAD_REWARD_AD);
                }

                @Override
                public void onError(AdError adError) {
                    Log.e("GDTRewardAd", "");
                }
            }, true);
        }

        mRewardAd.loadAD();
    }

    public void loadRewardAd() {
        Log.e("GDTHelper", "loadRewardAd");

        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadReward();
            }
        });
    }

    /**
     * When no valid ad is loaded, it starts a load and reports the reward as failed straight away,
     * so the game is told the result even though no ad played.
     */
    public void showRewardAd() {
        Log.e("GDTHelper", "showRewardAd");

        if (mActivity == null) {
            return;
        }

        if (mRewardAd != null && mRewardAd.isValid()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardAd.showAD(mActivity);
                }
            });
        } else {
            loadRewardAd();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlatformHandler.rewardHandle(false, 0);
                }
            });
        }
    }

    /**
     * Does nothing when no banner was created, for example when the banner id is empty.
     */
    public void setBannerVisible(boolean visible) {
        if (mActivity == null) {
            return;
        }

        if (mBannerAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        mBannerAd.setVisibility(View.VISIBLE);
                    } else {
                        mBannerAd.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

}
