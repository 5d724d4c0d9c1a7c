/*
 * Lists every video in the device media store, newest taken first, with size, date and duration.
 * onCreateView measures the screen, makes sure the PrefsHolder singleton exists and requests both
 * storage permissions. A grant restarts loader 3, whose CursorLoader from onCreateLoader queries
 * MediaStore. onLoadFinished then turns the rows into MediaItems, inserts placeholders and
 * installs a VideoAdapter. Swipe-to-refresh asks for the permissions again instead of querying
 * directly. The static helpers formatDuration and formatFileSize turn millisecond and byte strings
 * into display text.
 */
package app.statussaver;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altania.allstorystatussaver.R;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.VideoAdapter;
import app.ads2.PrefsHolder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.model.MediaItem;
import permission.PermissionCallback;
import permission.PermissionRequester;

public class VideoListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    /**
     * The real display width in pixels, handed to the adapter.
     */
    public int screenWidth;
    /**
     * A copy of the videos taken before placeholders are inserted, so it holds only real items.
     */
    public ArrayList adapterItems;
    /**
     * Rebuilt on every finished load. After insertion it also holds the placeholder items.
     */
    public List<MediaItem> mediaItems;
    public LinearLayout noVideoLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_allvideolist, viewGroup, false);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        Context context = getContext();
        // Creating the singleton from the application context keeps the fragment's activity out of
        // it.
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefsHolder(context.getApplicationContext());
        }
        progressBar = inflate.findViewById(R.id.progressBar);
        // Stays visible until onLoadFinished runs with a non-null loader.
        progressBar.setVisibility(View.VISIBLE);
        noVideoLayout = inflate.findViewById(R.id.noVideoLayout);
        swipeRefreshLayout = inflate.findViewById(R.id.swipeToRefresh);
        recyclerView = inflate.findViewById(R.id.rec);
        PermissionCallback callback = new PermissionCallback() {

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {
                Toast.makeText(VideoListFragment.this.getActivity(), "Please allow permission", Toast.LENGTH_SHORT).show();
                // A refresh also ends up here on denial, so the spinner must be stopped here too.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPermissionGranted() {
                // Loader id 3 loads only after both storage permissions are granted, and each
                // grant, including a refresh's, runs a fresh query.
                getActivity().getLoaderManager().restartLoader(3, null, VideoListFragment.this);
            }
        };
        FragmentActivity mActivity = getActivity();
        PermissionRequester.Builder builder = new PermissionRequester.Builder(mActivity);
        builder.callback = callback;
        builder.permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The refresh listener below captures this same builder and builds a new requester from it
        // on each pull.
        builder.build().request();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks for the permissions again; once granted, the loader queries anew.
                builder.build().request();
            }
        });

        return inflate;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A fresh list for each load, so items from an earlier load never carry over.
        mediaItems = new ArrayList<>();
        // Formats the taken time as a short month name, a two-digit day and a four-digit year, in
        // the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");

        // With a null loader nothing changes, and the progress bar stays visible.
        if (loader != null) {
            // An empty cursor skips the loop but still stops the spinner and falls through to the
            // empty layout.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    try {
                        File file = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                        // File.length() is 0 for a missing file, so rows whose file is gone are
                        // dropped along with files under 1000 bytes.
                        if (file.length() >= 1000) {

                            // datetaken holds epoch milliseconds as text. A null value makes
                            // Long.valueOf throw, which the catch below turns into a skipped row.
                            String format = simpleDateFormat.format(Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("datetaken"))));
                            MediaItem video = new MediaItem();
                            cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                            video.fileSize = formatFileSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                            video.date = format;
                            video.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            video.title = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getName();
                            video.duration = formatDuration(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("duration"))));
                            video.viewType = 1;

                            this.mediaItems.add(video);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("mylog", "onLoadFinished d: " + e.getMessage());
                    }


                } while (cursor.moveToNext());
            }
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            if (mediaItems != null && mediaItems.size() > 0) {
                noVideoLayout.setVisibility(View.GONE);
                // The copy is taken before insertion. For 8 videos, adapterItems keeps 8 items
                // while mediaItems grows to 10, with placeholders at 0 and 7.
                adapterItems = new ArrayList(mediaItems);
                // Insert a placeholder item (view type 2) at every seventh position
                int j = 0;
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (i == j) {
                        MediaItem placeholder = new MediaItem();
                        placeholder.viewType = 2;
                        mediaItems.add(i, placeholder);
                        j += 7;
                    }
                }

                progressBar.setVisibility(View.GONE);
                if (mediaItems.size() > 0) {
                    videoAdapter = new VideoAdapter(getActivity(), mediaItems, adapterItems, screenWidth, true, "video");
                    // The layout manager is replaced on every load, together with a new adapter.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(videoAdapter);
                }


            } else {
                noVideoLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Takes milliseconds as decimal text. Integer.parseInt throws on text that is not a number or
     * that exceeds the int range, which is just under 25 days. For example, "3725000" is 1 hour,
     * 62 minutes in total minus 60, and 3725 seconds minus 3720. That gives "01:02:05". Under an
     * hour, "65000" gives "01:05".
     */
    public static String formatDuration(String str) {

        long time = Integer.parseInt(str);

        final long hr = TimeUnit.MILLISECONDS.toHours(time);
        final long min = TimeUnit.MILLISECONDS.toMinutes(time)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time));
        final long sec = TimeUnit.MILLISECONDS.toSeconds(time)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time));

        if (hr >= 1) {
            return String.format("%02d:%02d:%02d", hr, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    /**
     * Takes a byte count as text and picks the first unit below 1024. FLOOR rounding cuts to at
     * most two decimals, and "#.##" drops trailing zeros. For example, "500" gives 0.488, shown as
     * "0.48 KB". "1572864" is 1536 KB, so it becomes "1.5 MB". "5368709120" gives "5 GB".
     */
    public static String formatFileSize(String str) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        double d = Double.parseDouble(str) / 1024.0d;
        double d2 = d / 1024.0d;
        if (d < 1024.0d) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decimalFormat.format(d));
            stringBuilder.append(" KB");
            return stringBuilder.toString();
        } else if (d2 < 1024.0d) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(decimalFormat.format(d2));
            stringBuilder2.append(" MB");
            return stringBuilder2.toString();
        } else {
            double d3 = d2 / 1024.0d;
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(decimalFormat.format(d3));
            stringBuilder3.append(" GB");
            return stringBuilder3.toString();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // There is no selection, so every external video is returned. The projection lists each
        // column that onLoadFinished reads by name. The id and bundle are ignored, so every loader
        // id runs the same query.
        return new CursorLoader(getContext(), uri, new String[]{"_id", "bucket_display_name", "_data", MediaStore.Video.Media.SIZE, "duration", "datetaken"}, null, null, "datetaken DESC");
    }


    /**
     * onLoadFinished copies values out of the cursor and keeps no reference to it, so there is
     * nothing to clear here.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }

}
