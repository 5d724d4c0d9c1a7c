/*
 * Pages through a list of media items, one fragment per item, with the page count following the
 * list's current size. Each getItem call builds a new ImageViewFragment from that item's path, and
 * FragmentPagerAdapter decides when getItem is called.
 */
package app.adapter;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model.MediaItem;
import app.statussaver.ImageViewFragment;

public class MediaPagerAdapter extends FragmentPagerAdapter {
    public List<MediaItem> items;

    public MediaPagerAdapter(FragmentManager fm, List<MediaItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return new ImageViewFragment(items.get(i).path);
    }

}
