package com.altania.allstorystatussaver.activity;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StartTest {

    /** Forgets AdManager's state; with ads on the bundled ads.json is the cached "response". */
    static void resetAds(boolean adsOn) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String response = "";
        if (adsOn) try (InputStream in = app.getAssets().open("ads.json")) {
            response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("response", response).commit();
        AdManager.instance = null;
        AdManager.pendingCallback = null;
        AdManager.interstitialCounter = AdManager.alternateCounter = AdManager.nativeCounter = -1;
        AdManager.adShowStatus = 0;
        AdManager.versionCode = "";
    }
}
