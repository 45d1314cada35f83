/*
 * Launches AppActivity under Robolectric and checks what launch sets up: m_activity, a
 * Cocos2dxGLSurfaceView as the first content child, the screen kept on, the navigation bar hidden
 * and the game-analytics session started. UmengCalls' shadows in @Config record each analytics
 * call as text, and the controller test steps through the lifecycle to tie onResume and onPause to
 * resume and pause.
 */
package com.drasavik.allblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Launch, hidden bars and the analytics session: AppActivity as the host builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UmengCalls.ShadowUMGameAgent.class, UmengCalls.ShadowMobclickAgent.class})
public class AppActivityTest {

    @Before
    public void forgetCalls() {
        // calls is static, so without this clear, subList(0, 3) in the next test would read an
        // earlier activity's calls.
        UmengCalls.calls.clear();
    }

    @Test
    public void launchShowsTheGameViewKeepsTheScreenOnAndStartsGameAnalytics() {
        // setup() runs create, start and resume, so every launch-time effect below has already
        // happened.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity.m_activity);
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        // The chooser and its size fields are not public, so reflection reads them by name.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        String[] sizes = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        // RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil; the assertion
        // message names the field that differs.
        int[] expected = {5, 6, 5, 0, 16, 8};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(sizes[i], expected[i], (int) ReflectionHelpers.getField(chooser, sizes[i]));
        }
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // Only the first three calls are pinned, in this order; each context string is the
        // activity's toString(), so calls made with any other activity would not match.
        assertEquals(Arrays.asList("init " + activity, "setPlayerLevel 1", "setScenarioType " + activity + " E_UM_GAME"),
                UmengCalls.calls.subList(0, 3));
    }

    @Test
    public void systemUiChangeHidesTheBarsAgainInStickyImmersiveMode() {
        View decor = Robolectric.buildActivity(AppActivity.class).setup().get().getWindow().getDecorView();
        // Showing the bars first means the flags checked below must come from AppActivity's
        // response to the change.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);

        // Layout flags keep the content laid out as if the bars were hidden, while
        // HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY hide them and let a swipe show them
        // only briefly.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                decor.getSystemUiVisibility());
    }

    @Test
    public void resumeAndPauseOpenAndCloseTheAnalyticsSession() {
        // create().start() stops before resume, so no session may be open yet.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start();
        AppActivity activity = controller.get();
        assertFalse(UmengCalls.calls.contains("onResume " + activity));

        controller.resume();
        // The last call is checked, so onResume must follow the launch-time calls.
        assertEquals("onResume " + activity, UmengCalls.calls.get(UmengCalls.calls.size() - 1));

        controller.pause();
        assertEquals("onPause " + activity, UmengCalls.calls.get(UmengCalls.calls.size() - 1));
    }
}
