package com.altania.allstorystatussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    @Before
    public void settings() throws Exception {
        StartTest.resetAds(true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("isBackground", 1).commit();
    }

    private static View item(RecyclerView list, int position) {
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
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(5));
        assertEquals(1, spans.getSpanSize(6));
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.ads1).getVisibility());
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.layoutShow).getVisibility());
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.layoutShow).getVisibility());

        // the interstitial step runs (first call is a slot, nothing loads) and then the tap is stored
        item(list, 3).findViewById(R.id.ivScreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, new BackgroundImages(activity).preferences.getInt("isBackground", 0));
        assertEquals(0, AdManager.interstitialCounter);
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.layoutShow).getVisibility());
        assertEquals(View.VISIBLE, item(list, 3).findViewById(R.id.layoutShow).getVisibility());

        // the window shows the stored background on resume
        controller.pause().resume();
        assertEquals(R.drawable.bg3, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }
}
