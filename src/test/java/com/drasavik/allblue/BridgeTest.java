/*
 * Drives the static bridge methods the native game calls on AppActivity and checks their effects
 * on the ad container, dialogs, the AD_DEMO log and the callbacks NativeGameShadow records. The ad
 * classes answer each load by posting to the main looper, so idle() and runOneTask() decide
 * exactly when answers arrive. Ads are served only where a test switches them on; @After closes
 * the banner and resets those static switches for the next test.
 */
package com.drasavik.allblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drasavik.ad.GuangDianTongAD;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The native game's bridge calls, through GuangDianTongAD and the GDT stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class BridgeTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // received is static, so it is emptied before the new activity can send anything.
        NativeGameShadow.received.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Init must come first: container() expects the container it adds to be the content view's
        // last child.
        AppActivity.jinCjInitAD(0);
    }

    @After
    public void serveNoAds() {
        // Closing destroys any banner so a load still queued cannot answer into the next test.
        AppActivity.jinCjCloseBanner(0);
        BannerView.serveAds(false);
        InterstitialAD.serveAds(false);
        NativeMediaAD.serve(NativeMediaAD.Serve.NO_AD);
    }

    private static void idle() {
        // Runs every task due on the main looper, including tasks those tasks post, so all pending
        // ad answers arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LinearLayout container() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game's view is child 0; init adds the container after it.
        return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initAdsPutsA320dpContainerAtTheBottomCentre() {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container().getLayoutParams();

        // At xhdpi one dp is two pixels, so 320dp is 640px; a 640dp screen is 1280px wide, giving
        // a left margin of (1280 - 640) / 2 = 320. The top margin leaves the bottom 100px, 50dp.
        assertEquals(640, params.width);
        assertEquals((screen.widthPixels - 640) / 2, params.leftMargin);
        assertEquals(screen.heightPixels - 100, params.topMargin);
    }

    @Test
    public void bannerLoadsOnEachShowAndCloseDestroysIt() {
        BannerView.serveAds(true);
        AppActivity.jinCjShowBanner(0);
        // The show adds the banner at once; its load answer is still queued.
        BannerView banner = (BannerView) container().getChildAt(0);
        AppActivity.jinCjShowBanner(0);
        idle();
        // The second show reloads the same view: two queued loads give two ONBannerReceive lines
        // and no new view.
        assertSame(banner, container().getChildAt(0));
        assertEquals(Arrays.asList("ONBannerReceive", "ONBannerReceive"), logs("AD_DEMO"));

        AppActivity.jinCjCloseBanner(0);
        // Close removes the banner, and the next show must build a new one.
        assertEquals(0, container().getChildCount());
        AppActivity.jinCjShowBanner(0);
        assertNotSame(banner, container().getChildAt(0));
    }

    @Test
    public void closedBannerGetsNoAnswerAndNoAdIsOnlyLogged() {
        // Loads answer no ad by default; closing before idle() makes the destroyed banner drop
        // that answer, so nothing is logged.
        AppActivity.jinCjShowBanner(0);
        AppActivity.jinCjCloseBanner(0);
        idle();
        assertEquals(Collections.emptyList(), logs("AD_DEMO"));

        AppActivity.jinCjShowBanner(0);
        idle();
        // 404 is the no-ad code the banner answers with.
        assertEquals(Collections.singletonList("BannerNoAD，eCode=404"), logs("AD_DEMO"));
    }

    @Test
    public void interstitialLoadsOnEachCallAndShowsWhenReceived() {
        InterstitialAD.serveAds(true);
        AppActivity.jinCjShowIntersitial(0);
        AppActivity.jinCjShowIntersitial(0);
        // Both loads are only queued, so nothing shows before the looper runs.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        idle();
        // Each call loads its own interstitial and each answer shows one dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoForItem17PlaysOnScreenAndPaysWhenItCompletes() {
        // Drains what is already queued, so the single steps below run only this video's tasks.
        idle();
        NativeMediaAD.serve(NativeMediaAD.Serve.VIDEO);
        // Nothing reaches the game until the video completes.
        AppActivity.jniCjOpenPayView("uuid", 17, 1, "video", "order");
        assertEquals(Collections.emptyList(), NativeGameShadow.received);
        // The media view is private, so reflection fetches it to check its visibility during
        // playback.
        MediaView video = ReflectionHelpers.getField(GuangDianTongAD.getInstance(), "m_mediaView");
        // The load answer and the pre-load answer each come in their own posted task; after these
        // two the view is shown, while playback is still queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(video.isShown());

        idle();
        // Completion pays the same item, 17, and hides the view again.
        assertEquals(Collections.singletonList("jniCcPaySuccess(17)"), NativeGameShadow.received);
        assertFalse(video.isShown());
    }

    @Test
    public void videoFailuresReachTheGameAndOtherItemsDoNothing() {
        // With no ad served the failure carries the 404 code to the game.
        AppActivity.jniCjOpenPayView("uuid", 17, 1, "video", "order");
        idle();
        NativeMediaAD.serve(NativeMediaAD.Serve.NOT_VIDEO);
        AppActivity.jniCjOpenPayView("uuid", 17, 1, "video", "order");
        idle();
        // A broken video starts, then reports a playback error; the view ends hidden.
        NativeMediaAD.serve(NativeMediaAD.Serve.BROKEN_VIDEO);
        AppActivity.jniCjOpenPayView("uuid", 17, 1, "video", "order");
        idle();
        assertFalse(ReflectionHelpers.<MediaView>getField(GuangDianTongAD.getInstance(), "m_mediaView").isShown());
        // Each failure was drained by idle() before the next call, so they arrive in call order.
        assertEquals(Arrays.asList("jniCcPayFalied(广告加载失败，错误码：404)", "jniCcPayFalied(这不是一条视频广告)",
                "jniCcPayFalied(视频播放时出现错误)"), NativeGameShadow.received);

        NativeGameShadow.received.clear();
        NativeMediaAD.serve(NativeMediaAD.Serve.VIDEO);
        // Item 5 of type gem sends nothing, even with a video served.
        AppActivity.jniCjOpenPayView("uuid", 5, 1, "gem", "order");
        idle();
        assertEquals(Collections.emptyList(), NativeGameShadow.received);
    }

    @Test
    public void platformNameIsTheUmengChannel() {
        assertEquals("YYB", AppActivity.jniCjPlatformName());
    }

    @Test
    public void platformVersionIsThePackagesVersionName() {
        assertEquals("1.0.0", AppActivity.jniCjPlatformVersion());

        // The new version name is seen on the next call, so the version is read from the package
        // manager each time, not kept.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0.1";
        assertEquals("1.0.1", AppActivity.jniCjPlatformVersion());
    }
}
