package com.altania.allstorystatussaver.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altania.allstorystatussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.VideoAdapter;
import app.ads2.BackgroundImages;
import app.ads2.PrefsHolder;

import app.model.MediaItem;
import media.MediaRepository;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of one folder. The folder comes from the "id" extra, the title from the "name"
 * extra, and the order from the shared "sort_order" preference.
 */
public class VideoListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public MediaRepository videoRepository;
    public List<MediaItem> videoList;
    public VideoAdapter adapter;
    public PrefsHolder prefsManager;
    public String folderId;
    public int screenWidth;
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics give the full display size, system bars included. This width is what the
        // adapter receives.
        display.getRealMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("name"));
        Context applicationContext = getApplicationContext();
        // The shared PrefsHolder is created once from the application context, so it is not tied
        // to this activity. Later screens reuse the same instance.
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefsHolder(applicationContext.getApplicationContext());
        }
        this.prefsManager = PrefsHolder.instance;
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.swipeToRefresh);
        // The layout keeps the refresh container, but pulling does nothing.
        pullToRefresh.setEnabled(false);

        // action bar: back arrow with the custom indicator
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        this.folderId = getIntent().getStringExtra("id");
        this.videoRepository = new MediaRepository(getApplicationContext());
        videoList = videoRepository.getVideos(folderId, prefsManager.preferences.getInt("sort_order", 0));
        // This copy is taken before the placeholders go in, so it holds only real videos. The
        // adapter gets both lists.
        ArrayList<MediaItem> arrayList = new ArrayList<>(videoList);
        // insert a placeholder item (type 2) every seven positions
        int k = 0, nextPlaceholder = 0;
        // The bound is re-read each pass, so inserted placeholders count toward it. With 10
        // videos: a placeholder goes in at 0 (size 11), then at 7 (size 12), and the next slot,
        // 14, is past the end. That leaves 6 videos between the two placeholders. An empty list
        // gets no placeholder.
        while (k < videoList.size()) {
            if (k == nextPlaceholder) {
                MediaItem mediaItem = new MediaItem();
                mediaItem.viewType = 2;
                videoList.add(k, mediaItem);
                nextPlaceholder += 7;
            }
            k++;
        }

        adapter = new VideoAdapter(this, videoList, arrayList, screenWidth, true,"video");

        this.recyclerView = findViewById(R.id.rec);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_toolbar, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        this.searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHint("Search here");
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorLightGray));
        try {
            // The cursor drawable is set through a private TextView field by reflection. If the
            // field cannot be found or set, the exception is printed and the default cursor stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(searchEditText, R.drawable.item_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView searchClose = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchClose.setColorFilter(Color.WHITE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without a maximum width, the expanded search view would not span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setImeOptions(EditorInfo.IME_ACTION_NONE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                // drop cached item views before the list is filtered
                recyclerView.getRecycledViewPool().clear();
                adapter.getFilter().filter(str);
                // Returning false leaves the SearchView to run its own default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // drop cached item views before the list is filtered
                recyclerView.getRecycledViewPool().clear();
                adapter.getFilter().filter(str);
                return false;
            }
        });
        // Same key and default as onCreate. Codes 0 to 7 are the values setSortOrder stores; any
        // other value leaves menuItem null.
        int code = prefsManager.preferences.getInt("sort_order", 0);
        MenuItem menuItem=null;
        switch (code) {
            case 0:
                menuItem = menu.findItem(R.id.dnf);
                break;
            case 1:
                menuItem = menu.findItem(R.id.dof);
                break;
            case 2:
                menuItem = menu.findItem(R.id.dulf);
                break;
            case 3:
                menuItem = menu.findItem(R.id.dusf);
                break;
            case 4:
                menuItem = menu.findItem(R.id.faz);
                break;
            case 5:
                menuItem = menu.findItem(R.id.fza);
                break;
            case 6:
                menuItem = menu.findItem(R.id.slf);
                break;
            case 7:
                menuItem = menu.findItem(R.id.ssf);
                break;
        }
        menuItem.setChecked(true);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, so a background picked on another screen shows on return.
        // Any failure, such as an index outside backgroundIds, is ignored and the current
        // background stays.
        try {
            getWindow().setBackgroundDrawableResource(
                    BackgroundImages.backgroundIds.get(
                            new BackgroundImages(this).preferences.getInt("isBackground", 0)
                    ));
        } catch (Exception ignored){}
    }

    /**
     * commit() writes before returning, so the new order is stored before the list is reloaded.
     * The reloaded list gets no placeholder rows.
     */
    public final void setSortOrder(int order) {
        prefsManager.preferences.edit().putInt("sort_order", order).commit();
        videoList = videoRepository.getVideos(folderId, order);
        this.recyclerView.setAdapter(this.adapter = new VideoAdapter(this, videoList, new ArrayList<>(videoList), screenWidth, true, "video"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A sort item only acts when it is not already checked, so picking the current order does
        // nothing. The codes here must match the switch in onCreateOptionsMenu.
        switch (menuItem.getItemId()) {
            case R.id.search:
                return true;
            case R.id.dnf:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(0);
                }
                break;
            case R.id.dof:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(1);
                }
                break;
            case R.id.dulf:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(2);
                }
                break;
            case R.id.dusf:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(3);
                }
                break;
            case R.id.faz:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(4);
                }
                break;
            case R.id.fza:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(5);
                }
                break;
            case R.id.slf:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(6);
                }
                break;
            case R.id.ssf:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    setSortOrder(7);
                }
                break;
        }
        // Items not handled above, including search, still reach the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
