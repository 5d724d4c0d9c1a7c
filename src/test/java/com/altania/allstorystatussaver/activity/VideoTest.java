/*
 * Robolectric tests for the main screen's icons and menu, the folder video list and the video
 * player. Before each test, setUp clears PrefsHolder and FileProvider's root cache, grants both
 * storage permissions, registers MediaStoreProvider, and creates four sparse mp4 files in a Camera
 * folder. Each file gets a MediaStore row with its own taken time, duration and size. The open
 * helper launches the list for that folder's bucket id and lays out its RecyclerView so that view
 * holders exist. The titles helper turns a list into a short letter string, and row, popup and
 * rows drive a single row and count MediaStore rows by path. The tests check sorting, search, the
 * row menu, renaming, multi-select and playback order against these four files.
 */
package com.altania.allstorystatussaver.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.VideoAdapter;
import app.adapter.VideoFilter;
import app.ads2.PrefsHolder;
import app.model.MediaItem;
import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    File dir;
    String bucket;

    /** Four videos in one folder; each of the eight orders lists them differently. */
    @Before
    public void setUp() throws Exception {
        // Clears the cached preferences singleton so a sort order stored by an earlier test is not
        // reused.
        PrefsHolder.instance = null;
        // FileProvider caches its roots statically; each test has another storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        dir = new File(Environment.getExternalStorageDirectory(), "Camera");
        dir.mkdirs();
        // The folder's bucket id is the hash of its lower-cased path, written as a decimal string.
        // It is passed to the list as the "id" extra.
        bucket = String.valueOf(dir.getPath().toLowerCase().hashCode());
        String[] names = {"a", "b", "c", "d"};
        // The values are chosen so each order differs. Newest taken first gives b(4) d(3) a(2)
        // c(1) = "bdac". Longest first gives d a c b. Largest first gives a c d b.
        long[] taken = {2, 4, 1, 3}, duration = {3000, 1000, 2000, 4000}, size = {4000, 1000, 3000, 2000};
        for (int i = 0; i < 4; i++) {
            File f = new File(dir, names[i] + ".mp4");
            // setLength gives each file its exact byte size without writing any content.
            try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size[i]); }
            ContentValues v = new ContentValues();
            // Only the last digits of datetaken differ, so the offsets in taken decide the date
            // order.
            v.put("_data", f.getPath()); v.put("_size", size[i]); v.put("datetaken", 1699963200000L + taken[i]); v.put("duration", duration[i]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    VideoListActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("id", bucket).putExtra("name", "Camera");
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class, i).setup().get();
        // Runs the posted loading work, then measures and lays out the list at 1000x5000 so that
        // every row gets a view holder.
        ShadowLooper.idleMainLooper();
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 1000, 5000);
        return a;
    }

    static String titles(List<MediaItem> list) {
        StringBuilder s = new StringBuilder();
        // A video row (viewType 1) gives the first letter of its title; any other row gives "_".
        // For example, "_bdac" is one leading non-video row followed by b, d, a and c.
        for (MediaItem m : list) s.append(m.viewType == 1 ? m.title.substring(0, 1) : "_");
        return s.toString();
    }

    static RecyclerView.ViewHolder row(VideoListActivity a, int pos) {
        // Lays the list out again before the lookup, because deletes and renames change its rows.
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 1000, 5000);
        return a.recyclerView.findViewHolderForAdapterPosition(pos);
    }

    static void popup(VideoListActivity a, int pos, int item) {
        row(a, pos).itemView.findViewById(R.id.extra).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the chosen menu item instead of clicking
        // through the menu.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
    }

    static int rows(String path) {
        // try-with-resources closes the cursor after counting.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void mainIconsSwitchPagesMenuAndBack() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The videos icon moves the pager to page 1 and swaps both icons to their selected and
        // unselected drawables.
        a.findViewById(R.id.ivVideos).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(R.drawable.video_sel, shadowOf(a.videosIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.folder_unsel, shadowOf(a.folderIcon.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.ivWhatsapp).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(WPStatusActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        // The first back press from page 1 returns to page 0 without finishing; the second back
        // press finishes the activity.
        a.onBackPressed();
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(R.drawable.folder_sel, shadowOf(a.folderIcon.getDrawable()).getCreatedFromResId());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void folderListsInEightStoredOrders() throws Exception {
        // as in the library: a file under 1000 bytes is left out, sizes and lengths in its formats
        File small = new File(dir, "e.mp4");
        // 999 bytes is one byte under the limit, so e is absent from "_bdac".
        Files.write(small.toPath(), new byte[999]);
        ContentValues v = new ContentValues();
        v.put("_data", small.getPath()); v.put("_size", 999); v.put("datetaken", 1699963200009L); v.put("duration", 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        VideoListActivity a = open();
        assertEquals("Camera", ((Toolbar) a.findViewById(R.id.toolbar2)).getTitle());
        assertEquals("_bdac", titles(a.adapter.videos));
        // Index 3 is a: 4000 bytes / 1024 = 3.906, shown as "3.9 KB". Its duration of 3000 ms is
        // shown as "00:03".
        assertEquals("3.9 KB", a.adapter.videos.get(3).fileSize);
        assertEquals("00:03", a.adapter.videos.get(3).duration);
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar2)).getMenu();
        int[] ids = {R.id.dof, R.id.dulf, R.id.dusf, R.id.faz, R.id.fza, R.id.slf, R.id.ssf, R.id.dnf};
        // Oldest first gives cadb, longest dacb, shortest bcad, names A–Z abcd, Z–A dcba, largest
        // acdb, smallest bdca, and newest bdac. After a menu sort, the list holds no leading "_"
        // row.
        String[] want = {"cadb", "dacb", "bcad", "abcd", "dcba", "acdb", "bdca", "bdac"};
        for (int i = 0; i < 8; i++) {
            a.onOptionsItemSelected(menu.findItem(ids[i]));
            assertEquals(want[i], titles(a.adapter.videos));
            // Item i stores (i + 1) % 8 as the sort order. For example, dof stores 1, slf stores 6
            // and dnf stores 0.
            assertEquals((i + 1) % 8, PreferenceManager.getDefaultSharedPreferences(a).getInt("sort_order", -1));
        }
        // Choosing slf stores order 6; a fresh launch then lists by size and shows slf as checked.
        a.onOptionsItemSelected(menu.findItem(R.id.slf));
        VideoListActivity b = open();
        assertEquals("_acdb", titles(b.adapter.videos));
        assertTrue(((Toolbar) b.findViewById(R.id.toolbar2)).getMenu().findItem(R.id.slf).isChecked());
    }

    static void search(VideoListActivity a, String q, String want) throws Exception {
        a.searchView.setQuery(q, false);
        // Polls up to 200 times, 10 ms apart (about two seconds in all), running main-looper work
        // until the shown list matches.
        for (int i = 0; i < 200 && !titles(a.adapter.videos).equals(want); i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        assertEquals(want, titles(a.adapter.videos));
    }

    @Test
    public void searchFiltersAndTapOpensPlayerAtFullListIndex() throws Exception {
        VideoListActivity a = open();
        // filtering (a worker thread) leaves the shown list to publishResults
        List<MediaItem> shown = a.adapter.videos;
        ((VideoFilter) a.adapter.getFilter()).performFiltering("c");
        assertSame(shown, a.adapter.videos);
        // The upper-case query "C.M" still leaves only c.
        search(a, "C.M", "c");
        row(a, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewVideo.class.getName(), i.getComponent().getClassName());
        // The position sent is c's index in the full list "bdac", which is 3, not 0 in the
        // filtered list. The player receives the full list.
        assertEquals(3, i.getIntExtra("VideoPosition", -1));
        assertEquals("bdac", titles(ViewVideo.videoList));
        // Clearing the query brings back all four videos.
        search(a, "", "bdac");
    }

    @Test
    public void rowMenuDeletePropertiesShare() {
        VideoListActivity a = open();
        // Row 1 is b, because row 0 is the non-video row.
        popup(a, 1, R.id.properties);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", ((TextView) d.findViewById(R.id.name)).getText().toString());
        // b's duration of 1000 ms is shown as "00:01".
        assertEquals("00:01", ((TextView) d.findViewById(R.id.duration)).getText().toString());
        assertEquals(new File(dir, "b.mp4").getPath(), ((TextView) d.findViewById(R.id.location)).getText().toString());
        assertEquals("Nov 14, 2023", ((TextView) d.findViewById(R.id.date)).getText().toString());
        popup(a, 1, R.id.share);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("b.mp4", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content://com.altania.allstorystatussaver/external/Camera/b.mp4", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        popup(a, 1, R.id.delete);
        // Confirming the delete dismisses the dialog and removes b from the list, from MediaStore
        // and from disk.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("_dac", titles(a.adapter.videos));
        assertEquals(0, rows(new File(dir, "b.mp4").getPath()));
        assertFalse(new File(dir, "b.mp4").exists());
    }

    @Test
    public void renameKeepsExtensionAndMovesFileAndRow() {
        VideoListActivity a = open();
        // Row 2 is d.
        popup(a, 2, R.id.rename);
        Dialog d = ShadowDialog.getLatestDialog();
        // With the name field empty, OK only shows a toast and leaves the file alone.
        d.findViewById(R.id.ok).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.newName)).setText("trip");
        d.findViewById(R.id.ok).performClick();
        File to = new File(dir, "trip.mp4");
        assertTrue(to.exists());
        assertFalse(new File(dir, "d.mp4").exists());
        assertEquals(1, rows(to.getPath()));
        assertEquals(0, rows(new File(dir, "d.mp4").getPath()));
        // The renamed file keeps ".mp4", and the adapter's item at index 2 is updated in place
        // with the new title and path.
        assertEquals("trip", a.adapter.videos.get(2).title);
        assertEquals(to.getPath(), a.adapter.videos.get(2).path);
    }

    @Test
    public void selectionPlaysOrDeletesSelected() {
        VideoListActivity a = open();
        VideoAdapter ad = a.adapter;
        // A long click on a starts selection mode; a click on b then adds b to the selection.
        row(a, 3).itemView.performLongClick();
        row(a, 1).itemView.performClick();
        assertEquals("2 selected", ad.actionMode.getTitle().toString());
        ad.actionModeCallback.onActionItemClicked(ad.actionMode, ad.actionMode.getMenu().findItem(R.id.play));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(0, i.getIntExtra("VideoPosition", -1));
        // Play sends the selected videos in list order, b before a, even though a was selected
        // first, and it starts at position 0. It also ends selection mode.
        assertEquals("ba", titles(ViewVideo.videoList));
        assertNull(ad.actionMode);
        row(a, 2).itemView.performLongClick();
        // A new selection of d alone is deleted after the confirm dialog.
        ad.actionModeCallback.onActionItemClicked(ad.actionMode, ad.actionMode.getMenu().findItem(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("_bac", titles(ad.videos));
        assertEquals(0, rows(new File(dir, "d.mp4").getPath()));
    }

    @Test
    public void playerPlaysFromPositionThenNext() {
        ViewVideo.videoList = new ArrayList<>(open().adapter.allVideos);
        // Position 2 in allVideos is a; when a completes, the player moves to c at position 3.
        ViewVideo v = Robolectric.buildActivity(ViewVideo.class, new Intent().putExtra("VideoPosition", 2)).setup().get();
        ShadowVideoView s = shadowOf(v.videoView);
        assertEquals(new File(dir, "a.mp4").getPath(), s.getVideoPath());
        assertEquals(ShadowVideoView.START, s.getCurrentVideoState());
        s.getOnCompletionListener().onCompletion(null);
        assertEquals(new File(dir, "c.mp4").getPath(), s.getVideoPath());
    }
}
