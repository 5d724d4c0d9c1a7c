package com.altania.allstorystatussaver.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.altania.allstorystatussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.TabPagerAdapter;
import app.ads2.BackgroundImages;

/**
 * Two-tab status screen. The pages and their titles come from TabPagerAdapter.
 */
public class WPStatusActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onResume() {
        super.onResume();
        // Failures while applying the chosen background are ignored and the current one stays.
        try {
            getWindow().setBackgroundDrawableResource(
                    BackgroundImages.backgroundIds.get(
                            new BackgroundImages(this).preferences.getInt("isBackground", 0)
                    ));
        } catch (Exception ignored){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpvideolist);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Whatsapp status");
        // action bar: back arrow with the custom indicator
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        viewPager = findViewById(R.id.wtViewPager);
        tabLayout = findViewById(R.id.wtTabLayout);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),this));
        // Runs after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
