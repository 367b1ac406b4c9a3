/*
 * Stand-in for the game's native library, which implements PlatformHandler.rewardAdHandle: a
 * Robolectric shadow of that one method (registered in robolectric.properties) that logs each value
 * it is handed, with the thread it came on, and keeps them for a reader.
 */
package cn.tallavia.flycannon;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.tallavia.ccgamelibs.PlatformHandler;

@Implements(value = PlatformHandler.class, isInAndroidSdk = false)
public class ShadowPlatformHandler {

    /** Each call as "value on thread", for example "true on GLThread". */
    public static final List<String> handed = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void rewardAdHandle(boolean isNeedReward) {
        String call = isNeedReward + " on " + Thread.currentThread().getName();
        Log.i("rewardAdHandle", call);
        handed.add(call);
    }

}
