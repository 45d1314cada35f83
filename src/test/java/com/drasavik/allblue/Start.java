/*
 * The start: Robolectric plays the phone and NativeGameShadow the native game. It launches
 * AppActivity, makes the game's bridge calls and prints the activity's log and what the
 * game received. No test: run it with `mvn -q test -Dtest=Start`.
 */
package com.drasavik.allblue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        ViewGroup content = AppActivity.m_activity.findViewById(android.R.id.content);
        System.out.println("content: " + content.getChildAt(0));

        AppActivity.jinCjInitAD(0);
        AppActivity.jinCjShowBanner(0);
        AppActivity.jinCjShowIntersitial(0);
        AppActivity.jniCjOpenPayView("uuid", 17, 1, "video", "order");
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.jinCjCloseBanner(0);
        System.out.println("jniCjPlatformName: " + AppActivity.jniCjPlatformName());
        System.out.println("jniCjPlatformVersion: " + AppActivity.jniCjPlatformVersion());
        System.out.println("the game received: " + NativeGameShadow.received);
    }
}
