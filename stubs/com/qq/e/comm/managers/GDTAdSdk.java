/*
 * Stand-in for the ad SDK's set-up: it keeps the app id, and every load of this stand-in answers by
 * it later on the main thread, filling with a non-empty app id and answering "no ad" without one.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class GDTAdSdk {

    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    /** Posts fill, or noAd when the SDK has no app id, to the main thread. */
    public static void answer(Runnable fill, Runnable noAd) {
        post(0, sAppId != null && !sAppId.isEmpty() ? fill : noAd);
    }

    /** Posts the steps, in order, to the main thread delayMillis from now. */
    public static void post(long delayMillis, Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.postDelayed(step, delayMillis);
        }
    }

    /** The view that a filled splash or banner shows: its label on a solid colour. */
    public static TextView adView(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1E5AA8);
        return view;
    }

}
