/*
 * Two-page home screen whose view pager holds a home fragment at index 0 and a video list fragment
 * at index 1, switched by two icons. Each icon, and the third shortcut, first runs the
 * interstitial step and moves on only in its finish callback. The page listener keeps the icon
 * images and the checked bottom-navigation item in step with the page. Back returns to page 0
 * before it closes the screen.
 */
package com.altania.allstorystatussaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altania.allstorystatussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;

import app.ads2.BackgroundImages;

import app.util.VimeoApi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.statussaver.HomeFragment;
import app.statussaver.VideoListFragment;

public class MainActivity extends AppCompatActivity {

    public BottomNavigationView navigation;
    public ViewPager viewPager;
    public ImageView folderIcon, videosIcon;
    /**
     * The last checked navigation item; it is null until the first page change.
     */
    public MenuItem prevMenuItem;

    /**
     * Serves pages straight from its fragments list, so the page count and order follow the order
     * in which fragments are added.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        navigation = findViewById(R.id.navigation);
        viewPager = findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both pages alive while the user switches between
        // them.
        viewPager.setOffscreenPageLimit(2);


        folderIcon = findViewById(R.id.ivFolder);
        videosIcon = findViewById(R.id.ivVideos);

        findViewById(R.id.ivFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page changes only in onFinished, after the interstitial step completes.
                AdManager.getInstance(MainActivity.this).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                    @Override
                    public void onFinished() {
                        viewPager.setCurrentItem(0);
                    }
                });
            }
        });

        findViewById(R.id.ivVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(MainActivity.this).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                    @Override
                    public void onFinished() {
                        viewPager.setCurrentItem(1);
                    }
                });
            }
        });

        // Opens the status screen only after the interstitial step finishes.
        findViewById(R.id.ivWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WPStatusActivity.class);
                AdManager.getInstance(MainActivity.this).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                    @Override
                    public void onFinished() {
                        startActivity(intent);
                    }
                });
            }
        });


        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the folder icon and page 1 the videos icon; any other position
                // leaves the icons unchanged.
                if (position == 0) {
                    folderIcon.setImageResource(R.drawable.folder_sel);
                    videosIcon.setImageResource(R.drawable.video_unsel);
                } else if (position == 1) {
                    folderIcon.setImageResource(R.drawable.folder_unsel);
                    videosIcon.setImageResource(R.drawable.video_sel);
                }

                // Unchecks the previously recorded item, or item 0 on the first change because
                // none is recorded yet, and then records the item for this page.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                prevMenuItem = navigation.getMenu().getItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        setupViewPager(viewPager);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            BackgroundImages backgroundImages = new BackgroundImages(this);
            // The same background step as the other screens: the index comes from "isBackground"
            // and exceptions are ignored.
            this.getWindow().setBackgroundDrawableResource(backgroundImages.backgroundIds.get(backgroundImages.preferences.getInt("isBackground", 0)));
        } catch (Exception ignore) { }
    }

    @Override
    public void onBackPressed() {
        // Back from the videos page returns to the home page; only page 0 closes the activity.
        if (viewPager.getCurrentItem() != 0)
            viewPager.setCurrentItem(0);
        else
            finish();
    }

    /**
     * The order of the adds fixes the page indexes, home at 0 and videos at 1, which the icon
     * handlers and the page listener rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        HomeFragment home = new HomeFragment();
        adapter.fragments.add(home);

        VideoListFragment video = new VideoListFragment();
        adapter.fragments.add(video);

        viewPager.setAdapter(adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Handles rate and share here and returns true; any other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rate) {
            VimeoApi.rateApp(this);
            return true;
        } else if (id == R.id.share) {
            VimeoApi.shareApp(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
