/*
 * Filters the video list by title for VideoAdapter. An empty query restores every video; otherwise
 * only items whose title contains the query, ignoring case, are kept. The result replaces the
 * adapter's shown list, and every row is rebound.
 */
package app.adapter;

import android.widget.Filter;

import app.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class VideoFilter extends Filter {
    public final VideoAdapter adapter;

    public VideoFilter(VideoAdapter videoAdapter) {
        this.adapter = videoAdapter;

    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {

        // Runs on a worker thread, so the shown list is left alone here; publishResults installs
        // the result on the main thread.
        String charString = charSequence.toString();
        List<MediaItem> result;
        if (charString.isEmpty()) {
            // For an empty query the shown list becomes the same list object as allVideos, so
            // removing an item from one removes it from the other.
            result = adapter.allVideos;
        } else {
            ArrayList<MediaItem> filteredList = new ArrayList<>();
            for (MediaItem item : adapter.allVideos) {
                // Both sides are lowercased, so "cat" matches "My CAT clip".
                if (item.title.toLowerCase().contains(charString.toLowerCase()))
                    filteredList.add(item);
            }
            result = filteredList;
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = result;

        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        adapter.videos = (List<MediaItem>) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
