/*
 * Tells the image grid how many columns each position takes by looking up that position's item in
 * the list held by the load task's fragment, so spans track the list after placeholders are
 * inserted.
 */
package app.statussaver;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final WallpaperImageFragment.WallpaperImageLoadTask task;

    // Placeholder items span the full row of three columns
    @Override
    public int getSpanSize(int i) {
        return this.task.fragment.images.get(i).viewType != 1 ? 3 : 1;
    }

    public GridSpanSizeLookup(WallpaperImageFragment.WallpaperImageLoadTask task) {
        this.task = task;

    }
}
