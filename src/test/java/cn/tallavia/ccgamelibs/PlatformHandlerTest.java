/*
 * Robolectric tests of the calls the game makes through PlatformHandler: launch splash, toast,
 * share, web links, exit, the privacy panel behind more games, store rating, screen checks and the
 * documents. Each test launches AppActivity anew. The static helpers launchApp, idleFor, logged
 * and content are also used by GDTHelperTest. The main looper is paused, so anything posted to it,
 * such as ad callbacks, runs only when a test idles it.
 */
package cn.tallavia.ccgamelibs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.tallavia.flycannon.AppActivity;
import cn.tallavia.flycannon.R;

@RunWith(RobolectricTestRunner.class)
public class PlatformHandlerTest {

    /**
     * Pages the documents are expected to open, whether reached directly or through the privacy
     * panel's buttons.
     */
    static final String PRIVACY_URL = "https://app-docs.example/app/flycannon/privacy.html";
    static final String AGREEMENT_URL = "https://app-docs.example/app/flycannon/agreement.html";

    private AppActivity activity;

    @Before
    public void launch() {
        activity = launchApp();
    }

    static AppActivity launchApp() {
        // setup() drives create, start and resume, so AppActivity.onCreate has already run init
        // and initAds when this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then. Zero runs
        // only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static long logged(String tag, String msg) {
        // Counts messages under tag that equal msg exactly, from the start of the test up to now.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(msg)).count();
    }

    static ViewGroup content(AppActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private Intent nextStarted() {
        // Pops the next intent started from this activity, or returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog clicked(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main looper, such as the dismissal, before the caller
        // checks the dialog.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void launchShowsTheSplashOverTheGameThenRemovesItAndLoadsTheAds() {
        // At 1 s the splash is showing: a single full-size container over the game, holding the ad
        // view.
        idleFor(1000);
        FrameLayout container = (FrameLayout) content(activity).getChildAt(0);
        assertEquals(1, content(activity).getChildCount());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        assertEquals(1, container.getChildCount());
        assertEquals(1, logged("GDTSplashAd", "onADPresent"));

        // The splash lasts 3 s in all. Once it is dismissed, its container is removed and the
        // interstitial and reward ads are expected to have loaded once each.
        idleFor(3000);
        assertEquals(1, logged("GDTSplashAd", "onADDismissed"));
        assertEquals(0, content(activity).getChildCount());
        assertEquals(1, logged("GDTInterstitialAd", "onADReceive"));
        assertEquals(1, logged("GDTRewardAd", "onADLoad"));
    }

    @Test
    public void toastShowsLongOnlyWithAMessage() {
        // Null and empty messages must show no toast at all.
        PlatformHandler.showToast(null);
        PlatformHandler.showToast("");
        assertEquals(0, ShadowToast.shownToastCount());

        PlatformHandler.showToast("Level cleared");
        assertEquals("Level cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void shareSendsTheMessageAsPlainText() {
        assertTrue(PlatformHandler.isShowShareBtn());
        PlatformHandler.shareGame("Beat my score");

        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("Beat my score", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void webUrlOpensOnlyWhenGivenAndNoAppIsOnlyLogged() {
        // Null and empty URLs must start nothing.
        PlatformHandler.openWebUrl(null);
        PlatformHandler.openWebUrl("");
        assertNull(nextStarted());

        PlatformHandler.openWebUrl("https://example.com/news");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());

        // With checkActivities on, starting an intent that no activity resolves throws. openWebUrl
        // is expected to only log, so no intent is recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        PlatformHandler.openWebUrl("https://example.com/news");
        assertNull(nextStarted());
    }

    @Test
    public void exitDialogCancelOnlyClosesAndOkKillsTheProcess() {
        PlatformHandler.showExitView();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.mipmap.ic_launcher, shadowOf(dialog).getIconId());
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.quit_msg), shadowOf(dialog).getMessage());

        // Cancel closes the dialog and leaves the process alive.
        assertFalse(clicked(dialog, DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A new dialog is needed because the first was dismissed.
        PlatformHandler.showExitView();
        clicked(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitGameKillsTheProcess() {
        PlatformHandler.exitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void moreGamesOpensThePrivacyPanelOnTheLatestActivity() {
        assertTrue(PlatformHandler.isShowMoreGames());
        PlatformHandler.showMoreGames();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // After a second launch, the panel must build on the new activity, since getInstance
        // stores whichever activity it was last given.
        AppActivity relaunched = launchApp();
        PlatformHandler.showMoreGames();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's context wraps the activity, so the test unwraps it with getBaseContext to
        // compare.
        assertSame(relaunched, ((ContextWrapper) panel.getContext()).getBaseContext());
        clicked(panel, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PRIVACY_URL, shadowOf(relaunched).getNextStartedActivity().getDataString());

        PlatformHandler.showMoreGames();
        // The neutral button leads to the user agreement page.
        clicked(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(AGREEMENT_URL, shadowOf(relaunched).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateOpensTheStorePageOfTheApp() {
        assertTrue(PlatformHandler.isShowRateGame());
        PlatformHandler.rateGame();

        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is addressed by the app's package name.
        assertEquals("market://details?id=cn.tallavia.flycannon", intent.getDataString());
    }

    @Test
    public void phoneScreenHasNoCutoutAndIsNoPad() {
        // The default Robolectric device is a plain phone screen.
        assertFalse(PlatformHandler.isBangsScreen());
        assertFalse(PlatformHandler.isPad());
    }

    @Test
    @Config(qualifiers = "w1536dp-h2048dp")
    public void screenOfThreeByFourIsAPad() {
        assertTrue(PlatformHandler.isPad());
    }

    @Test
    public void documentsOpenTheirPagesWithoutConsent() {
        // No consent is needed, yet both documents still open on request.
        assertFalse(PlatformHandler.isNeedPrivacy());

        PlatformHandler.showPrivacy();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PRIVACY_URL, intent.getDataString());

        PlatformHandler.showUserAgreement();
        assertEquals(AGREEMENT_URL, nextStarted().getDataString());
    }

}
