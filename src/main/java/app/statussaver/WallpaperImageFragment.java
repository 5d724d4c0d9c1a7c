/*
 * Shows the .jpg and .png files from a statuses folder on external storage as a three-column grid.
 * onCreateView starts WallpaperImageLoadTask. The task lists the folder in the background into the
 * fragment's images field. Then, on the main thread, it inserts full-row placeholders and installs
 * a GridLayoutManager whose GridSpanSizeLookup reads that same list through the task. Finally it
 * attaches a GalleryAdapter, or shows the empty layout.
 */
package app.statussaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.GalleryAdapter;
import androidx.fragment.app.Fragment;
import app.model.MediaItem;

@SuppressLint("ValidFragment")
public class WallpaperImageFragment extends Fragment {

    public RecyclerView recyclerView;
    public GalleryAdapter imageAdapter;
    public List<MediaItem> images;
    /**
     * Set by the one-argument constructor and overwritten in onAttach. The grid manager and the
     * adapter are built from it.
     */
    public Activity activity;
    public LinearLayout noImagesLayout;

    /** Used when the framework re-creates the fragment; onAttach then sets the activity. */
    public WallpaperImageFragment() {
    }

    public WallpaperImageFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wpimage, viewGroup, false);
        noImagesLayout = inflate.findViewById(R.id.noVideoLayout);

        recyclerView = inflate.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        // Padding in pixels, in the order left, top, right, bottom.
        recyclerView.setPadding(0, 2, 4, 0);

        // A new task runs each time the view is created, and each run replaces the images list.
        new WallpaperImageLoadTask().execute(new Void[0]);

        return inflate;
    }

    public class WallpaperImageLoadTask extends AsyncTask<Void, Void, Void> {
        // Enclosing fragment, read by GridSpanSizeLookup
        final WallpaperImageFragment fragment = WallpaperImageFragment.this;

        public WallpaperImageLoadTask() {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Assigned on the background thread. onPostExecute and the span lookup read it
            // afterwards on the main thread.
            images = new ArrayList<>();
            try {
                String root = "" + Environment.getExternalStorageDirectory();

                // listFiles returns null when the folder is missing or unreadable. The loop then
                // throws, and the catch leaves images empty, so the empty layout is shown.
                for (File file : new File(root + "/Whatsapp/Media/.statuses/").listFiles()) {
                    // Matches ".jpg" or ".png" anywhere in the full path string. The match is
                    // case-sensitive, so ".JPG" is not listed.
                    if (file.exists() && (file.toString().contains(".jpg") || file.toString().contains(".png"))) {
                        MediaItem image = new MediaItem();
                        image.path = file.getAbsolutePath();
                        image.viewType = 1;
                        images.add(image);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);

            // Unlike the other lists, placeholders start at 6 and then fall at 13, 20 and so on.
            // With 7 images one placeholder goes in at 6. With 6 or fewer, none is inserted.
            int j = 6;
            if (images.size() > 0) {
                // A copy of the real images taken before insertion, given to the adapter next to
                // the list with placeholders.
                ArrayList allImages = new ArrayList(images);
                // Insert a placeholder item (view type 2) at every seventh position, starting at 6
                for (int i = 0; i < images.size(); i++) {
                    if (i == j) {
                        MediaItem placeholder = new MediaItem();
                        placeholder.viewType = 2;
                        images.add(i, placeholder);
                        j += 7;
                    }
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                // The lookup reads images after insertion, so each placeholder takes a whole row
                // of three columns.
                gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
                recyclerView.setLayoutManager(gridLayoutManager);

                imageAdapter = new GalleryAdapter(activity, images, allImages);
                recyclerView.setAdapter(imageAdapter);

            } else {
                noImagesLayout.setVisibility(View.VISIBLE);
            }
        }
    }


}
