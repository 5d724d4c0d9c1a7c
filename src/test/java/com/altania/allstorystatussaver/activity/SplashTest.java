/*
 * Robolectric tests for SplashActivity's settings step and for the app-open ad on later screens.
 * Each test resets ad state, then runs the splash until it starts the next activity. The settings
 * stored under "response" come from a template file named by the app.remoteconfig.template system
 * property, or from the bundled assets/ads.json when offline, when the template holds no value, or
 * when it can't be read. A shadow of AppOpenLoader records load requests so the last test can
 * count fetches.
 */
package com.altania.allstorystatussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.adrequest.AdRequest;
import app.ads.AdManager;
import app.ads2.FullScreenDismissCallback;
import app.appopen.AppOpenLoader;

import com.altania.allstorystatussaver.utils.MyApp;

import p5.mk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String bundled;

    @Before
    public void reset() throws Exception {
        ThemeListTest.resetAds(false);
        // The bundled settings text is kept for comparison with what the splash stores.
        bundled = new String(app.getAssets().open("ads.json").readAllBytes(), StandardCharsets.UTF_8);
    }

    @After
    public void noTemplate() {
        // The template property is global to the JVM; clearing it keeps one test's template out of
        // the next.
        System.clearProperty("app.remoteconfig.template");
    }

    /** Runs the splash until it opens the next screen; returns that screen's intent. */
    private Intent launchSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 500 times, 10 ms apart, idling the looper each time, because the next screen
        // may open only after background work.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        // The splash must finish itself when it hands off.
        assertTrue(splash.isFinishing());
        return next;
    }

    private String response() {
        // The settings live in the preferences file named after the package, under "response".
        return app.getSharedPreferences(app.getPackageName(), 0).getString("response", null);
    }

    private void template(String value) throws Exception {
        File file = File.createTempFile("template", ".json");
        file.deleteOnExit();
        // Builds {"parameters":{"response":{"defaultValue":{"value":value}}}}, so the "response"
        // parameter carries value as its default.
        JSONObject parameter = new JSONObject().put("defaultValue", new JSONObject().put("value", value));
        Files.write(file.toPath(), new JSONObject().put("parameters", new JSONObject().put("response", parameter))
                .toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("app.remoteconfig.template", file.getPath());
    }

    @Test
    public void offlineStoresBundledSettingsThenOpensStart() throws Exception {
        // With no active network the splash takes the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent next = launchSplash();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bundled, response());
        // These fields of AdManager hold values parsed from the bundled settings.
        assertEquals("9.0", AdManager.versionCode);
        assertEquals("admob-app-open", AdManager.admobAppOpenId);
        // A first launch leaves isBackground at 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("isBackground", 0));
    }

    @Test
    public void onlineStoresRemoteConfigSettingsThenOpensStart() throws Exception {
        // The bundled text with "9.0" replaced by "9.7" is served as the remote value.
        template(bundled.replace("\"9.0\"", "\"9.7\""));
        Intent next = launchSplash();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9.7", AdManager.versionCode);
        assertTrue(response().contains("\"9.7\""));
    }

    @Test
    public void onlineFallsBackToBundledSettings() throws Exception {
        // the remote config holds no values
        launchSplash();
        // No template property is set here, and the stored text is the bundled one.
        assertEquals(bundled, response());

        // the fetch fails (the template can't be read): the bundled settings again
        ThemeListTest.resetAds(false);
        // A value other than 1, to show that a later launch leaves it unchanged.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("isBackground", 4).commit();
        // Clears the frc_settings preferences written by the first launch before the failing
        // fetch.
        app.getSharedPreferences("frc_settings", 0).edit().clear().commit();
        // The path does not exist, so reading the template fails.
        System.setProperty("app.remoteconfig.template", new File("no-such-template.json").getAbsolutePath());
        launchSplash();
        assertEquals(bundled, response());
        // not the first launch: the stored background stays
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("isBackground", 0));
    }

    /** Records the app-open requests instead of answering them. */
    @Implements(AppOpenLoader.class)
    public static class RecordingLoader {
        /**
         * Static so the test can read it; the test that uses it clears it at the start.
         */
        static final List<String> requests = new ArrayList<>();

        @Implementation
        protected static void load(Context context, String unitId, AdRequest request, int orientation, l4.a_2.a_3 callback) {
            // Records only the unit id and never calls the callback.
            requests.add(unitId);
        }
    }

    /**
     * instrumentedPackages has Robolectric instrument app.appopen so the shadow can replace
     * AppOpenLoader.load.
     */
    @Test
    @Config(shadows = RecordingLoader.class, instrumentedPackages = "app.appopen")
    public void otherScreensFetchTheAppOpenAdOrShowTheHeldOne() throws Exception {
        ThemeListTest.resetAds(true);
        RecordingLoader.requests.clear();
        Robolectric.buildActivity(ThemeListActivity.class).setup();
        // With no held ad, opening a screen makes one fetch.
        assertEquals(List.of("admob-app-open"), RecordingLoader.requests);

        // a held ad is shown instead; once dismissed, the next one is fetched
        mk held = new mk();
        // Puts an ad object into the app-open manager's static slot, as if one had been loaded.
        MyApp.appOpenManager.appOpenAd = held;
        Robolectric.buildActivity(ThemeListActivity.class).setup();
        // The screen shows the held ad and installs a FullScreenDismissCallback on it.
        assertTrue(held.b.c instanceof FullScreenDismissCallback);
        // Calling that callback acts as the dismissal, and a second fetch follows.
        held.b.c.a();
        assertEquals(List.of("admob-app-open", "admob-app-open"), RecordingLoader.requests);
    }
}
