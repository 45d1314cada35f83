/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): the native
 * video ad loader. A load is answered later on the main looper; with no ad served (the default)
 * it answers onNoAD. Only a test's own call to serve(...) makes it serve an ad.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {
    private static final int NO_AD = 404;

    /** What a load is answered with. */
    public enum Serve { NO_AD, VIDEO, NOT_VIDEO, BROKEN_VIDEO }

    private static Serve serving = Serve.NO_AD;

    private final NativeMediaADListener listener;

    public static void serve(Serve kind) {
        serving = kind;
    }

    public interface NativeMediaADListener {

        void onADLoaded(List<NativeMediaADData> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeMediaADData ad);

        void onADError(NativeMediaADData adData, int errorCode);

        void onADVideoLoaded(NativeMediaADData adData);

        void onADExposure(NativeMediaADData adData);

        void onADClicked(NativeMediaADData adData);
    }

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.listener = listener;
    }

    public void loadAD(final int count) {
        final Serve kind = serving;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (kind == Serve.NO_AD) {
                    listener.onNoAD(NO_AD);
                    return;
                }
                List<NativeMediaADData> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeMediaADData(listener, kind));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
