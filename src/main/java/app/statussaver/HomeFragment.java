/*
 * Lists the folders that hold videos in the device media store, one row per folder. onCreateView
 * inflates the layout, sets a vertical list manager, wires swipe-to-refresh and requests both
 * storage permissions. A grant or a refresh calls loadFolders, which runs two rounds of MediaStore
 * queries on the calling thread. The first round collects distinct bucket ids. The second reads
 * each bucket's newest row and its video count. loadFolders then inserts placeholder rows and
 * hands the list to a FolderAdapter, or shows the empty layout when no folder was found.
 */
package app.statussaver;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altania.allstorystatussaver.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.adapter.FolderAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.model.FolderItem;
import permission.PermissionCallback;
import permission.PermissionRequester;

public class HomeFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout noVideoLayout;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Needs the fragment attached and its view fields set, because it reads getActivity(),
     * getContext(), recyclerView and noVideoLayout.
     */
    public static void loadFolders(HomeFragment mainMediaFragment) {
        Display defaultDisplay = mainMediaFragment.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics measure the full display, so the width passed to the adapter is the whole
        // screen width in pixels.
        defaultDisplay.getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        Context context = mainMediaFragment.getContext();

        // Returns one row per video, so a bucket id repeats once for each video it holds.
        Cursor bucketCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_id"}, null, null, null);

        // Collect distinct bucket ids in query order
        LinkedHashSet bucketIds = new LinkedHashSet();
        while (bucketCursor.moveToNext()) {
            bucketIds.add(bucketCursor.getString(0));
        }
        bucketCursor.close();

        ArrayList arrayList = new ArrayList(bucketIds);
        String[] strArr = new String[]{"bucket_display_name", "_data", "bucket_id"};
        ArrayList<FolderItem> folders = new ArrayList<>();

        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            // Each bucket is sorted by modification time, newest first, so the first row belongs
            // to its most recent video. getCount is the bucket's size, so a bucket with 5 videos
            // shows "5".
            Cursor folderCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strArr, "bucket_id =?", new String[]{(String) arrayList.get(i2)}, "date_modified DESC");
            if (folderCursor.moveToNext()) {
                FolderItem folder = new FolderItem();
                folder.name = folderCursor.getString(0);
                folderCursor.getString(1);
                folder.id = folderCursor.getString(2);
                folder.count = String.valueOf(folderCursor.getCount());
                folder.viewType = 1;
                folders.add(folder);
            }
            folderCursor.close();
        }
        if (folders.size() > 0) {
            // Insert a placeholder item (view type 2) at every seventh position
            int nextPlaceholder = 0;
            // The list grows while it is walked, so each insert shifts the folders right. With 10
            // folders, a placeholder goes in at 0 and the size becomes 11. Another goes in at 7
            // and the size becomes 12. The next target, 14, is past the end, so each placeholder
            // is followed by at most six folders.
            for (int i4 = 0; i4 < folders.size(); i4++) {
                if (i4 == nextPlaceholder) {
                    FolderItem placeholder = new FolderItem();
                    placeholder.viewType = 2;
                    folders.add(i4, placeholder);
                    nextPlaceholder += 7;
                }
            }
            // The adapter receives the list with placeholders already in place, at positions 0, 7,
            // 14 and so on.
            FolderAdapter folderAdapter = new FolderAdapter(mainMediaFragment.getActivity(), folders, screenWidth);
            mainMediaFragment.recyclerView.setAdapter(folderAdapter);
            mainMediaFragment.noVideoLayout.setVisibility(View.GONE);
        } else {
            // Any adapter set by an earlier load stays attached while the empty layout shows.
            mainMediaFragment.noVideoLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        recyclerView = inflate.findViewById(R.id.rec);
        // The layout manager is set once here; loadFolders replaces only the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        noVideoLayout = inflate.findViewById(R.id.noVideoLayout);
        swipeRefreshLayout = inflate.findViewById(R.id.swipeToRefresh);
        // A refresh reloads directly without asking for permissions again. The spinner is stopped
        // only after the synchronous load returns.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadFolders(HomeFragment.this);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {
                Toast.makeText(HomeFragment.this.getActivity(), "Please allow permission", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionGranted() {
                loadFolders(HomeFragment.this);
            }
        };
        FragmentActivity mActivity = getActivity();
        PermissionRequester.Builder builder = new PermissionRequester.Builder(mActivity);
        builder.callback = callback;
        builder.permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The folder list is filled only from onPermissionGranted, so nothing loads until the
        // requester reports a grant.
        builder.build().request();

        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
