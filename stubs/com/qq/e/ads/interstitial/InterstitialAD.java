/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): an
 * interstitial. A load is answered later on the main looper; with no ad served (the default) it
 * answers onNoAD. Only a test's own call to serveAds(true) makes it serve one; show() opens it
 * as a plain dialog.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAD {
    private static final int NO_AD = 404;

    private static boolean serving = false;

    private final Activity activity;
    private AbstractInterstitialADListener listener;

    public static void serveAds(boolean serve) {
        serving = serve;
    }

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final boolean served = serving;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (served) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(NO_AD);
                }
            }
        });
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        TextView ad = new TextView(activity);
        ad.setText("AD");
        dialog.setContentView(ad);
        dialog.show();
    }
}
