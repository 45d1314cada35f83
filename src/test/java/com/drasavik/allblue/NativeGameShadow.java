/*
 * Stand-in for the native game (libcocos2dcpp, not rebuilt): receives AppActivity's two native
 * callbacks and keeps what came, for the tests and the start.
 */
package com.drasavik.allblue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(AppActivity.class)
public class NativeGameShadow extends ShadowActivity {
    /** Each callback as "jniCcPaySuccess(item)" or "jniCcPayFalied(message)", in order. */
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void jniCcPaySuccess(int item) {
        received.add("jniCcPaySuccess(" + item + ")");
    }

    @Implementation
    protected static void jniCcPayFalied(String message) {
        received.add("jniCcPayFalied(" + message + ")");
    }
}
