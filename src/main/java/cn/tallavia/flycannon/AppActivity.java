package cn.tallavia.flycannon;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import cn.tallavia.ccgamelibs.PlatformHandler;

/**
 * The game's activity and the start of the app: it sets up the platform bridge and the ads.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlatformHandler.init(this);
        PlatformHandler.isNeedSplashAd = true;
        PlatformHandler.initAds();
    }

}
