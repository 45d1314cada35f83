package com.drasavik.allblue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Shadows for AppActivityTest: keep each call AppActivity makes into Umeng's game analytics. The
 * real Umeng keeps the first test's context for the whole sandbox, so its own records can't tell
 * one test's activity from another's.
 */
public class UmengCalls {
    public static final List<String> calls = new ArrayList<>();

    @Implements(UMGameAgent.class)
    public static class ShadowUMGameAgent {
        @Implementation
        protected static void init(Context context) {
            calls.add("init " + context);
        }

        @Implementation
        protected static void setPlayerLevel(int level) {
            calls.add("setPlayerLevel " + level);
        }
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        @Implementation
        protected static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
            calls.add("setScenarioType " + context + " " + type);
        }

        @Implementation
        protected static void onResume(Context context) {
            calls.add("onResume " + context);
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("onPause " + context);
        }
    }
}
