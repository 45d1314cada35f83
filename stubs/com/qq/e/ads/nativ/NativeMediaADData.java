/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): one native ad.
 * A video ad pre-loads, then plays to its end (a BROKEN_VIDEO one ends in onVideoError); each step
 * is answered later on the main looper. A click on the bound view is the ad's click.
 */
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeMediaADData {
    private static final long DURATION = 15000L;
    private static final int VIDEO_ERROR = 500;

    private final NativeMediaAD.NativeMediaADListener listener;
    private final NativeMediaAD.Serve kind;
    private MediaListener mediaListener;

    NativeMediaADData(NativeMediaAD.NativeMediaADListener listener, NativeMediaAD.Serve kind) {
        this.listener = listener;
        this.kind = kind;
    }

    public boolean isVideoAD() {
        return kind != NativeMediaAD.Serve.NOT_VIDEO;
    }

    public String getTitle() {
        return kind.name();
    }

    public void preLoadVideo() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADVideoLoaded(NativeMediaADData.this);
            }
        });
    }

    public void bindView(MediaView view, boolean useDefaultController) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeMediaADData.this);
            }
        });
    }

    public void play() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener == null) {
                    return;
                }
                mediaListener.onVideoReady(DURATION);
                mediaListener.onVideoStart();
                if (kind == NativeMediaAD.Serve.BROKEN_VIDEO) {
                    mediaListener.onVideoError(VIDEO_ERROR);
                } else {
                    mediaListener.onVideoComplete();
                }
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVolumeOn(boolean on) {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void destroy() {
        mediaListener = null;
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
