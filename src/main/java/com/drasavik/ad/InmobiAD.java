/*
 * Wraps the InMobi SDK so one Activity can show a banner, an interstitial and a rewarded video
 * through a single shared instance. init must be called first: it initialises the SDK with the
 * account id, starts preloading both full-screen ads, and adds a full-screen RelativeLayout that
 * hosts the banner. Both full-screen ads follow a preload-then-show cycle. Each show method
 * displays the current object if it is ready and then starts a new load. m_videoLoading and
 * m_interstitialLoading are set when a load starts and cleared by that load's success or failure
 * callback, so a new load is not started while one is in flight. Only the rewarded video reports
 * to AppActivity.
 */
package com.drasavik.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.drasavik.allblue.AppActivity;

import java.util.Map;

public class InmobiAD {
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final InmobiAD ourInstance = new InmobiAD();

    public static InmobiAD getInstance() {
        return ourInstance;
    }

    private final String TAG = "InmobiAD";

    private final String INMOBI_ID = "YOUR_INMOBI_ACCOUNT_ID";
    private final long INMOBI_VIDEOID = 0L;
    private final long INMOBI_BANNERID = 0L;
    private final long INMOBI_INTERSITIALID = 0L;

    private Activity m_activity = null;
    /**
     * Set on each showVideoAd and read when the reward callback fires, so a later call overwrites
     * the item an earlier one will report.
     */
    private int m_item = 0;

    private InMobiInterstitial m_rewardedAd = null;
    private InMobiBanner m_bannerAd = null;
    private InMobiInterstitial m_interstitial = null;
    /**
     * True from the start of a load until its success or failure callback. While true, the show
     * methods do not replace the in-flight ad object.
     */
    private boolean m_videoLoading = false;
    private boolean m_interstitialLoading = false;

    /**
     * Created in init and sized to fill the screen, so the banner's alignment rules place it
     * relative to the whole display.
     */
    private RelativeLayout m_relativelayout = null;

    private InmobiAD() {
    }

    private int toPixelUnits(int dipUnit) {
        float density = m_activity.getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * SDK init runs before the preloads, so it is in place when their ad objects are built.
     */
    public void init(Activity activity) {
        m_activity = activity;
        InMobiSdk.init(m_activity, INMOBI_ID);
        //preload
        preloadVideoAd();
        preloadIntersitialAd();

        // Added over the existing content, so banners appear above it.
        m_relativelayout = new RelativeLayout(m_activity);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        m_activity.addContentView(m_relativelayout, bannerLayoutParams);
    }

    public void showBannerAd() {
        // Builds and loads the banner only once; later calls do nothing until closeBannerAd clears
        // m_bannerAd.
        if (m_bannerAd == null) {
            m_bannerAd = new InMobiBanner(m_activity, INMOBI_BANNERID);
            m_bannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
            m_bannerAd.setListener(new InMobiBanner.BannerAdListener() {
                @Override
                public void onAdLoadSucceeded(final InMobiBanner inMobiBanner) {
                    Log.d(TAG, "banner onAdLoadSucceeded");
                }

                @Override
                public void onAdLoadFailed(final InMobiBanner inMobiBanner, final InMobiAdRequestStatus inMobiAdRequestStatus) {
                    Log.d(TAG, "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
                }

                @Override
                public void onAdDisplayed(final InMobiBanner inMobiBanner) {
                    Log.d(TAG, "banner onAdDisplayed");
                }

                @Override
                public void onAdDismissed(final InMobiBanner inMobiBanner) {
                    Log.d(TAG, "banner onAdDismissed");
                }

                @Override
                public void onAdInteraction(final InMobiBanner inMobiBanner, final Map<Object, Object> map) {
                    Log.d(TAG, "banner onAdInteraction");
                }

                @Override
                public void onUserLeftApplication(final InMobiBanner inMobiBanner) {
                    Log.d(TAG, "banner onUserLeftApplication");
                }

                @Override
                public void onAdRewardActionCompleted(final InMobiBanner inMobiBanner, final Map<Object, Object> map) {
                    Log.d(TAG, "banner onAdRewardActionCompleted");
                }
            });
            // 320x50 dp at the bottom centre, e.g. 640x100 px at density 2.0.
            int width = toPixelUnits(320);
            int height = toPixelUnits(50);
            RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(width, height);
            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            m_bannerAd.setLayoutParams(bannerLayoutParams);
            m_relativelayout.addView(m_bannerAd);

            // Results are only logged by the listener above, so a banner failure never reaches
            // AppActivity.
            m_bannerAd.load();
        }
    }

    /**
     * Drops the banner from the container and clears the reference, so the next showBannerAd
     * builds and loads a new one.
     */
    public void closeBannerAd() {
        m_relativelayout.removeView(m_bannerAd);
        m_bannerAd = null;
    }

    /**
     * If no ad is ready, nothing is shown and no failure is reported. A fresh interstitial
     * replaces the current one unless it is still loading.
     */
    public void showIntersitialAd() {
        // m_interstitial is always assigned by the preload in init, so this call needs init to
        // have run.
        if (m_interstitial.isReady()) {
            m_interstitial.show();
        }
        if (!m_interstitialLoading) {
            preloadIntersitialAd();
        }
    }

    private void preloadIntersitialAd() {
        // This listener only logs and marks the load as ended, so interstitial results never reach
        // AppActivity.
        m_interstitial = new InMobiInterstitial(m_activity, INMOBI_INTERSITIALID, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial ad, Map rewards) {
                Log.i(TAG, "InMobiInterstitial onAdRewardActionCompleted");
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                Log.i(TAG, "InMobiInterstitial onAdDisplayed");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                Log.i(TAG, "InMobiInterstitial onAdDismissed");
            }

            @Override
            public void onAdInteraction(InMobiInterstitial ad, Map params) {
                Log.i(TAG, "InMobiInterstitial onAdInteraction");
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                Log.i(TAG, "InMobiInterstitial onAdLoadSucceeded");
                // Cleared on both success and failure, so the next showIntersitialAd may start a
                // fresh load.
                m_interstitialLoading = false;
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                Log.i(TAG, "InMobiInterstitial onAdDisplayFailed");
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                Log.i(TAG, "InMobiInterstitial onAdWillDisplay");
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus requestStatus) {
                Log.i(TAG, "InMobiInterstitial onAdLoadFailed");
                m_interstitialLoading = false;

            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                Log.i(TAG, "InMobiInterstitial onAdReceived");
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial ad) {
                Log.i(TAG, "InMobiInterstitial onUserLeftApplication");
            }
        });
        // Set before load() so that a callback fired during load() can still clear it without
        // being overwritten afterwards.
        m_interstitialLoading = true;
        m_interstitial.load();
    }

    public void showVideoAd(int item) {
        Log.i(TAG, "showVideoAd");
        m_item = item;
        // When the ad is not ready the caller is told at once.
        if (m_rewardedAd.isReady()) {
            // The shown object is replaced by the preload below, but its listener still fires the
            // reward callback with the current m_item.
            m_rewardedAd.show();
            Log.i(TAG, "showVideoAd isReady");
        } else {
            AppActivity.jniCcPayFalied("VideoAd is not ready");
        }
        // Replaces m_rewardedAd with a new load, even right after show(), unless it is still loading.
        if (!m_videoLoading) {
            preloadVideoAd();
        }
    }

    private void preloadVideoAd() {
        // Each preload builds a new object and listener and drops the reference to the previous
        // one.
        m_rewardedAd = new InMobiInterstitial(m_activity, INMOBI_VIDEOID, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial ad, Map rewards) {
                // The reward callback is the only path that reports success for the video, and it
                // uses m_item as it is when the callback fires.
                AppActivity.jniCcPaySuccess(m_item);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                Log.i(TAG, "VideoAd onAdDisplayed");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                Log.i(TAG, "VideoAd onAdDismissed");
            }

            @Override
            public void onAdInteraction(InMobiInterstitial ad, Map params) {
                Log.i(TAG, "VideoAd onAdInteraction");
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                Log.i(TAG, "VideoAd onAdLoadSucceeded");
                // Cleared on success and failure alike; if neither callback arrives, the flag
                // stays true and showVideoAd stops starting new loads.
                m_videoLoading = false;
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                Log.i(TAG, "VideoAd onAdDisplayFailed");
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                Log.i(TAG, "VideoAd onAdWillDisplay");
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus requestStatus) {
                Log.i(TAG, "VideoAd onAdLoadFailed:" + requestStatus.getMessage());
                m_videoLoading = false;
                // Reported even when no show was requested, e.g. the preload started by init
                // failing still calls jniCcPayFalied.
                AppActivity.jniCcPayFalied(requestStatus.getMessage());
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                Log.i(TAG, "VideoAd onAdReceived");
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial ad) {
                Log.i(TAG, "VideoAd onUserLeftApplication");
            }
        });
        // Set before load(), as in the interstitial preload, so a callback fired during load() is
        // not overwritten.
        m_videoLoading = true;
        m_rewardedAd.load();
    }
}
