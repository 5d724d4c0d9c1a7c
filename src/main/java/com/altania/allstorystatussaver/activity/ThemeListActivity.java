/*
 * Theme picker that shows the background images in a two-column grid, where items of view type 1
 * span both columns. The activity implements the adapter's ThemeListener interface and is passed
 * to the adapter. On resume it applies the stored background choice.
 */
package com.altania.allstorystatussaver.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ThemeAdapter;

import app.ads2.BackgroundImages;

public class ThemeListActivity extends AppCompatActivity implements ThemeAdapter.ThemeListener {

    public RecyclerView themeRecycler;
    public ThemeAdapter themeAdapter;
    public GridLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        themeRecycler = findViewById(R.id.themeRecycler);

        // The adapter gets the static background id list, the same list that onResume indexes
        // into.
        themeAdapter = new ThemeAdapter(this, this, BackgroundImages.backgroundIds);
        layoutManager = new GridLayoutManager(this, 2);

        // Type 1 items take both columns; every other type takes one, so two such items sit side
        // by side.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (themeAdapter.getItemViewType(position)) {
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        themeRecycler.setLayoutManager(layoutManager);
        themeRecycler.setAdapter(themeAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            BackgroundImages backgroundImages = new BackgroundImages(this);
            // The background index comes from "isBackground", 0 by default; exceptions, such as an
            // index outside the list, are ignored.
            this.getWindow().setBackgroundDrawableResource(backgroundImages.backgroundIds.get(backgroundImages.preferences.getInt("isBackground", 0)));
        } catch (Exception ignore) { }
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, and the back icon routes here too.
        finish();
    }
}
