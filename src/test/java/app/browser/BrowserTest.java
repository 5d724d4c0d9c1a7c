/*
 * Robolectric tests that drive BrowserMainActivity and its BrowserFragment through the real
 * screen: the home search box and URL bar, home-page shortcuts, WebView client callbacks, video
 * detection, option and popup menus, the tab-count icon, the tips dialog and the tab chooser. The
 * activity and fragment keep static state (tabs, selectedTab, webView and the pending-download
 * fields) that outlives each test's activity, so setUp resets it and marks the tips as seen before
 * every test. Each test calls open() first, which builds the activity and then fetches its
 * fragment after idling the main looper. Most actions idle the looper again before asserting, so
 * posted work such as loads, toasts and snackbars has run.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.*;
import android.widget.*;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.browser.tabs.BrowserTab;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    BrowserMainActivity a;
    BrowserFragment f;

    @Before
    public void setUp() {
        // Static fields survive from one test's activity to the next, so clearing them makes
        // open() start with a fresh tab list and no download left pending from an earlier test.
        BrowserMainActivity.tabs = null;
        BrowserMainActivity.selectedTab = 0;
        BrowserFragment.pendingDownloadUrl = null;
        BrowserFragment.isDownloadPending = false;
        // commit() writes synchronously, so the flag is stored before the activity starts. With
        // tips_seen true the tips dialog stays closed; tipsShowUntilGotItIsTapped clears this file
        // to see the dialog.
        prefs().edit().putBoolean("tips_seen", true).commit();
    }

    /**
     * Preferences file opened in private mode (0). Its tips_seen flag decides whether the tips
     * dialog appears, as tipsShowUntilGotItIsTapped shows.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("down_pref", 0);
    }

    void open() {
        // setup() takes the activity through create, start and resume, so the fragment transaction
        // is queued by the time fragment() runs.
        a = Robolectric.buildActivity(BrowserMainActivity.class, new Intent()).setup().get();
        f = (BrowserFragment) fragment();
    }

    /**
     * Returns Object so callers can check which fragment type is current, BrowserFragment or
     * ChooseTabsFragment. Idling first lets pending fragment transactions commit before the
     * lookup.
     */
    Object fragment() {
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String loaded() {
        // The static webView is the selected tab; its shadow records the argument of the last
        // loadUrl call.
        return shadowOf(BrowserFragment.webView).getLastLoadedUrl();
    }

    /**
     * Types the text and sends the keyboard's Go action, as a user would. The idle afterwards runs
     * whatever the editor listener posted.
     */
    void go(EditText box, String text) {
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for a TextView with exactly this text. A matching view counts only if
     * isShown(), meaning it and all its ancestors are visible; a hidden match returns false and
     * the search goes on with its siblings.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.isShown();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    boolean snackbar() {
        // Advances the looper clock by one second so a snackbar that is posted or animated in is
        // attached before the view tree is searched.
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return shows(a.getWindow().getDecorView(), "No Internet Connection");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void menu(int id) {
        // Sends an options-menu item selection to the activity, as if it were picked from the
        // action bar.
        shadowOf(a).clickMenuItem(id);
    }

    void offline() {
        // A null active network makes the app's connectivity check report no connection.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void homeSearchBoxMakesPageOrSearch() {
        open();
        EditText search = f.homePageLayout.findViewById(R.id.et_home_page_seach);
        assertFalse(a.getSupportActionBar().isShowing());
        // An entry of only spaces is rejected with a toast instead of being loaded.
        go(search, "   ");
        assertEquals("please put the  URL first", toast());
        go(search, "example.com/clip");
        assertEquals("http://example.com/clip", loaded());
        // The first successful load hides the home page, shows the web view and brings back the
        // action bar that is hidden on the home page.
        assertEquals(View.GONE, f.homePageLayout.getVisibility());
        assertEquals(View.VISIBLE, f.webViewContainer.getVisibility());
        assertTrue(a.getSupportActionBar().isShowing());
        // Input that already has a scheme loads exactly as typed.
        go(search, "https://m.example.org/x?y=1");
        assertEquals("https://m.example.org/x?y=1", loaded());
        // Text that is not a URL becomes a search query, percent-encoded with %20 for spaces, so
        // "cats & dogs #1" becomes q=cats%20%26%20dogs%20%231.
        go(search, "cats & dogs #1");
        assertEquals("https://www.google.com/search?q=cats%20%26%20dogs%20%231", loaded());
        // When offline, the entry is not loaded: the snackbar appears and the last loaded URL is
        // still the earlier search.
        offline();
        go(search, "example.net");
        assertTrue(snackbar());
        assertEquals("https://www.google.com/search?q=cats%20%26%20dogs%20%231", loaded());
    }

    @Test
    public void urlBarAppliesSameRules() {
        open();
        // An empty URL bar gets the same toast as a blank search box.
        go(f.urlEditText, "");
        assertEquals("please put the  URL first", toast());
        go(f.urlEditText, "vimeo.com/123");
        assertEquals("http://vimeo.com/123", loaded());
        assertEquals(View.GONE, f.homePageLayout.getVisibility());
        offline();
        go(f.urlEditText, "example.net");
        assertTrue(snackbar());
        assertEquals("http://vimeo.com/123", loaded());
    }

    @Test
    public void shortcutsOpenAfterInterstitial() {
        open();
        // Each home shortcut loads its fixed URL. The load happens only after the looper is idled,
        // so the check follows the idle.
        String[] urls = {"https://www.facebook.com/", "https://www.instagram.com/", "https://vimeo.com/watch/"};
        int[] ids = {R.id.ll_home_page_fb, R.id.ll_home_page_insta, R.id.ll_home_page_vimeo};
        for (int i = 0; i < 3; i++) {
            f.homePageLayout.findViewById(ids[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(urls[i], loaded());
        }
    }

    @Test
    public void tabReportsLoadingProgressAndFinishAndReloadStops() {
        open();
        // The static webView is the selected tab. The test takes the clients the fragment
        // installed and calls their callbacks directly instead of loading real pages.
        BrowserTab tab = BrowserFragment.webView;
        WebViewClient client = shadowOf(tab).getWebViewClient();
        WebChromeClient chrome = shadowOf(tab).getWebChromeClient();
        // onPageStarted sets the loading flag, shows the progress bar and copies the URL into the
        // bar.
        client.onPageStarted(tab, "https://example.com/", null);
        assertTrue(f.isPageLoading);
        assertEquals(View.VISIBLE, f.pageProgressBar.getVisibility());
        assertEquals("https://example.com/", f.urlEditText.getText().toString());
        chrome.onProgressChanged(tab, 60);
        assertEquals(60, f.pageProgressBar.getProgress());
        // The button toggles. While a page loads, a tap stops it and no reload is counted; once
        // stopped, the next tap reloads.
        f.stopRefreshButton.performClick();
        assertFalse(f.isPageLoading);
        assertEquals(0, shadowOf(tab).getReloadInvocations());
        f.stopRefreshButton.performClick();
        assertEquals(1, shadowOf(tab).getReloadInvocations());
        client.onPageStarted(tab, "https://example.com/", null);
        // The finished URL differs from the started one, which shows that the bar follows the URL
        // reported at finish.
        client.onPageFinished(tab, "https://example.com/next");
        assertTrue(f.isPageLoaded);
        assertEquals(View.GONE, f.pageProgressBar.getVisibility());
        assertEquals("https://example.com/next", f.urlEditText.getText().toString());
    }

    @Test
    public void videoResourceOrVimeoPageShowsDownloadButton() {
        open();
        WebViewClient client = shadowOf(BrowserFragment.webView).getWebViewClient();
        // Neither counts: a ".mp4" that appears only in a CSS URL's query string, and the /watch/
        // shortcut page, which has no id.
        client.onLoadResource(BrowserFragment.webView, "https://example.com/style.css?v=.mp4");
        client.doUpdateVisitedHistory(BrowserFragment.webView, "https://vimeo.com/watch/", false);
        assertEquals(View.GONE, f.downloadButton.getVisibility());
        assertNull(BrowserFragment.pendingDownloadUrl);
        // The match ignores case (".MP4"), and the whole URL, query included, becomes the pending
        // download.
        client.onLoadResource(BrowserFragment.webView, "https://cdn.example.com/v/Clip.MP4?token=1");
        assertEquals(View.VISIBLE, f.downloadButton.getVisibility());
        assertEquals("https://cdn.example.com/v/Clip.MP4?token=1", BrowserFragment.pendingDownloadUrl);
        // A page URL that ends in a numeric id replaces the pending resource URL and marks a
        // download as pending.
        client.doUpdateVisitedHistory(BrowserFragment.webView, "https://vimeo.com/76979871", false);
        assertEquals("https://vimeo.com/76979871", BrowserFragment.pendingDownloadUrl);
        assertTrue(BrowserFragment.isDownloadPending);
    }

    @Test
    public void optionsAndPopupMenus() {
        open();
        go(f.urlEditText, "example.com");
        // a page not yet committed has no original URL: Home shows the home page
        ReflectionHelpers.setField(shadowOf(BrowserFragment.webView), "originalUrl", null);
        // A null original URL leads Home to show the home page.
        menu(R.id.nav_browser_Home_page);
        assertEquals(View.VISIBLE, f.homePageLayout.getVisibility());
        // Forward with nothing ahead only shows a toast.
        menu(R.id.nav_browser_forward);
        assertEquals("Already on last page", toast());
        // Pushing two entries and then going back leaves one step forward, so the forward item
        // moves to the second URL.
        shadowOf(BrowserFragment.webView).pushEntryToHistory("https://example.com/1");
        shadowOf(BrowserFragment.webView).pushEntryToHistory("https://example.com/2");
        BrowserFragment.webView.goBack();
        menu(R.id.nav_browser_forward);
        assertEquals("https://example.com/2", BrowserFragment.webView.getOriginalUrl());
        // History starts HistoryActiivity and finishes this activity. Robolectric keeps the
        // finishing activity usable, so the menu steps after it still run.
        menu(R.id.nav_browser_history);
        assertEquals(HistoryActiivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        menu(R.id.nav_browser_Home_page);
        assertEquals(View.VISIBLE, f.homePageLayout.getVisibility());

        // the home page's popup menu
        f.homePageLayout.findViewById(R.id.ib_home_page_menu).performClick();
        // The popup opened by the home page's menu button; performIdentifierAction runs an item
        // the same way a tap would.
        Menu popup = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // A new tab is appended and selected: two tabs, with the selection at index 1.
        popup.performIdentifierAction(R.id.nav_browser_add_new_tab, 0);
        assertEquals(2, BrowserMainActivity.tabs.size());
        assertEquals(1, BrowserMainActivity.selectedTab);
        popup.performIdentifierAction(R.id.nav_browser_desktop_version, 0);
        // Desktop mode switches to a user agent containing "Windows". onPrepareOptionsMenu then
        // shows the item checked, and a second toggle returns to an agent containing "Android".
        assertTrue(BrowserFragment.webView.getSettings().getUserAgentString().contains("Windows"));
        f.onPrepareOptionsMenu(popup);
        assertTrue(popup.findItem(R.id.nav_browser_desktop_version).isChecked());
        popup.performIdentifierAction(R.id.nav_browser_desktop_version, 0);
        assertTrue(BrowserFragment.webView.getSettings().getUserAgentString().contains("Android"));
        popup.performIdentifierAction(R.id.nav_switch_tab, 0);
        // Switching tabs replaces the browser fragment with ChooseTabsFragment.
        assertTrue(fragment() instanceof ChooseTabsFragment);
    }

    @Test
    public void tabCountIcon() {
        open();
        ImageView icon = f.homePageLayout.findViewById(R.id.ib_home_page_tabs);
        // A menu inflated from browser_options_menu2 gives onPrepareOptionsMenu an nav_switch_tab
        // item to update without opening the activity's own menu.
        Menu menu = new PopupMenu(a, icon).getMenu();
        a.getMenuInflater().inflate(R.menu.browser_options_menu2, menu);
        // Tab counts map to icons: 0 gives the blank tab, 1 gives ic_tab_1, 9 gives ic_tab_9, and
        // 10, the first count above nine, gives ic_tab_9plus.
        int[] sizes = {0, 1, 9, 10};
        int[] icons = {R.drawable.browser_tab_blank, R.drawable.ic_tab_1, R.drawable.ic_tab_9, R.drawable.ic_tab_9plus};
        // The activity's own list is kept so its first tab can be borrowed. The list is refilled
        // with repeats of that one tab, since only its size affects the icon.
        ArrayList<BrowserTab> tabs = BrowserMainActivity.tabs;
        for (int i = 0; i < sizes.length; i++) {
            BrowserMainActivity.tabs = new ArrayList<>();
            while (BrowserMainActivity.tabs.size() < sizes[i]) BrowserMainActivity.tabs.add(tabs.get(0));
            // showHomePage sets the home-page icon and onPrepareOptionsMenu sets the menu item's
            // icon; both are checked for each count.
            f.showHomePage();
            f.onPrepareOptionsMenu(menu);
            // getDrawable returns a new Drawable on each call, so comparing constant states checks
            // that both show the same resource.
            Object want = a.getDrawable(icons[i]).getConstantState();
            assertSame(want, icon.getDrawable().getConstantState());
            assertSame(want, menu.findItem(R.id.nav_switch_tab).getIcon().getConstantState());
        }
    }

    @Test
    public void tipsShowUntilGotItIsTapped() {
        // Clearing the file removes the tips_seen flag that setUp wrote, so the first open shows
        // the dialog.
        prefs().edit().clear().commit();
        open();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.gotit).performClick();
        assertFalse(tips.isShowing());
        open();
        // The second open adds no dialog: the latest is still the dismissed one, so the tap saved
        // the flag.
        assertSame(tips, ShadowDialog.getLatestDialog());
    }

    /**
     * Opens the tab chooser, lets its fragment commit, picks one of the chooser's menu items and
     * returns the fragment that results.
     */
    Object tabsMenu(int id) {
        menu(R.id.nav_switch_tab);
        fragment();
        menu(id);
        return fragment();
    }

    @Test
    public void tabsGridSwitchesAndMenusCloseTabs() {
        open();
        // Two new tabs plus the first one make three grid entries.
        menu(R.id.nav_browser_add_new_tab);
        menu(R.id.nav_browser_add_new_tab);
        menu(R.id.nav_switch_tab);
        ChooseTabsFragment chooser = (ChooseTabsFragment) fragment();
        assertEquals(3, chooser.tabsList.getAdapter().getItemCount());
        // Tapping a grid cell selects that tab and brings back a new BrowserFragment instance, so
        // f is fetched again.
        chooser.tabsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        f = (BrowserFragment) fragment();
        assertEquals(0, BrowserMainActivity.selectedTab);
        assertSame(BrowserMainActivity.tabs.get(0), BrowserFragment.webView);

        // Adding a tab from the chooser returns to the browser, with four tabs in total.
        assertTrue(tabsMenu(R.id.nav_choose_tabs_add_new_tab) instanceof BrowserFragment);
        assertEquals(4, BrowserMainActivity.tabs.size());
        BrowserTab current = BrowserFragment.webView;
        // "Close all except current" keeps the same BrowserTab object as the only tab.
        tabsMenu(R.id.nav_choose_tabs_add_close_all_except_current);
        assertEquals(1, BrowserMainActivity.tabs.size());
        assertSame(current, BrowserFragment.webView);
        // "Close all" still leaves one tab, and it is a new tab, not the old one.
        tabsMenu(R.id.nav_choose_tabs_add_close_all);
        assertEquals(1, BrowserMainActivity.tabs.size());
        assertNotSame(current, BrowserFragment.webView);
    }
}
