package com.altania.allstorystatussaver.browser.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads2.BackgroundImages;
import app.browser.ui.HistoryAdapter;

import database.HistoryDbHelper;

import history.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Browsing history grouped by day, with multi-select deletion through an action mode. Selection
 * state is static, so it outlives any one instance; onDestroyActionMode resets it.
 */
public class HistoryActiivity extends AppCompatActivity implements ActionMode.Callback, View.OnLongClickListener {

    public static ArrayList<HistoryEntry> selectedItems = new ArrayList<>();
    public static int selectedCount = 0;
    public static boolean selectionMode = false;
    public ActionMode actionMode;
    public RecyclerView recyclerView;
    public HistoryAdapter historyAdapter;
    public ArrayList<HistoryEntry> historyItems;
    public LinearLayout emptyView;

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().setBackgroundDrawableResource(
                    BackgroundImages.backgroundIds.get(
                            new BackgroundImages(this).preferences.getInt("isBackground", 0)
                    ));
        } catch (Exception ignored){}
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.browser_activity_history);
        recyclerView = findViewById(R.id.rv_history);
        emptyView = findViewById(R.id.history_empty_view_container);
        // action bar: back arrow, title and transparent background
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Browsing History");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<HistoryEntry> arrayList = new ArrayList<>();
        HistoryDbHelper dbHistoryHelper = new HistoryDbHelper(this);
        // No ORDER BY is given. Reading from the last row gives newest first only while rows come
        // back in insertion order.
        Cursor query = dbHistoryHelper.getReadableDatabase().query(
                "HistoryTable",
                new String[]{"_id", "title", "url", "timeInMilliSeconds"},
                null,
                null,
                null,
                null,
                null
        );
        int idColumn = query.getColumnIndex("_id");
        int titleColumn = query.getColumnIndex("title");
        int urlColumn = query.getColumnIndex("url");
        int timeColumn = query.getColumnIndex("timeInMilliSeconds");
        // Formats in the default locale and time zone. Clearing today's history uses the same
        // pattern so list entries can be matched.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
        String currentHeaderDate = null;
        // newest first, with a "Date" header row whenever the day changes
        if (query.moveToLast()) {
            do {
                int id = query.getInt(idColumn);
                String title = query.getString(titleColumn);
                String url = query.getString(urlColumn);
                String date = simpleDateFormat.format(query.getLong(timeColumn));
                // Rows for day A, day A, day B produce: header A, entry, entry, header B, entry.
                if (currentHeaderDate == null || !TextUtils.equals(currentHeaderDate, date)) {
                    currentHeaderDate = date;
                    // Header rows have id 0 and "Date" as title and url. They carry their date
                    // like normal entries.
                    arrayList.add(new HistoryEntry(0, "Date", "Date", currentHeaderDate));
                    System.out.println("currentHeaderDate = " + currentHeaderDate);
                }
                arrayList.add(new HistoryEntry(id, title, url, currentHeaderDate));
            } while (query.moveToPrevious());
        }
        query.close();
        dbHistoryHelper.close();
        historyItems = arrayList;
        recyclerView.setHasFixedSize(true);
        historyAdapter = new HistoryAdapter(arrayList, this);
        recyclerView.setAdapter(historyAdapter);
        // The empty view shows only when there is nothing to list.
        if (!historyItems.isEmpty() && historyItems != null) {
            emptyView.setVisibility(View.GONE);
        } else if (!emptyView.isShown()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        new MenuInflater(this).inflate(R.menu.history_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_history_selection_mode) {
            startSelectionMode();
        } else if (itemId == R.id.nav_history_clear_today_history) {
            SQLiteDatabase database = new HistoryDbHelper(this).getReadableDatabase();
            // Today runs from local midnight to the next, in the time zone that the list's dates
            // use. A result of 0 means no rows for today.
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            String start = String.valueOf(midnight.getTimeInMillis());
            midnight.add(Calendar.DATE, 1);
            if (database.delete("HistoryTable", "timeInMilliSeconds >= ? AND timeInMilliSeconds < ?", new String[]{start, String.valueOf(midnight.getTimeInMillis())}) != 0) {
                // list entries carry the date in the "MMM dd, yyyy" form
                String today = new SimpleDateFormat("MMM dd, yyyy").format(Calendar.getInstance().getTimeInMillis());
                Iterator<HistoryEntry> iterator = historyItems.iterator();
                while (iterator.hasNext()) {
                    // Today's header row carries today's date too, so it is removed along with the
                    // entries.
                    if (TextUtils.equals(iterator.next().date, today)) {
                        iterator.remove();
                    }
                }
                Toast.makeText(this, "Today's History Cleared", Toast.LENGTH_SHORT).show();
                // notify the adapter's observers that the data changed
                historyAdapter.notifyDataSetChanged();
                if (!historyItems.isEmpty() && historyItems != null) {
                    emptyView.setVisibility(View.GONE);
                } else if (!emptyView.isShown()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(this, "No History Today", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.nav_history_clear_all_history) {
            // A null where clause deletes every row and returns how many there were.
            int delete = new HistoryDbHelper(this).getReadableDatabase().delete("HistoryTable", null, null);
            if (delete == 0) {
                Toast.makeText(this, "No History" + delete, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "History Cleared", Toast.LENGTH_SHORT).show();
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
                if (!historyItems.isEmpty() && historyItems != null) {
                    emptyView.setVisibility(View.GONE);
                } else if (!emptyView.isShown()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(HistoryActiivity.this, BrowserMainActivity.class));
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onLongClick(View view) {
        startSelectionMode();
        return true;
    }

    /**
     * Starts the selection action mode with a zero count and refreshes the list.
     */
    public final void startSelectionMode() {
        actionMode = startActionMode(HistoryActiivity.this);
        actionMode.setTitle("0 Selected");
        historyAdapter.notifyDataSetChanged();
        selectionMode = true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.action_mode_completed_downloads, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The action menu never changes after creation, so nothing is reported as updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_action_completed_download_select_all:
                // Acts as a toggle: selects everything unless everything is already selected, in
                // which case it clears. historyItems includes the date header rows, so those are
                // selected as well.
                if (selectedItems.size() != historyItems.size()) {
                    selectedItems.clear();
                    selectedItems.addAll(historyItems);
                } else {
                    selectedItems.clear();
                }
                selectedCount = selectedItems.size();
                updateSelectionTitle();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.nav_action_completed_download_delete:
                String msg = "Please, select some items first to delete";
                if (!selectedItems.isEmpty()) {
                    msg = "Deleted Successfully";
                    for (HistoryEntry historyEntry : selectedItems) {
                        // Each selected entry is deleted from the table by its _id and then
                        // dropped from the list.
                        new HistoryDbHelper(this)
                                .getReadableDatabase()
                                .delete(
                                        "HistoryTable",
                                        "_id = ?",
                                        new String[]{String.valueOf(historyEntry.id)}
                                );
                        historyItems.remove(historyEntry);
                    }
                    historyAdapter.notifyDataSetChanged();
                    // Finishing the action mode runs onDestroyActionMode, which clears the
                    // selection and shows the empty view if nothing is left.
                    actionMode.finish();
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        selectionMode = false;
        selectedItems.clear();
        selectedCount = 0;
        historyAdapter.notifyDataSetChanged();
        if (historyItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void updateSelectionTitle() {
        // Does nothing when no action mode is active.
        if (actionMode != null) {
            actionMode.setTitle(selectedCount + " Selected");
        }
    }
}
