/*
 * Robolectric tests for the video browser in MainActivity. Media rows are inserted through the
 * test MediaStoreProvider with matching files on external storage, then the folder list on pager
 * page 0 (HomeFragment) and the all-videos list on page 1 (VideoListFragment) are read back. They
 * check folder counts and the folder intent, empty views and refresh, the denied-permission path,
 * newest-first order with small files left out, and the size and duration formatters.
 */
package app.statussaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.activity.MainActivity;
import com.altania.allstorystatussaver.activity.VideoListActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import app.ads2.PrefsHolder;
import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * A fixed datetaken value, so the order and the date column stay the same on every run.
     */
    static final long NOON = 1699963200000L;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears PrefsHolder's static instance so preferences from an earlier test are not reused.
        PrefsHolder.instance = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    void grant() {
        // Grants both storage permissions on the shadow application before the activity starts, so
        // loading runs without a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void video(String dir, String name, long size, long taken, long duration) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        // setLength gives the file its exact size without writing any content.
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
        ContentValues v = new ContentValues();
        // _data must equal the file's path; _size, datetaken and duration feed the size, order and
        // duration shown in the lists.
        v.put("_data", f.getPath()); v.put("_size", size); v.put("datetaken", taken); v.put("duration", duration);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    static Fragment page(MainActivity a, int i) {
        // Reads the pager adapter's fragments list by index: in these tests 0 is HomeFragment and
        // 1 is VideoListFragment.
        return ((MainActivity.MainPagerAdapter) a.viewPager.getAdapter()).fragments.get(i);
    }

    static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One more idle delivers callbacks posted while setup ran.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static String text(RecyclerView r, int pos, int id) {
        // Measuring and laying out in a fixed 1000 by 5000 box makes the RecyclerView bind its
        // rows; without it findViewHolderForAdapterPosition returns null.
        r.measure(0, 0);
        r.layout(0, 0, 1000, 5000);
        return ((TextView) r.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void foldersShowCountsAndOpenFolderAfterAdStep() throws Exception {
        grant();
        video("Movies", "a.mp4", 2000, 1, 1000);
        video("Camera", "b.mp4", 2000, 2, 1000);
        video("Camera", "c.mp4", 2000, 3, 1000);
        video("Camera", "d.mp4", 2000, 4, 1000);
        MainActivity a = main();
        RecyclerView r = ((HomeFragment) page(a, 0)).recyclerView;
        // Four videos in two folders: an ad row at 0, then Movies and Camera.
        assertEquals(3, r.getAdapter().getItemCount());
        assertEquals("Movies", text(r, 1, R.id.name));
        assertEquals("1 Video", text(r, 1, R.id.duration));
        // Camera holds three videos, so the label uses the plural "Videos".
        assertEquals("3 Videos", text(r, 2, R.id.duration));
        r.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idling lets the ad step finish and the next activity start.
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Camera", i.getStringExtra("name"));
        // The id extra is the hash code of the folder's lowercased path, written as a decimal
        // string.
        assertEquals(String.valueOf(new File(Environment.getExternalStorageDirectory(), "Camera").getPath().toLowerCase().hashCode()), i.getStringExtra("id"));
    }

    @Test
    public void emptyViewsThenRefreshPutsAdRowsAtZeroAndSeven() throws Exception {
        grant();
        MainActivity a = main();
        HomeFragment home = (HomeFragment) page(a, 0);
        VideoListFragment all = (VideoListFragment) page(a, 1);
        // Polls up to 100 times, 10 ms apart, until the all-videos list shows its empty layout.
        for (int i = 0; i < 100 && all.noVideoLayout.getVisibility() != View.VISIBLE; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        assertEquals(View.VISIBLE, home.noVideoLayout.getVisibility());
        assertEquals(View.VISIBLE, all.noVideoLayout.getVisibility());
        // Eight videos, each in its own folder, so the folder list gets eight rows.
        for (int i = 0; i < 8; i++) video("F" + i, "v.mp4", 2000, i, 1000);
        // SwipeRefreshLayout keeps its refresh listener in a private field; reflection fetches it
        // so the test can call it as a pull-to-refresh would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swipeRefreshLayout)).onRefresh();
        RecyclerView.Adapter ad = home.recyclerView.getAdapter();
        assertEquals(10, ad.getItemCount());
        // Eight folder rows plus ads at 0 and 7 make ten rows.
        for (int i = 0; i < 10; i++) assertEquals(i == 0 || i == 7 ? 2 : 1, ad.getItemViewType(i));
    }

    @Test
    public void deniedPermissionShowsToast() {
        MainActivity a = main();
        // The fragment tagged "PermissionRequester" is the one that receives the permission
        // result.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("PermissionRequester");
        f.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        // No adapter was set, so nothing was loaded.
        assertNull(((HomeFragment) page(a, 0)).recyclerView.getAdapter());
        // a refresh asks again and loads nothing without the permission
        VideoListFragment all = (VideoListFragment) page(a, 1);
        // Keeps the current request object so the test can check that the refresh makes a new one.
        Object asked = shadowOf(a).getLastRequestedPermission();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(all.swipeRefreshLayout, "mListener")).onRefresh();
        ShadowLooper.idleMainLooper();
        // Without the permission the loader with id 3 is never created.
        assertNull(a.getLoaderManager().getLoader(3));
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void allVideosNewestFirstSkipsSmallFiles() throws Exception {
        grant();
        // 1572864 bytes is 1.5 × 1048576, shown as "1.5 MB"; 65000 ms is 1 min 5 s, shown as
        // "01:05".
        video("Movies", "old.mp4", 1572864, NOON, 65000);
        // At 999 bytes this file is left out even though it is the newest.
        video("Movies", "tiny.mp4", 999, NOON + 2, 1000);
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as "01:02:05"; 2048 bytes shows as "2 KB".
        video("Camera", "new.mp4", 2048, NOON + 1, 3725000);
        VideoListFragment f = (VideoListFragment) page(main(), 1);
        // Polls up to 100 times, 10 ms apart, until the list has an adapter.
        for (int i = 0; i < 100 && f.recyclerView.getAdapter() == null; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        RecyclerView r = f.recyclerView;
        assertEquals(3, r.getAdapter().getItemCount());
        // Row 0 is the ad; new.mp4, taken later, comes before old.mp4.
        assertEquals(2, r.getAdapter().getItemViewType(0));
        assertEquals("new.mp4", text(r, 1, R.id.name));
        assertEquals("01:02:05", text(r, 1, R.id.duration));
        assertEquals("2 KB", text(r, 1, R.id.size));
        assertEquals("old.mp4", text(r, 2, R.id.name));
        assertEquals("Movies", text(r, 2, R.id.folderName));
        assertEquals("01:05", text(r, 2, R.id.duration));
        assertEquals("1.5 MB", text(r, 2, R.id.size));
        assertEquals("Nov 14, 2023", text(r, 2, R.id.date));
    }

    @Test
    public void sizeAndDurationFormats() {
        VideoListFragment f = new VideoListFragment();
        // 999 / 1024 = 0.9756 is cut to two decimals, "0.97", not rounded to 0.98; likewise
        // 1048575 / 1024 = 1023.999 gives "1023.99".
        assertEquals("0.97 KB", f.formatFileSize("999"));
        assertEquals("1023.99 KB", f.formatFileSize("1048575"));
        assertEquals("1 MB", f.formatFileSize("1048576"));
        // 5 << 29 = 2684354560 bytes, which is 2.5 × 1024³.
        assertEquals("2.5 GB", f.formatFileSize(String.valueOf(5L << 29)));
        // Durations are in milliseconds and leftover milliseconds are dropped, so 999 gives 0 s;
        // an hours field appears from 3600000 on.
        assertEquals("00:00", f.formatDuration("999"));
        assertEquals("59:59", f.formatDuration("3599999"));
        assertEquals("01:00:00", f.formatDuration("3600000"));
    }
}
