/*
 * Builds a three-button alert dialog over the stored activity. The positive button hands off to
 * PlatformHandler.showPrivacy, the neutral one to PlatformHandler.showUserAgreement, and cancel
 * only dismisses. getInstance must run before showPrivacyPanel, because the dialog is built from
 * the activity that call stores.
 */
package cn.tallavia.ccgamelibs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.tallavia.flycannon.R;

/**
 * The privacy panel, from which the privacy policy and the user agreement open. There is one
 * instance, and it shows on the activity handed to the latest getInstance() call.
 */
public class PrivacyManager {

    private static PrivacyManager sInstance;

    /**
     * Each getInstance call overwrites this, and the static instance holds it. An older activity
     * therefore stays referenced until the next call replaces it.
     */
    private Activity mActivity;

    public static PrivacyManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new PrivacyManager();
        }

        sInstance.mActivity = activity;
        return sInstance;
    }

    public void showPrivacyPanel() {
        // Each call builds and shows a new dialog, so two calls stack two panels.
        new AlertDialog.Builder(mActivity).setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_msg)
                .setPositiveButton(R.string.privacy_policy, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlatformHandler.showPrivacy();
                    }
                })
                .setNeutralButton(R.string.user_agreement, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlatformHandler.showUserAgreement();
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create().show();
    }

}
