/*
 * Lists the .mp4 files from a statuses folder on external storage in a vertical list with size,
 * modified date and duration. The activity constructor records the screen width. onCreateView
 * shows progress and starts WallpaperVideoLoadTask. On a background thread the task builds a
 * MediaItem for each matching file and reads its duration with MediaMetadataRetriever through a
 * FileProvider URI. On the main thread it hides progress, inserts placeholders and attaches a
 * VideoAdapter, or shows the empty layout.
 */
package app.statussaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.VideoAdapter;
import androidx.fragment.app.Fragment;
import app.model.MediaItem;

@SuppressLint("ValidFragment")
public class WallpaperVideoFragment extends Fragment {

    public LinearLayout noVideoLayout;
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    public List<MediaItem> videos;
    public ProgressBar progressBar;
    public Activity activity;
    /**
     * Set only by the one-argument constructor. A fragment re-created through the empty
     * constructor passes 0 to the adapter.
     */
    public int screenWidth;

    /** Used when the framework re-creates the fragment; onAttach then sets the activity. */
    public WallpaperVideoFragment() {
    }

    public WallpaperVideoFragment(Activity activity) {
        this.activity = activity;
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Divides by 1024 step by step and picks the first unit below 1024, cutting to at most two
     * decimals. Exactly "1048576" bytes is 1024 KB, so it becomes "1 MB".
     */
    public String formatFileSize(String str) {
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. The task below also uses it for
        // FileProvider.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wpvideo, viewGroup, false);
        progressBar = inflate.findViewById(R.id.progressBar);
        noVideoLayout = inflate.findViewById(R.id.noVideoLayout);
        recyclerView = inflate.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBar.setVisibility(View.VISIBLE);
        // Each view creation runs a new task, which replaces the videos list.
        new WallpaperVideoLoadTask().execute(new Void[0]);

        return inflate;
    }

    public class WallpaperVideoLoadTask extends AsyncTask<Void, Void, Void> {

        public WallpaperVideoLoadTask() {

        }

        @Override
        public Void doInBackground(Void... voidArr) {
            videos = new ArrayList<>();

            try {
                String root = "" + Environment.getExternalStorageDirectory();
                // For a missing or unreadable folder, listFiles returns null and reading its
                // length throws. The outer catch leaves videos empty, so the empty layout shows.
                File[] listFiles = new File(root + "/Whatsapp/Media/.statuses/").listFiles();
                if (listFiles.length > 0) {
                    for (File file : listFiles) {
                        // Matches ".mp4" anywhere in the full path string, case-sensitively.
                        if (file.exists() && file.toString().contains(".mp4")) {
                            MediaItem video = new MediaItem();
                            video.fileSize = formatFileSize(String.valueOf(file.length()));
                            // Formats the last-modified epoch milliseconds as day, month and a
                            // four-digit year.
                            video.date = new SimpleDateFormat("dd-MM-yyyy").format(file.lastModified());
                            video.path = file.getAbsolutePath();
                            video.title = file.getName();
                            video.viewType = 1;
                            if (!file.exists()) {
                                continue;
                            }
                            // One retriever per file, released on both the success path and the
                            // failure path.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                // getUriForFile needs a provider declared with the package name as
                                // its authority and with a path covering this folder. Otherwise it
                                // throws, and the catch leaves the duration empty.
                                mediaMetadataRetriever.setDataSource(activity, FileProvider.getUriForFile(activity, activity.getPackageName(), file));
                                // extractMetadata can return null, and parseLong then throws,
                                // which also leaves an empty duration.
                                long durationMillis = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                                // Same split as formatDuration. For example, 125000 ms is 2
                                // minutes and 5 seconds, shown as "02:05". Integer.parseInt also
                                // throws above the int range.
                                long time = Integer.parseInt(String.valueOf(durationMillis));
                                final long hr = TimeUnit.MILLISECONDS.toHours(time);
                                final long min = TimeUnit.MILLISECONDS.toMinutes(time)
                                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time));
                                final long sec = TimeUnit.MILLISECONDS.toSeconds(time)
                                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time));

                                if (hr >= 1) {
                                    String duration = String.format("%02d:%02d:%02d", hr, min, sec);
                                    mediaMetadataRetriever.release();
                                    video.duration = duration;
                                } else {
                                    String duration = String.format("%02d:%02d", min, sec);
                                    mediaMetadataRetriever.release();
                                    video.duration = duration;
                                }

                            } catch (Exception e) {
                                // A failed duration read still keeps the file in the list, with a
                                // blank duration.
                                video.duration = "";
                                mediaMetadataRetriever.release();
                            }
                            videos.add(video);
                        }
                    }
                    return null;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            progressBar.setVisibility(View.GONE);

            // Placeholders go in at 0, 7, 14 and so on as the list grows. For 8 videos this gives
            // 10 items, with placeholders at 0 and 7.
            int j = 0;
            if (videos.size() > 0) {
                // A copy of the real videos taken before insertion, given to the adapter next to
                // the list with placeholders.
                ArrayList allVideos = new ArrayList(videos);
                // Insert a placeholder item (view type 2) at every seventh position
                for (int i = 0; i < videos.size(); i++) {
                    if (i == j) {
                        MediaItem placeholder = new MediaItem();
                        placeholder.viewType = 2;
                        videos.add(i, placeholder);
                        j += 7;
                    }
                }
                videoAdapter = new VideoAdapter(activity, videos, allVideos, screenWidth, true, "wtsupVideo");
                recyclerView.setAdapter(videoAdapter);

            } else {
                noVideoLayout.setVisibility(View.VISIBLE);
            }

        }
    }


}
