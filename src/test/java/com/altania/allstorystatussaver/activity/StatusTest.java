/*
 * Robolectric tests for the WhatsApp status screen with its two tabs and for the full-screen image
 * viewer. Before each test, resetAds clears AdManager's static instance and show status, registers
 * MediaStoreProvider under the "media" authority and empties FileProvider's static root cache. The
 * images helper writes numbered jpg files into the hidden status folder on emulated external
 * storage and wraps each one in a MediaItem. The open helper puts that list in the viewer's static
 * images field and launches the viewer at a position. One test follows a single page through
 * paging, saving, sharing, closing and re-creation, and another seeds the cached ad response and
 * checks the banner's slot and queue bookkeeping.
 */
package com.altania.allstorystatussaver.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import com.google.android.material.tabs.TabLayout;

import androidx.viewpager.widget.ViewPager;

import com.altania.allstorystatussaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import app.ads.AdManager;
import app.model.MediaItem;
import app.statussaver.ImageViewFragment;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * JUnit builds a new instance for each test, so these fields are read again for each test's
     * Robolectric environment.
     */
    Context app = RuntimeEnvironment.getApplication();
    File ext = Environment.getExternalStorageDirectory();

    @Before
    public void resetAds() {
        // AdManager keeps static state, so without this reset a singleton or show status from an
        // earlier test would carry into this one.
        AdManager.instance = null;
        AdManager.adShowStatus = 0;
        // Routes content resolver calls on "media" URIs to the in-test MediaStoreProvider, so the
        // save test can count the row added for a saved copy.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // FileProvider caches its roots statically; each test has another storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Writes n files named img0.jpg to img(n-1).jpg, where file i holds the text "image i", so a
     * saved copy can be matched to its source by content. For example, n=5 gives img0 to img4.
     * Each item gets viewType 1.
     */
    List<MediaItem> images(int n) throws Exception {
        File dir = new File(ext, "Whatsapp/Media/.statuses");
        dir.mkdirs();
        List<MediaItem> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "img" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(("image " + i).getBytes()); }
            MediaItem item = new MediaItem();
            item.path = f.getAbsolutePath();
            item.viewType = 1;
            list.add(item);
        }
        return list;
    }

    FullImageActivity open(List<MediaItem> list, int position) {
        // The list goes through the static field and only the start position goes through the
        // intent, so the field must be set before the activity is built.
        FullImageActivity.images = list;
        Intent intent = new Intent(app, FullImageActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
    }

    @Test
    public void statusScreenHasTitleUpAndTwoTabs() {
        // a rotation re-creates both tab pages
        WPStatusActivity a = Robolectric.buildActivity(WPStatusActivity.class).setup().recreate().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar2);
        assertEquals("Whatsapp status", toolbar.getTitle().toString());
        TabLayout tabs = a.findViewById(R.id.wtTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Images", tabs.getTabAt(1).getText().toString());
        // Selecting the second tab must move the pager to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.wtViewPager)).getCurrentItem());
        // Clicks every ImageButton child of the toolbar, which includes the Up button, and then
        // expects the screen to finish.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void viewerPagesSavesSharesAndCloses() throws Exception {
        List<MediaItem> list = images(5);
        FullImageActivity a = open(list, 1);
        TextView counter = a.findViewById(R.id.totTextView);
        ViewPager pager = a.findViewById(R.id.imageViewPager);
        // The counter is one-based: position 1 of 5 shows "2/5".
        assertEquals("2/5", counter.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // the counter, save and share follow the page shown
        pager.setCurrentItem(3);
        // Runs pending main-looper work so that the page change reaches the counter before it is
        // read. Position 3 then shows "4/5".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4/5", counter.getText().toString());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the fragment for page 3 is found.
        ImageViewFragment page = (ImageViewFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.imageViewPager + ":3");
        assertEquals(list.get(3).path, page.imagePath);

        // before and after bracket the click, so the millisecond number in the saved name must
        // fall between them. For example, "WhatsappImage_123.jpg" gives n = 123.
        long before = System.currentTimeMillis();
        a.findViewById(R.id.saveImage).performClick();
        long after = System.currentTimeMillis();
        File[] saved = new File(ext, "DCIM/WhatsappStatus").listFiles();
        assertEquals(1, saved.length);
        long n = Long.parseLong(saved[0].getName().replaceAll("WhatsappImage_(\\d+)\\.jpg", "$1"));
        assertTrue(n >= before && n <= after);
        // The copy's bytes come from page 3's source, not from the start position.
        assertEquals("image 3", new String(Files.readAllBytes(saved[0].toPath())));
        assertEquals("Saved :" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The save also registers the copy in MediaStore: exactly one row has _data equal to the
        // copy's path.
        assertEquals(1, a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{saved[0].getPath()}, null).getCount());
        // a later save keeps the first copy
        Thread.sleep(2);
        a.findViewById(R.id.saveImage).performClick();
        assertEquals(2, new File(ext, "DCIM/WhatsappStatus").list().length);

        a.findViewById(R.id.shareImage).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The started intent is a chooser; the real ACTION_SEND intent is inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a FileProvider content URI: the app's authority, the "external" root, then
        // the path of img3 under external storage.
        assertEquals("content://com.altania.allstorystatussaver/external/Whatsapp/Media/.statuses/img3.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        a.findViewById(R.id.backArrow).performClick();
        assertTrue(a.isFinishing());

        // a rotation re-creates the pages with their images
        a = Robolectric.buildActivity(FullImageActivity.class, a.getIntent()).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.get(1).path, ((ImageViewFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.imageViewPager + ":1")).imagePath);
    }

    @Test
    public void viewerBannerWalksTheAdQueueToNoFill() throws Exception {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // ads.json asset.
        String json = new Scanner(app.getAssets().open("ads.json")).useDelimiter("\\A").next();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("response", json).commit();
        // lastSlot is static and resetAds does not clear it, so the test compares against the
        // value read before launch.
        int slot0 = AdManager.lastSlot;
        FullImageActivity a = open(images(2), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the banner was tried (one slot used); Admob and Adx each answered "no fill" in turn
        assertEquals(slot0 + 1, AdManager.lastSlot);
        // Every queued Admob request was taken off before the no-fill result.
        assertTrue(AdManager.getInstance(a).admobQueue.isEmpty());
        ViewGroup slot = a.findViewById(R.id.ads);
        // The ad container ends up holding one child view.
        assertEquals(1, slot.getChildCount());
        assertEquals("1/2", ((TextView) a.findViewById(R.id.totTextView)).getText().toString());
    }
}
