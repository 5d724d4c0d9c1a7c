/*
 * Supplies two tabs titled from the fixed titles list. Position 1 gets a WallpaperImageFragment
 * and every other position gets a WallpaperVideoFragment, both built with the stored activity.
 */
package app.adapter;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.statussaver.WallpaperImageFragment;
import app.statussaver.WallpaperVideoFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public Activity activity;
    public List<String> titles = Arrays.asList("Videos", "Images");

    public TabPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 takes the else branch, matching the "Videos" title at index 0, while 1
        // matches "Images".
        if (position == 1) {
            return new WallpaperImageFragment(activity);
        } else {
            return new WallpaperVideoFragment(activity);
        }
    }

}
