/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): a banner view.
 * A load is answered later on the main looper; with no ad served (the default) it answers onNoAD.
 * Only a test's own call to serveAds(true) makes it serve one. No automatic refresh.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private static final int NO_AD = 404;

    private static boolean serving = false;

    private AbstractBannerADListener listener;
    private boolean destroyed = false;

    public static void serveAds(boolean serve) {
        serving = serve;
    }

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final boolean served = serving;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (served) {
                    listener.onADReceiv();
                } else {
                    listener.onNoAD(NO_AD);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
