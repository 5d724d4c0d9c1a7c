/*
 * A Robolectric test for the theme grid screen, plus static helpers that reset ad state. The
 * resetAds overloads clear AdManager's static fields and store a cached "response". With ads on,
 * the cached response is the bundled ads.json with its quoted version replaced; with ads off, it
 * is an empty string. Before each test, ads are turned on and theme 1 is stored under
 * "isBackground" in the default preferences. The test checks the grid's item count and span sizes,
 * the marker on the stored theme, storing a tapped theme after the interstitial step, and the
 * window background once the screen resumes.
 */
package com.altania.allstorystatussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.AdManager;
import app.ads2.BackgroundImages;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    @Before
    public void settings() throws Exception {
        // Version "9.0" matches the bundled file, so the replace inside resetAds changes nothing
        // here.
        resetAds(true);
        // Stores theme 1, so item 1 starts with the marker shown.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("isBackground", 1).commit();
    }

    /** Forgets AdManager's state; with ads on the bundled ads.json (version 9.0) is the cached "response". */
    public static void resetAds(boolean adsOn, String version) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // When ads are off, an empty string is stored, so a response left by an earlier test does
        // not survive.
        String response = "";
        if (adsOn) try (InputStream in = app.getAssets().open("ads.json")) {
            // Replaces every quoted "9.0" with the given version in quotes. For example, version
            // "10.0" turns "9.0" into "10.0"; the default 9.0 leaves the text unchanged.
            response = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"9.0\"", '"' + version + '"');
        }
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("response", response).commit();
        AdManager.instance = null;
        AdManager.pendingCallback = null;
        // The counters start at -1; after one tap the test expects interstitialCounter to be 0.
        AdManager.interstitialCounter = AdManager.alternateCounter = AdManager.nativeCounter = -1;
        AdManager.adShowStatus = 0;
        AdManager.versionCode = "";
    }

    public static void resetAds(boolean adsOn) throws Exception {
        resetAds(adsOn, "9.0");
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers use only positions on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridMarksStoredThemeAndTapStoresIt() {
        ActivityController<ThemeListActivity> controller = Robolectric.buildActivity(ThemeListActivity.class).setup();
        ThemeListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.themeRecycler);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(14, list.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Positions 0 and 5 take two spans and position 6 takes one.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(5));
        assertEquals(1, spans.getSpanSize(6));
        // Item 0 holds the ad view.
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.ads1).getVisibility());
        // Only the stored theme shows the marker: item 1 is visible and item 2 is hidden.
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.layoutShow).getVisibility());
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.layoutShow).getVisibility());

        // the interstitial step runs (first call is a slot, nothing loads) and then the tap is stored
        item(list, 3).findViewById(R.id.ivScreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping item 3 stores 3 under "isBackground".
        assertEquals(3, new BackgroundImages(activity).preferences.getInt("isBackground", 0));
        // One interstitial step moved the counter from -1 to 0.
        assertEquals(0, AdManager.interstitialCounter);
        // The marker moves from item 1 to item 3 without rebuilding the screen.
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.layoutShow).getVisibility());
        assertEquals(View.VISIBLE, item(list, 3).findViewById(R.id.layoutShow).getVisibility());

        // the window shows the stored background on resume
        controller.pause().resume();
        // The decor background comes from bg3, which matches the stored value 3.
        assertEquals(R.drawable.bg3, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }
}
