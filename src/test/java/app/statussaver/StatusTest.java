/*
 * Robolectric tests for the status screen. Each test writes files into a .statuses folder on
 * emulated external storage, starts WPStatusActivity and reads the video and image fragments it
 * shows. They check how the lists mix ad rows with media and filter by extension, the size and
 * date labels, saving a video from a row's popup menu into DCIM with a media store entry, and
 * opening the full-image viewer after the interstitial step. Static ad state, the AsyncTask
 * executor and the media provider are reset before each test, and FileProvider's root cache after
 * it.
 */
package app.statussaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.activity.FullImageActivity;
import com.altania.allstorystatussaver.activity.WPStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Scanner;

import app.adapter.VideoAdapter;
import app.ads.AdManager;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * This is the folder the fragments list. put creates it on first use, so a test that never
     * calls put sees it missing.
     */
    File statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.statuses");

    @Before
    public void setUp() {
        // AdManager's static instance and ad-show counter would otherwise carry over between tests
        // in the same process.
        AdManager.instance = null;
        AdManager.adShowStatus = 0;
        // Runs AsyncTask background work inline on the calling thread, so the file scans need no
        // separate thread and only their main-thread callbacks wait for an idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the test MediaStoreProvider under the "media" authority, so MediaStore inserts
        // and queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void forgetFileProviderRoots() {
        // FileProvider caches its roots statically; the next test has another storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    void put(String name, int bytes) throws Exception {
        // Writes a file of the given length filled with zeros; only the name and size matter to
        // the lists.
        statuses.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) { out.write(new byte[bytes]); }
    }

    <T extends Fragment> T page(WPStatusActivity a, Class<T> type) {
        // Idling the main looper first runs pending fragment commits and load callbacks, so the
        // fragment and its list exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        // Fails the test instead of returning null when no fragment of that type is attached.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    WPStatusActivity start() {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(WPStatusActivity.class).setup().get();
    }

    @Test
    public void videoTabListsMp4sWithAdRowsAndSavesFromTheRowMenu() throws Exception {
        // Seven 1536-byte videos plus one jpg, which the video tab must leave out.
        for (int i = 0; i < 7; i++) put("v" + i + ".mp4", 1536);
        put("still.jpg", 10);
        WallpaperVideoFragment f = page(start(), WallpaperVideoFragment.class);
        RecyclerView.Adapter<?> adapter = f.recyclerView.getAdapter();
        // seven videos, ad rows at 0 and 7
        assertEquals(9, adapter.getItemCount());
        // View type 2 is an ad row and 1 is a video. With seven videos the ads sit at 0 and 7, so
        // rows 1 to 6 hold six videos and row 8 the seventh, nine rows in all.
        for (int i = 0; i < 9; i++) assertEquals(i == 0 || i == 7 ? 2 : 1, adapter.getItemViewType(i));
        assertEquals(View.GONE, f.noVideoLayout.getVisibility());
        assertEquals(View.GONE, f.progressBar.getVisibility());

        VideoAdapter.VideoHolder row = (VideoAdapter.VideoHolder) f.recyclerView.findViewHolderForAdapterPosition(1);
        // The expected date comes from the file at list index 1, the same index as adapter row 1,
        // formatted day-month-year.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(new File(f.videos.get(1).path).lastModified());
        // 1536 / 1024 = 1.5, shown as "1.5 KB".
        assertEquals("1.5 KB", row.sizeView.getText().toString());
        assertEquals(date, row.dateView.getText().toString());
        assertTrue(row.nameView.getText().toString().matches("v\\d\\.mp4"));

        // Opens the row's popup menu, which Robolectric keeps as the latest one for inspection.
        row.menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertTrue(menu.findItem(R.id.save).isVisible());
        assertFalse(menu.findItem(R.id.properties).isVisible());
        long before = System.currentTimeMillis();
        // Calling the menu listener with the save item performs the copy; before and after bracket
        // the time used in the saved name.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.save));
        long after = System.currentTimeMillis();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/WhatsappStatus").listFiles();
        assertEquals(1, saved.length);
        // The digits in the saved file name are read as milliseconds and must fall between before
        // and after.
        long n = Long.parseLong(saved[0].getName().replaceAll("WhatsappVideo_(\\d+)\\.mp4", "$1"));
        assertTrue(n >= before && n <= after);
        // The copy keeps the source length.
        assertEquals(1536, saved[0].length());
        assertEquals("Saved :" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Saving starts no activity.
        assertNull(shadowOf(f.activity).getNextStartedActivity());
        // The copy's path is registered exactly once in the video media table.
        assertEquals(1, f.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{saved[0].getPath()}, null).getCount());
        // a later save keeps the first copy
        Thread.sleep(2);
        // Two milliseconds later the name differs, so the second save adds a file and the first
        // copy stays.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.save));
        assertEquals(2, saved[0].getParentFile().list().length);
    }

    @Test
    public void imageTabGridHasFullWidthAdRowsAndOpensTheViewer() throws Exception {
        // Fourteen 10-byte images named pa to pn, alternating .jpg and .png, plus one mp4 that the
        // image tab must skip.
        for (int i = 0; i < 14; i++) put("p" + (char) ('a' + i) + (i % 2 == 0 ? ".jpg" : ".png"), 10);
        put("clip.mp4", 10);
        // ads on (assets/ads.json): the tap goes through the interstitial step, which answers "no fill"
        Context app = RuntimeEnvironment.getApplication();
        // The \A delimiter makes Scanner return the whole asset as a single token.
        String json = new Scanner(app.getAssets().open("ads.json")).useDelimiter("\\A").next();
        // The bundled ad settings are stored under "response" before the activity starts.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("response", json).commit();
        WPStatusActivity a = start();
        WallpaperImageFragment f = page(a, WallpaperImageFragment.class);
        RecyclerView.Adapter<?> adapter = f.recyclerView.getAdapter();
        GridLayoutManager grid = (GridLayoutManager) f.recyclerView.getLayoutManager();
        // The grid has three columns.
        assertEquals(3, grid.getSpanCount());
        // fourteen images, ad rows at 6 and 13 spanning the row; images show as images
        assertEquals(16, adapter.getItemCount());
        for (int i = 0; i < 16; i++) {
            boolean ad = i == 6 || i == 13;
            // Here rows 0 to 5 are images, row 6 is an ad, rows 7 to 12 are images, row 13 is an
            // ad and rows 14 and 15 are images: 14 images and 16 rows. Each ad row spans all three
            // columns.
            assertEquals(ad ? 2 : 1, adapter.getItemViewType(i));
            assertEquals(ad ? 3 : 1, grid.getSpanSizeLookup().getSpanSize(i));
        }

        // adapter position 8 is the eighth image (index 7)
        f.recyclerView.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = f.recyclerView.findViewHolderForAdapterPosition(8);
        holder.itemView.findViewById(R.id.wtsupImage).performClick();
        // The tap goes through AdManager, which sets adShowStatus to 1 before the viewer opens on
        // the next idle.
        assertEquals(1, AdManager.adShowStatus);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), next.getComponent().getClassName());
        // Row 8 minus the one ad row above it gives image index 7, which the viewer receives as
        // its position.
        assertEquals(7, next.getIntExtra("position", -1));
        // The viewer's static list holds only the 14 images without the ad slots, so the
        // fragment's index 8 matches the viewer's index 7.
        assertEquals(14, FullImageActivity.images.size());
        assertEquals(f.images.get(8).path, FullImageActivity.images.get(7).path);
    }

    @Test
    public void emptyViewWhenFolderMissingOrEmptyAndAdRowsNeedEnoughItems() throws Exception {
        // The first start has no .statuses folder and the second has an empty one; both show the
        // empty layouts.
        WPStatusActivity a = start();
        assertEquals(View.VISIBLE, page(a, WallpaperVideoFragment.class).noVideoLayout.getVisibility());
        assertEquals(View.VISIBLE, page(a, WallpaperImageFragment.class).noImagesLayout.getVisibility());
        statuses.mkdirs();
        a = start();
        assertEquals(View.VISIBLE, page(a, WallpaperVideoFragment.class).noVideoLayout.getVisibility());
        assertEquals(View.VISIBLE, page(a, WallpaperImageFragment.class).noImagesLayout.getVisibility());

        // one video already gets an ad row first; six images fill two rows with no ad row
        put("only.mp4", 10);
        for (int i = 0; i < 6; i++) put("i" + i + ".jpg", 10);
        a = start();
        RecyclerView.Adapter<?> videos = page(a, WallpaperVideoFragment.class).recyclerView.getAdapter();
        // One ad row at 0 and then the video give two rows.
        assertEquals(2, videos.getItemCount());
        assertEquals(2, videos.getItemViewType(0));
        RecyclerView.Adapter<?> images = page(a, WallpaperImageFragment.class).recyclerView.getAdapter();
        // Six images give six rows and no ad row, unlike the video tab, where a single video
        // already gets one.
        assertEquals(6, images.getItemCount());
        for (int i = 0; i < 6; i++) assertEquals(1, images.getItemViewType(i));
    }
}
