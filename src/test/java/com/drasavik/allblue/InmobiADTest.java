/*
 * Runs InmobiAD against the InMobi SDK with no active network, so each load starts and then fails
 * as unreachable. Setup grants network permissions, removes the network, raises the SDK log level
 * and inits InmobiAD, which adds a full-screen overlay as the content view's last child. Tests
 * count the SDK's fetch lines to know how many loads began, and reach the rewarded ad's listener
 * by reflection to feed it reward and failure events directly. InmobiAD is reached through
 * getInstance() in every test, so @After closes its banner.
 */
package com.drasavik.allblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drasavik.ad.InmobiAD;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** InmobiAD on the real InMobi SDK, with no network, as on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class InmobiADTest {
    /**
     * Logged once per interstitial load; the rewarded ad is an InMobiInterstitial too, so its
     * loads count here.
     */
    private static final String FETCH_INTERSTITIAL = "Fetching an Interstitial ad for placement id: 0";
    /**
     * What the game receives when a video is asked for before one has loaded.
     */
    private static final String NOT_READY = "jniCcPayFalied(VideoAd is not ready)";
    private static final String FETCH_BANNER = "Fetching a Banner ad for placement id: 0";

    private AppActivity activity;
    private RelativeLayout overlay;

    @Before
    public void initWithNoNetwork() {
        // received is static; clearing it keeps only this test's callbacks.
        NativeGameShadow.received.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Permissions are granted and the active network removed, so loads start and then fail
        // offline.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // DEBUG lets the SDK's fetch lines reach ShadowLog for sdkLogs() to count.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        InmobiAD.getInstance().init(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @After
    public void closeBanner() {
        InmobiAD.getInstance().closeBannerAd();
    }

    /**
     * Counts exact matches among "[InMobi]" lines; ShadowLog keeps every line of the test, so
     * counts are cumulative.
     */
    private static int sdkLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[InMobi]")) {
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    private InMobiBanner banner() {
        return (InMobiBanner) overlay.getChildAt(0);
    }

    @Test
    public void initPreloadsAndTheBannerLoadsAtTheBottomCentre() {
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        // Two fetches straight after init: the interstitial and the rewarded ad are both
        // preloaded.
        assertEquals(2, sdkLogs(FETCH_INTERSTITIAL));

        InmobiAD.getInstance().showBannerAd();
        // 640 by 100 px is 320 by 50 dp at xhdpi.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        assertEquals(640, params.width);
        assertEquals(100, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        // The failed load is answered through the main looper, and InmobiAD logs the SDK's offline
        // message under its own tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Banner ad failed to load with error: The Internet is unreachable. Please check your Internet connection.",
                ShadowLog.getLogsForTag("InmobiAD").get(0).msg);
    }

    @Test
    public void bannerIsBuiltOnceUntilClosed() {
        InmobiAD.getInstance().showBannerAd();
        InMobiBanner first = banner();
        // A show while a banner exists adds no view and starts no fetch.
        InmobiAD.getInstance().showBannerAd();
        assertEquals(1, overlay.getChildCount());
        assertEquals(1, sdkLogs(FETCH_BANNER));

        InmobiAD.getInstance().closeBannerAd();
        assertEquals(0, overlay.getChildCount());
        // After close, show builds and fetches a new banner, taking the count to 2.
        InmobiAD.getInstance().showBannerAd();
        assertNotSame(first, banner());
        assertEquals(2, sdkLogs(FETCH_BANNER));
    }

    @Test
    public void showWhileLoadingShowsNothingKeepsTheLoadsAndFailsTheVideo() {
        // Both ads are still loading; showing must not restart them, so the fetch count stays at
        // init's two.
        InmobiAD.getInstance().showIntersitialAd();
        InmobiAD.getInstance().showVideoAd(17);
        shadowOf(Looper.getMainLooper()).idle();

        // No started activity means no interstitial was shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, sdkLogs(FETCH_INTERSTITIAL));
        assertEquals(Collections.singletonList(NOT_READY), NativeGameShadow.received);
    }

    @Test
    public void videoRewardAndLoadFailureReachTheGame() {
        InmobiAD.getInstance().showVideoAd(17);
        // The listener is kept in a private field of the SDK's class, found by its type rather
        // than by name.
        InMobiInterstitial video = ReflectionHelpers.getField(InmobiAD.getInstance(), "m_rewardedAd");
        InMobiInterstitial.InterstitialAdListener2 listener = null;
        for (Field field : InMobiInterstitial.class.getDeclaredFields()) {
            if (field.getType() == InMobiInterstitial.InterstitialAdListener2.class) {
                listener = ReflectionHelpers.getField(video, field.getName());
            }
        }

        // Calling the listener plays the SDK's part: a completed reward pays item 17, the item
        // passed to showVideoAd.
        listener.onAdRewardActionCompleted(video, Collections.emptyMap());
        // A load failure sends the status message to the game and starts a reload, the third fetch
        // line.
        listener.onAdLoadFailed(video, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE));
        InmobiAD.getInstance().showVideoAd(17);

        // The second NOT_READY shows the reload had not finished when the video was asked for
        // again.
        assertEquals(Arrays.asList(NOT_READY, "jniCcPaySuccess(17)", "jniCcPayFalied("
                + new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE).getMessage() + ")", NOT_READY),
                NativeGameShadow.received);
        assertEquals(3, sdkLogs(FETCH_INTERSTITIAL));
    }
}
