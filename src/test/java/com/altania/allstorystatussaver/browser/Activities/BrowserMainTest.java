/*
 * Robolectric tests for the browser screen: tabs opened from launch intents, bottom navigation,
 * the row of custom buttons, and back handling. Tabs and the selected index are static, so setUp
 * resets both before each test. It also sets "tips_seen" in the "down_pref" preferences. The start
 * helper builds and resumes the activity and runs pending main-looper work. The shown helper
 * returns the fragment in the container, loaded returns the last URL loaded by the static
 * BrowserFragment.webView, and started returns the class name of the next started activity.
 */
package com.altania.allstorystatussaver.browser.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import app.browser.*;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BrowserMainTest {

    @Before
    public void setUp() {
        // The tab list and selected index outlive an activity, so without this reset tabs from an
        // earlier test would change the counts.
        BrowserMainActivity.tabs = null;
        BrowserMainActivity.selectedTab = 0;
        // Stores tips_seen as true before any launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("down_pref", 0).edit().putBoolean("tips_seen", true).commit();
    }

    static BrowserMainActivity start(Intent intent) {
        BrowserMainActivity a = Robolectric.buildActivity(BrowserMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static Fragment shown(BrowserMainActivity a) {
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String loaded() {
        return shadowOf(BrowserFragment.webView).getLastLoadedUrl();
    }

    static String started(BrowserMainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void linksOpenInNewTabsAndPlainViewOpensBrowser() {
        // With addNewTab and a url, one tab is opened and loads that url.
        Intent extra = new Intent().putExtra("addNewTab", true).putExtra("url", "https://example.com/a");
        assertTrue(shown(start(extra)) instanceof BrowserFragment);
        assertEquals("https://example.com/a", loaded());
        assertEquals(1, BrowserMainActivity.tabs.size());

        // A VIEW intent with data opens a second tab, keeps the query string, and makes index 1
        // the selected tab.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/b?x=1")));
        assertEquals("https://example.org/b?x=1", loaded());
        assertEquals(2, BrowserMainActivity.tabs.size());
        assertEquals(1, BrowserMainActivity.selectedTab);

        // A VIEW intent without data adds no tab; the shown web view is the selected tab, index 1.
        BrowserMainActivity plain = start(new Intent(Intent.ACTION_VIEW));
        assertTrue(shown(plain) instanceof BrowserFragment);
        assertEquals(2, BrowserMainActivity.tabs.size());
        assertSame(BrowserMainActivity.tabs.get(1), BrowserFragment.webView);
    }

    @Test
    public void bottomNavigationOpensEachScreen() {
        BrowserMainActivity a = start(new Intent());
        // an item that isn't checked still shows its word (small or large label)
        ArrayList<View> words = new ArrayList<>();
        // findViewsWithText collects both the small and the large "Downloads" label, so it is
        // enough for either one to be shown.
        a.bottomNav.findViewsWithText(words, "Downloads", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.get(0).isShown() || words.get(1).isShown());
        a.bottomNav.setSelectedItemId(R.id.nav_history);
        assertTrue(shown(a) instanceof BrowserHistoryFragment);
        // History shows its fragment, then starts HistoryActiivity.
        assertEquals(HistoryActiivity.class.getName(), started(a));
        // the history screen starts its own browser: this one closes
        assertTrue(a.isFinishing());
        a = start(new Intent());
        a.bottomNav.setSelectedItemId(R.id.nav_history);
        // Going from history back to the browser item shows the browser fragment again.
        a.bottomNav.setSelectedItemId(R.id.nav_browser);
        assertTrue(shown(a) instanceof BrowserFragment);
        a.bottomNav.setSelectedItemId(R.id.nav_top_players);
        assertEquals(MainActivity.class.getName(), started(a));
        a.bottomNav.setSelectedItemId(R.id.nav_downloads);
        assertEquals(DownloadsActivity.class.getName(), started(a));
        // After the player and downloads items have started their screens, this browser activity
        // is finishing.
        assertTrue(a.isFinishing());
    }

    @Test
    public void customButtonsOpenTheirScreens() {
        BrowserMainActivity a = start(new Intent().putExtra("addNewTab", true).putExtra("url", "https://example.com/"));
        a.downloadProgressButton.performClick();
        // The in-progress button replaces the browser with InProgressFragment.
        assertTrue(shown(a) instanceof InProgressFragment);
        a.homeButton.performClick();
        BrowserFragment browser = (BrowserFragment) shown(a);
        // Home shows the home layout, hides the web view container, and loads "about:blank".
        assertEquals(View.VISIBLE, browser.homePageLayout.getVisibility());
        assertEquals(View.GONE, browser.webViewContainer.getVisibility());
        assertEquals("about:blank", loaded());

        a.downloadedButton.performClick();
        assertEquals(DownloadsActivity.class.getName(), started(a));
        // the five buttons share the row's width
        assertTrue(a.findViewById(R.id.ivPlayer).getWidth() > 0);
        a.findViewById(R.id.ivPlayer).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        // Opening the player from the button row leaves this activity running, unlike the bottom
        // navigation items.
        assertFalse(a.isFinishing());
    }

    @Test
    public void backLeavesOtherScreenThenWalksTabHistoryThenCloses() {
        BrowserMainActivity a = start(new Intent());
        a.downloadProgressButton.performClick();
        shown(a);
        // Back from another screen returns to the browser fragment and selects the browser item.
        a.onBackPressed();
        BrowserFragment browser = (BrowserFragment) shown(a);
        assertEquals(R.id.nav_browser, a.bottomNav.getSelectedItemId());

        // the home page ("about:blank"), pages, the home page again: back shows the last page
        shadowOf(BrowserFragment.webView).pushEntryToHistory("about:blank");
        shadowOf(BrowserFragment.webView).pushEntryToHistory("https://example.com/1");
        shadowOf(BrowserFragment.webView).pushEntryToHistory("https://example.com/2");
        shadowOf(BrowserFragment.webView).pushEntryToHistory("about:blank");
        // Back from the trailing blank entry lands on page 2 and shows the web view container.
        a.onBackPressed();
        assertEquals("https://example.com/2", BrowserFragment.webView.getOriginalUrl());
        assertEquals(View.VISIBLE, browser.webViewContainer.getVisibility());
        assertEquals(View.GONE, browser.homePageLayout.getVisibility());
        a.onBackPressed();
        assertEquals("https://example.com/1", BrowserFragment.webView.getOriginalUrl());
        // back to the blank page shows the home page in its place
        a.onBackPressed();
        assertEquals(View.VISIBLE, browser.homePageLayout.getVisibility());
        assertEquals(View.GONE, browser.webViewContainer.getVisibility());
        assertFalse(a.isFinishing());
        // With history back at the first blank entry, one more back press finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
