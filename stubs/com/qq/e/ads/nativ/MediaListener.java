/*
 * Stand-in for Tencent's GDT ad SDK (an ad service, not served by any registry): what a native
 * video ad's playback reports.
 */
package com.qq.e.ads.nativ;

public interface MediaListener {

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(int errorCode);

    void onReplayButtonClicked();

    void onADButtonClicked();

    void onFullScreenChanged(boolean inFullScreen);
}
