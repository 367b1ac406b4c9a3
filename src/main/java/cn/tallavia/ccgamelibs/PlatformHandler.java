/*
 * Static bridge between the game engine and Android. It holds the AppActivity set by init and
 * exposes calls for toasts, sharing, web pages, store rating, the exit dialog, screen-shape checks
 * and ads. Most methods return early until init has run, then post their work to the UI thread. Ad
 * calls forward to a GDTHelper created by initAds and are ignored before it exists, while
 * rewardHandle returns ad results to native code on the GL thread.
 */
package cn.tallavia.ccgamelibs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.tallavia.flycannon.AppActivity;
import cn.tallavia.flycannon.R;

public class PlatformHandler {

    /**
     * Set by init; initAds passes it to GDTHelper, so init must run first.
     */
    private static AppActivity mActivity;

    private static GDTHelper adHelper;

    /**
     * Read by GDTHelper.initAds about a second after initAds, so it must be set before then for a
     * splash to appear.
     */
    public static boolean isNeedSplashAd = false;

    public static void init(AppActivity activity) {
        mActivity = activity;
    }

    public static void initAds() {
        // The banner id is empty, so GDTHelper creates no banner and setBannerVisible has no
        // effect.
        adHelper = new GDTHelper(mActivity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_AD_ID", "YOUR_REWARD_AD_ID", "", "YOUR_SPLASH_AD_ID");
    }

    /**
     * Ignores a null or empty message; the toast is built on the UI thread.
     */
    public static void showToast(final String msg) {
        if (mActivity == null || msg == null || msg.isEmpty()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static boolean isShowShareBtn() {
        return true;
    }

    /**
     * Starts a plain-text send intent directly on the calling thread, with the message as its
     * text.
     */
    public static void shareGame(String msg) {
        if (mActivity == null) {
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.setType("text/plain");
        mActivity.startActivity(shareIntent);
    }

    /**
     * Opens the URL with a view intent; when no app can handle it, the exception is caught and
     * only printed.
     */
    public static void openWebUrl(final String urlStr) {
        if (mActivity == null || urlStr == null || urlStr.isEmpty()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(urlStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    if (mActivity != null) {
                        mActivity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the confirm dialog on the UI thread; OK kills the process, and Cancel only dismisses.
     */
    public static void showExitView() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog quitDialog = new AlertDialog.Builder(mActivity).setIcon(R.mipmap.ic_launcher)
                        .setTitle(com.qq.e.R.string.app_name)
                        .setMessage(R.string.quit_msg)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                quitDialog.show();
            }
        });
    }

    /**
     * Ends the app by killing its own process, with no activity teardown step.
     */
    public static void exitGame() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public static boolean isShowMoreGames() {
        return true;
    }

    /**
     * Despite its name, it opens the PrivacyManager panel.
     */
    public static void showMoreGames() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyManager.getInstance(mActivity).showPrivacyPanel();
            }
        });
    }

    public static boolean isShowRateGame() {
        return true;
    }

    /**
     * Reads the package name via PackageManager; when the lookup fails the name stays empty and no
     * intent is sent. Otherwise it opens the store details page for this package, printing the
     * error if no store app exists.
     */
    public static void rateGame() {
        if (mActivity == null) {
            return;
        }

        String packageName = "";

        PackageManager pm = mActivity.getPackageManager();
        try {
            PackageInfo appInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
            packageName = appInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageName != null && !packageName.isEmpty()) {
            final String tempPackage = packageName;

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse("market://details?id=" + tempPackage);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);

                    try {
                        if (mActivity != null) {
                            mActivity.startActivity(it);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static boolean isNeedPrivacy() {
        return false;
    }

    /**
     * True only on Android P or later when the window reports a display cutout.
     */
    public static boolean isBangsScreen() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                && mActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
    }

    /**
     * Treats a width-to-height ratio of 0.72 or more as a tablet: 1080x1920 gives 0.5625, so
     * false, while 1536x2048 gives 0.75, so true.
     */
    public static boolean isPad() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float ratio = (float) dm.widthPixels / dm.heightPixels;

        return ratio >= 0.72;
    }

    /**
     * Opens a fixed privacy-policy page in a viewer app on the UI thread.
     */
    public static void showPrivacy() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app-docs.example/app/flycannon/privacy.html"));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Same as showPrivacy, with the user-agreement page.
     */
    public static void showUserAgreement() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app-docs.example/app/flycannon/agreement.html"));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Each ad method forwards to the helper and does nothing before initAds has created it.
     */
    public static void loadInterstitialAd() {
        if (adHelper != null) {
            adHelper.loadInterstitialAd();
        }
    }

    public static void showInterstitialAd() {
        if (adHelper != null) {
            adHelper.showInterstitialAd();
        }
    }

    public static void loadRewardAd() {
        if (adHelper != null) {
            adHelper.loadRewardAd();
        }
    }

    public static void showRewardAd() {
        if (adHelper != null) {
            adHelper.showRewardAd();
        }
    }

    /**
     * Implemented in the native game library; it receives whether the player earned the reward.
     */
    public static native void rewardAdHandle(boolean isNeedReward);

    /**
     * Posts to the GL thread so the native handler runs on the engine's rendering thread; the
     * amount is not forwarded, and nothing happens before init.
     */
    public static void rewardHandle(boolean isNeedReward, int amount) {
        if (mActivity != null) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    rewardAdHandle(isNeedReward);
                }
            });
        }
    }

}
