/*
 * Lists the public Downloads/DOWNLOADER folder, leaving out names ending in ".temp", and sorts the
 * files by last-modified time with the newest first. It shows an empty view when no file is left.
 * onCreateView finds the list and empty views before it calls loadFiles, which uses both. The
 * adapter is handed this fragment along with the entries.
 */
package app.browser;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.browser.ui.DownloadedFilesAdapter;
import model.FileEntry;

/** Lists the finished downloads in Downloads/DOWNLOADER, newest first. */
public class DownloadedFragment extends Fragment {

    public RecyclerView list;
    public View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.browser_fragment_downloaded, container, false);
        list = root.findViewById(R.id.downloaded_list);
        emptyView = root.findViewById(R.id.downloaded_empty);
        // loadFiles runs only after both views are found and the layout manager is set, because it
        // sets the adapter and the empty view's visibility.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadFiles();
        return root;
    }

    /** Reloads the list from the folder. */
    public void loadFiles() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DOWNLOADER");
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                return !name.endsWith(".temp");
            }
        });
        // listFiles gives null when the folder is missing or unreadable, so it is replaced by an
        // empty array. The screen then shows the empty view instead of failing.
        if (files == null) files = new File[0];
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort in descending order. For modified times 200
                // and 100, the file at 200 is listed first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<FileEntry> entries = new ArrayList<>();
        for (File file : files) entries.add(new FileEntry(file));
        list.setAdapter(new DownloadedFilesAdapter(getActivity(), this, entries));
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
