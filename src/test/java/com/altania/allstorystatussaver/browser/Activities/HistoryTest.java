/*
 * Robolectric tests for browsing history. Rows are inserted straight into HistoryTable through
 * HistoryDbHelper, then HistoryActiivity is started and its list, options menu and action mode are
 * driven, with the results checked against both the adapter and the database. setUp shifts the
 * default time zone so that the local date differs from the UTC date, which catches grouping or
 * clearing by the UTC day. It also resets the activity's static selection state so nothing leaks
 * between tests, and tearDown restores the zone. One test drives BrowserMainActivity's
 * WebViewClient to check which finished pages get recorded.
 */
package com.altania.allstorystatussaver.browser.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.altania.allstorystatussaver.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import app.browser.BrowserFragment;
import database.HistoryDbHelper;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 milliseconds in a day.
     */
    static final long DAY = 24L * 3600 * 1000;
    TimeZone zone;
    long now;

    @Before
    public void setUp() {
        // a zone whose date differs from the UTC date now: "today" is the local day
        zone = TimeZone.getDefault();
        now = System.currentTimeMillis();
        // now / 3600000 % 24 is the current UTC hour. From 10:00 UTC on, UTC+14 (Etc/GMT-14, with
        // the POSIX sign reversed) is already on the next date; for example 11:00 UTC is 01:00 the
        // next day. Before 10:00, UTC-12 is still on the previous date; for example 09:00 UTC is
        // 21:00 the day before.
        TimeZone.setDefault(TimeZone.getTimeZone(now / 3600000 % 24 >= 10 ? "Etc/GMT-14" : "Etc/GMT+12"));
        HistoryActiivity.selectionMode = false;
        HistoryActiivity.selectedItems.clear();
        HistoryActiivity.selectedCount = 0;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    void add(String title, String url, long time) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("url", url);
        v.put("timeInMilliSeconds", time);
        // Each call opens a new helper on the Robolectric application. The column names must match
        // the ones the activity reads.
        new HistoryDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("HistoryTable", null, v);
    }

    int rows() {
        // Counts rows in the database itself, apart from what the adapter holds.
        return query("SELECT * FROM HistoryTable").getCount();
    }

    static Cursor query(String sql) {
        return new HistoryDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
    }

    HistoryActiivity start() {
        HistoryActiivity a = Robolectric.buildActivity(HistoryActiivity.class).setup().get();
        // Runs anything posted to the main looper during setup, so the list is filled before the
        // test reads it.
        ShadowLooper.idleMainLooper();
        return a;
    }

    View row(HistoryActiivity a, int pos) {
        // Idling first lets the RecyclerView lay out after the latest change, so the holder at pos
        // exists.
        ShadowLooper.idleMainLooper();
        return a.recyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void act(HistoryActiivity a, int id) {
        // Needs actionMode to be non-null, which means selection mode has been entered.
        a.actionMode.getMenu().performIdentifierAction(id, 0);
    }

    static void menu(HistoryActiivity a, int id) {
        shadowOf(a).clickMenuItem(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String text(HistoryActiivity a, int pos, int id) {
        return ((TextView) row(a, pos).findViewById(id)).getText().toString();
    }

    @Test
    public void everyFinishedPageButTheHomePageIsRecorded() {
        RuntimeEnvironment.getApplication().getSharedPreferences("down_pref", 0).edit().putBoolean("tips_seen", true).commit();
        // tabs is static, so it is nulled to keep tabs from an earlier test out of this activity.
        BrowserMainActivity.tabs = null;
        Robolectric.buildActivity(BrowserMainActivity.class).setup();
        WebViewClient client = shadowOf(BrowserFragment.webView).getWebViewClient();
        // Gives the shadow WebView a current history entry for the page before it is reported as
        // finished.
        shadowOf(BrowserFragment.webView).pushEntryToHistory("https://example.com/page");
        client.onPageFinished(BrowserFragment.webView, "https://example.com/page");
        // about:blank must not add a row; that is why the count below is 1.
        client.onPageFinished(BrowserFragment.webView, "about:blank");
        Cursor c = query("SELECT title, url, timeInMilliSeconds FROM HistoryTable");
        assertTrue(c.getCount() == 1 && c.moveToFirst());
        assertEquals("https://example.com/page", c.getString(0)); // the shadow's title is the URL
        assertEquals("https://example.com/page", c.getString(1));
        // The time is stored when the page finishes, so it is not earlier than the now captured in
        // setUp.
        assertTrue(c.getLong(2) >= now);
    }

    @Test
    public void listsNewestFirstWithDateHeadersAndOpensEntryInNewTab() {
        add("Old", "https://old.example/", now - 3 * DAY);
        add("First", "https://first.example/", now - 1000);
        add("Second", "https://second.example/", now);
        HistoryActiivity a = start();
        SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy");
        // Five items: the three entries plus one date header for each day, today and three days
        // ago.
        assertEquals(5, a.historyAdapter.getItemCount());
        assertEquals(f.format(now), text(a, 0, R.id.tv_date_header));
        // Newest first: Second (now) comes before First (now - 1000) under today's header.
        assertEquals("Second", text(a, 1, R.id.tv_history_title));
        assertEquals("https://first.example/", text(a, 2, R.id.tv_history_url));
        assertEquals(f.format(now - 3 * DAY), text(a, 3, R.id.tv_date_header));
        assertEquals("Old", text(a, 4, R.id.tv_history_title));
        assertEquals(View.GONE, a.emptyView.getVisibility());

        // Row 2 is First. Clicking it asks the browser to open its URL in a new tab and closes
        // history.
        row(a, 2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("addNewTab", false) && next.getStringExtra("url").equals("https://first.example/"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowDeleteButtonRemovesRowAndUpReturnsToBrowser() {
        add("Keep", "https://keep.example/", now - 1000);
        add("Gone", "https://gone.example/", now);
        HistoryActiivity a = start();
        // Row 1 is Gone, the newest entry; row 0 is today's header.
        row(a, 1).findViewById(R.id.ib_history_item_delete).performClick();
        assertEquals(1, rows());
        // Two items remain, today's header and Keep, while one database row is left.
        assertEquals(2, a.historyItems.size());
        assertEquals("Keep", a.historyItems.get(1).title);

        // Up starts the browser and finishes history.
        a.onSupportNavigateUp();
        assertEquals(BrowserMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void selectionCountsTogglesAllAndDeletesChecked() {
        add("A", "https://a.example/", now - 2000);
        add("B", "https://b.example/", now - 1000);
        add("C", "https://c.example/", now);
        HistoryActiivity a = start();
        menu(a, R.id.nav_history_selection_mode);
        assertEquals("0 Selected", a.actionMode.getTitle());
        // Positions 1 to 3 hold C, B and A. Tapping A (position 3) twice deselects it again, which
        // leaves C and B: "2 Selected".
        row(a, 1).performClick();
        row(a, 3).performClick();
        row(a, 3).performClick();
        row(a, 2).performClick();
        assertEquals("2 Selected", a.actionMode.getTitle());

        act(a, R.id.nav_action_completed_download_select_all);
        // Select all counts every adapter item, the header included: 3 entries + 1 header = 4.
        assertEquals("4 Selected", a.actionMode.getTitle());
        // A second select all toggles everything back off.
        act(a, R.id.nav_action_completed_download_select_all);
        assertEquals("0 Selected", a.actionMode.getTitle());
        act(a, R.id.nav_action_completed_download_delete);
        // Deleting with nothing selected only toasts; all three rows stay.
        assertEquals("Please, select some items first to delete", toast());
        assertEquals(3, rows());

        row(a, 1).performClick();
        row(a, 3).performClick();
        // Deleting C and A leaves B, which follows today's header at position 1.
        act(a, R.id.nav_action_completed_download_delete);
        assertEquals("Deleted Successfully", toast());
        assertEquals(1, rows());
        assertEquals("B", a.historyItems.get(1).title);
        // leaving the mode cleared the selection
        assertNull(a.actionMode);
        assertFalse(HistoryActiivity.selectionMode);
        assertTrue(HistoryActiivity.selectedItems.isEmpty());
    }

    @Test
    public void clearTodayKeepsOlderDaysAndClearAllEmptiesEverything() {
        add("Old", "https://old.example/", now - 3 * DAY);
        add("Today", "https://today.example/", now);
        HistoryActiivity a = start();
        // Only entries on today's local date are removed; Old stays.
        menu(a, R.id.nav_history_clear_today_history);
        assertEquals("Today's History Cleared", toast());
        assertEquals(1, rows());
        assertEquals(2, a.historyItems.size());
        assertEquals("Old", a.historyItems.get(1).title);
        menu(a, R.id.nav_history_clear_today_history);
        // A second clear finds nothing for today and deletes nothing.
        assertEquals("No History Today", toast());

        menu(a, R.id.nav_history_clear_all_history);
        assertEquals("History Cleared", toast());
        assertEquals(0, rows());
        assertTrue(a.historyItems.isEmpty());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        menu(a, R.id.nav_history_clear_all_history);
        assertEquals("No History0", toast());
    }
}
