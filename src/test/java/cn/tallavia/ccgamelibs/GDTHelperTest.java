/*
 * Robolectric tests of the ad flow behind PlatformHandler and GDTHelper. They move time forward by
 * idling the paused main looper, so the SDK's posted callbacks run only inside idleFor. Reward
 * results reach the game through rewardAdHandle, and ShadowPlatformHandler records each one with
 * its thread name. Its static list outlives a test, so launch clears it before relaunching
 * AppActivity.
 */
package cn.tallavia.ccgamelibs;

import static cn.tallavia.ccgamelibs.PlatformHandlerTest.content;
import static cn.tallavia.ccgamelibs.PlatformHandlerTest.idleFor;
import static cn.tallavia.ccgamelibs.PlatformHandlerTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.tallavia.flycannon.AppActivity;
import cn.tallavia.flycannon.ShadowPlatformHandler;

@RunWith(RobolectricTestRunner.class)
public class GDTHelperTest {

    private AppActivity activity;

    @Before
    public void launch() {
        ShadowPlatformHandler.handed.clear();
        activity = PlatformHandlerTest.launchApp();
    }

    /** What reached the game's native side once the GL thread has run all that was handed to it. */
    private List<String> handedToGame() throws InterruptedException {
        // Queues a countdown behind every task already handed to the single GLThread executor.
        // That executor runs tasks in order, so once the latch opens, every earlier rewardAdHandle
        // call has landed. The 5 s limit keeps a stuck thread from hanging the test.
        CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return ShadowPlatformHandler.handed;
    }

    @Test
    public void interstitialShowsOnceAndItsCloseLoadsTheNextOneSecondLater() {
        // Lets the ads loaded at launch answer before anything is shown.
        idleFor(1000);
        PlatformHandler.showInterstitialAd();
        // Zero idle runs the posted open, exposure and close callbacks of the ad just shown.
        idleFor(0);
        assertEquals(1, logged("GDTInterstitialAd", "onADOpened"));
        assertEquals(1, logged("GDTInterstitialAd", "onADClosed"));

        // The first show spent the ad, so this call opens nothing. The test expects a second
        // onADReceive at once, while the load that the close scheduled is still a second away.
        PlatformHandler.showInterstitialAd();
        idleFor(0);
        assertEquals(1, logged("GDTInterstitialAd", "onADOpened"));
        assertEquals(2, logged("GDTInterstitialAd", "onADReceive"));

        // Boundary check: at 999 ms the close's load has not run, and at exactly 1000 ms it
        // answers.
        idleFor(999);
        assertEquals(2, logged("GDTInterstitialAd", "onADReceive"));
        idleFor(1);
        assertEquals(3, logged("GDTInterstitialAd", "onADReceive"));
    }

    @Test
    public void rewardReachesTheGameOnTheGLThreadAndNoAdHandsFalse() throws InterruptedException {
        idleFor(1000);
        PlatformHandler.showRewardAd();
        idleFor(0);
        // The first show played through and rewarded. This one finds the ad spent and must answer
        // false.
        PlatformHandler.showRewardAd();
        idleFor(0);
        assertEquals(Arrays.asList("true on GLThread", "false on GLThread"), handedToGame());

        idleFor(1000);
        // Three loads in all are expected: the one from launch plus two more within this second.
        assertEquals(3, logged("GDTRewardAd", "onADLoad"));
    }

    @Test
    public void bannerSitsBottomCentreAndShowsOnlyWhenVisible() {
        // Only the app id and banner slots are filled, so this helper's banner can load.
        GDTHelper helper = new GDTHelper(activity, "app", "", "", "banner", "");
        idleFor(1000);
        UnifiedBannerView banner = null;
        // Scans the content view's children and keeps the last banner found, since other views may
        // sit beside it.
        for (int i = 0; i < content(activity).getChildCount(); i++) {
            if (content(activity).getChildAt(i) instanceof UnifiedBannerView) {
                banner = (UnifiedBannerView) content(activity).getChildAt(i);
            }
        }
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, logged("GDTBannerAd", "onADReceive"));
        // The banner is loaded but stays invisible until asked to show.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        helper.setBannerVisible(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        helper.setBannerVisible(false);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Hiding only changes visibility; the banner stays attached to its parent.
        assertNotNull(banner.getParent());
    }

    @Test
    public void withoutAnAppIdEveryAdAnswersNoAd() throws InterruptedException {
        // The app id is empty, so GDTAdSdk.answer takes its no-ad branch for each load made from
        // here on.
        GDTHelper helper = new GDTHelper(activity, "", "interstitial", "reward", "", "splash");
        idleFor(1000);
        assertEquals(2, logged("GDTSplashAd", "onNoAD"));
        // A splash with no ad leaves no container in the content view.
        assertEquals(0, content(activity).getChildCount());
        assertEquals(2, logged("GDTInterstitialAd", "onNoAD"));

        helper.showRewardAd();
        idleFor(0);
        // A reward request with nothing loaded is still answered, as false on the GL thread.
        assertEquals(Arrays.asList("false on GLThread"), handedToGame());
    }

}
