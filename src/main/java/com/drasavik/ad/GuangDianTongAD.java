/*
 * Wraps an ad SDK (com.qq.e) so one Activity can show a bottom banner, an interstitial and a
 * native video ad through a single shared instance. init must run first: it stores the activity
 * and adds an empty LinearLayout strip near the bottom centre, and every later view-building call
 * and both density helpers depend on that activity. Banner and interstitial objects are built on
 * their first show call and reused for later reloads. Video runs showVideoAd, then
 * initNativeVideoAD (once), then loadAD; the load listener keeps the first returned ad, and once
 * its material is loaded bindMediaView plays it in the MediaView. Completion or a click calls
 * AppActivity.jniCcPaySuccess with the stored item, failures call jniCcPayFalied with a message,
 * and onResume, onPause and onDestroy forward to the current video ad.
 */
package com.drasavik.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drasavik.allblue.AppActivity;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

public class GuangDianTongAD {
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final GuangDianTongAD ourInstance = new GuangDianTongAD();

    public static GuangDianTongAD getInstance() {
        return ourInstance;
    }

    private final String TAG = "GuangDianTongAD";

    /**
     * Each id is turned into a string with String.valueOf and passed to the SDK constructors.
     */
    private final long GDT_ID = 0L;
    private final long GDT_BANNER_PLACEID = 0L;
    private final long GDT_INTERSITIAL_PLACEID = 0L;
    private final long GDT_VIDEO_PLACEID = 0L;
    private BannerView m_banner = null;
    private InterstitialAD m_interstitialAD = null;

    /**
     * Created in init; the banner is added to and removed from this strip.
     */
    LinearLayout m_linearLayout = null;
    LinearLayout.LayoutParams m_bannerLayoutParams = null;

    /**
     * Overwritten by every showVideoAd call, so a success reported later carries the item of the
     * most recent request.
     */
    private int m_item = 0;

    //视频广告
    private NativeMediaADData m_videoAD = null;
    /**
     * Stays null until the first showVideoAd; being non-null is what marks the video path as set
     * up.
     */
    private NativeMediaAD m_videoADManager;
    private MediaView m_mediaView;
    private ImageView m_imagePoster;
    private Activity m_activity = null;

    private GuangDianTongAD() {

    }


    /**
     * Multiplies by the screen density and rounds, e.g. 320 dp at density 2.0 gives 640 px. Needs
     * init to have set m_activity.
     */
    private int toPixelUnits(int dipUnit) {
        float density = m_activity.getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * Divides by density and rounds, e.g. 150 px at density 3.0 gives 50 dp.
     */
    private int toDipUnits(int pixelUnit) {
        float density = m_activity.getResources().getDisplayMetrics().density;
        Log.i(TAG, "density:" + density);
        return Math.round(pixelUnit / density);
    }

    public void init(Activity activity) {
        m_activity = activity;
        //初始化广点通北极光BannerView
        m_linearLayout = new LinearLayout(m_activity);
        // The strip is 320 dp wide and takes MATCH_PARENT height.
        m_bannerLayoutParams = new LinearLayout.LayoutParams(toPixelUnits(320), LinearLayout.LayoutParams.MATCH_PARENT);
        //获取屏幕宽度和高度
        DisplayMetrics dm = m_activity.getResources().getDisplayMetrics();
        int scenewidth = dm.widthPixels;
        int sceneheight = dm.heightPixels;
        // Centres the strip and puts its top 50 dp above the bottom edge, e.g. a 1080x1920 px
        // screen at density 3 gives leftMargin 540 - 480 = 60 and topMargin 1920 - 150 = 1770.
        m_bannerLayoutParams.leftMargin = (scenewidth / 2) - toPixelUnits(320) / 2;
        m_bannerLayoutParams.topMargin = sceneheight - toPixelUnits(50);
        // addContentView layers the strip over the activity's existing content rather than
        // replacing it.
        m_activity.addContentView(m_linearLayout, m_bannerLayoutParams);
    }

    public void showBannerAd() {
        // The banner and its listener are built only once; later calls skip this block and just
        // call loadAD again.
        if (m_banner == null) {
            Log.i("GDT_AD", "showBannerAd");
            // 第一个参数：应用的APPID，第二个参数：应用的广告位ID
            m_banner = new BannerView(m_activity, ADSize.BANNER, String.valueOf(GDT_ID), String.valueOf(GDT_BANNER_PLACEID));
            m_banner.setRefresh(30);
            m_banner.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(int errorCode) {
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
                }

                @Override
                public void onADReceiv() {
                    Log.i("AD_DEMO", "ONBannerReceive");
                }
            });
            m_linearLayout.addView(m_banner);
        }
        if (m_banner != null) {
            Log.i("GDT_AD", "load ad");
            m_banner.loadAD();
        }
    }

    /**
     * Destroys the banner and clears the field so the next showBannerAd builds a fresh one; does
     * nothing when no banner exists.
     */
    public void closeBannerAd() {
        if (m_banner != null) {
            m_linearLayout.removeAllViews();
            m_banner.destroy();
            m_banner = null;
        }
    }

    /**
     * Shows nothing directly: each call starts a load, and the listener shows the ad when
     * onADReceive fires. A failed load is only logged and never reaches AppActivity.
     */
    public void showIntersitialAd() {
        if (m_interstitialAD == null) {
            // 1. 初始化InterstitialAD
            m_interstitialAD = new InterstitialAD(m_activity, String.valueOf(GDT_ID), String.valueOf(GDT_INTERSITIAL_PLACEID));
            m_interstitialAD.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onNoAD(int errorCode) {
                    Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
                }

                @Override
                public void onADReceive() {
                    m_interstitialAD.show();
                }
            });
            // 2. 加载广告
        }
        if (m_interstitialAD != null) {
            m_interstitialAD.loadAD();
        }
    }

    public void showVideoAd(int item) {
        m_item = item;
        if (m_videoADManager == null) {
            initNativeVideoAD();
        }
        loadAD();
    }

    /**
     * Builds the MediaView (full width, wrap content) and adds it over the content, then the
     * poster and the load listener. Runs once, because showVideoAd calls it only while
     * m_videoADManager is null.
     */
    private void initNativeVideoAD() {
        m_mediaView = new MediaView(m_activity.getApplicationContext());
        RelativeLayout.LayoutParams media_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        m_mediaView.setLayoutParams(media_params);
        m_activity.addContentView(m_mediaView, media_params);

        m_imagePoster = new ImageView(m_activity);
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toPixelUnits(200));
        // The poster is given a 200 dp height here; bindMediaView sets it GONE when a video ad is
        // bound.
        m_imagePoster.setLayoutParams(image_params);

        // 加载广告回调接口
        NativeMediaAD.NativeMediaADListener listener = new NativeMediaAD.NativeMediaADListener() {

            @Override
            public void onADLoaded(List<NativeMediaADData> list) {
                // Only the first ad in the list is kept; an empty list leaves m_videoAD unchanged
                // and reports nothing.
                if (list.size() > 0) {
                    m_videoAD = list.get(0);
                    if (m_videoAD.isVideoAD()) {
                        // Playback does not start here; it waits for onADVideoLoaded, which calls
                        // bindMediaView.
                        m_videoAD.preLoadVideo();
                        Log.i(TAG, "这是一条视频广告");
                    } else {
                        Log.i(TAG, "这不是一条视频广告");
                        // An ad that is not a video is reported as a failure.
                        AppActivity.jniCcPayFalied("这不是一条视频广告");
                    }
                }
            }

            @Override
            public void onNoAD(int eCode) {
                Toast.makeText(m_activity, String.format("广告加载失败，错误码：%d", eCode), Toast.LENGTH_SHORT).show();
                AppActivity.jniCcPayFalied(String.format("广告加载失败，错误码：%d", eCode));
            }

            @Override
            public void onADStatusChanged(NativeMediaADData ad) {
                if (ad == null || !ad.equals(m_videoAD)) {
                    return;
                }
            }

            @Override
            public void onADError(NativeMediaADData adData, int errorCode) {
                Log.i(TAG, adData.getTitle() + " onADError: " + errorCode);
                AppActivity.jniCcPayFalied("视频出错" + errorCode);
            }

            @Override
            public void onADVideoLoaded(NativeMediaADData adData) {
                Log.i(TAG, adData.getTitle() + " ---> 视频素材加载完成");
                // m_videoAD was set in onADLoaded before this material-loaded callback.
                bindMediaView();
            }

            @Override
            public void onADExposure(NativeMediaADData adData) {
                Log.i(TAG, adData.getTitle() + " onADExposure");
            }

            @Override
            public void onADClicked(NativeMediaADData adData) {
                Log.i(TAG, adData.getTitle() + " onADClicked");
                // A click also reports success with m_item, the same way video completion does.
                AppActivity.jniCcPaySuccess(m_item);
            }
        };
        m_videoADManager = new NativeMediaAD(m_activity.getApplicationContext(), String.valueOf(GDT_ID), String.valueOf(GDT_VIDEO_PLACEID), listener);
    }

    /**
     * Reads m_videoAD without a null check, so it relies on onADLoaded having stored an ad, which
     * is the only way onADVideoLoaded calls it.
     */
    private void bindMediaView() {
        if (m_videoAD.isVideoAD()) {
            m_imagePoster.setVisibility(View.GONE);
            m_mediaView.setVisibility(View.VISIBLE);

            // The view is bound before play() so the video renders into m_mediaView.
            m_videoAD.bindView(m_mediaView, true);
            m_videoAD.play();
            m_videoAD.setMediaListener(new MediaListener() {
                @Override
                public void onVideoReady(long videoDuration) {
                    Log.i(TAG, "onVideoReady, videoDuration = " + videoDuration);
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.i(TAG, "onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG, "onVideoComplete");
                    // Hiding the view before reporting clears the video off the screen after both
                    // completion and error.
                    m_mediaView.setVisibility(View.GONE);
                    AppActivity.jniCcPaySuccess(m_item);
                }

                @Override
                public void onVideoError(int errorCode) {
                    Log.i(TAG, "onVideoError, errorCode: " + errorCode);
                    m_mediaView.setVisibility(View.GONE);
                    AppActivity.jniCcPayFalied("视频播放时出现错误");
                }

                @Override
                public void onReplayButtonClicked() {
                    Log.i(TAG, "onReplayButtonClicked");
                }

                @Override
                public void onADButtonClicked() {
                    Log.i(TAG, "onADButtonClicked");
                }

                @Override
                public void onFullScreenChanged(boolean inFullScreen) {
                    Log.i(TAG, "onFullScreenChanged, inFullScreen = " + inFullScreen);
                    // Sound follows full-screen state, on when full screen and off otherwise.
                    if (inFullScreen) {
                        // 全屏时开启声音，非全屏时关闭声音
                        m_videoAD.setVolumeOn(true);
                    } else {
                        m_videoAD.setVolumeOn(false);
                    }
                }
            });

        }
    }

    /**
     * Requests one ad. Any exception from the request is shown as a Toast and reported through
     * jniCcPayFalied instead of propagating.
     */
    private void loadAD() {
        if (m_videoADManager != null) {
            try {
                m_videoADManager.loadAD(1);
            } catch (Exception e) {
                Toast.makeText(m_activity, "加载失败", Toast.LENGTH_SHORT).show();
                AppActivity.jniCcPayFalied("视频加载失败");
            }
        }
    }

    /**
     * These three must be called from the host activity's lifecycle; each does nothing until a
     * video ad has been loaded.
     */
    protected void onResume() {
        if (m_videoAD != null) {
            m_videoAD.resume();
        }
    }

    protected void onPause() {
        if (m_videoAD != null) {
            m_videoAD.stop();
        }
    }

    protected void onDestroy() {
        if (m_videoAD != null) {
            m_videoAD.destroy();
        }
    }
}
