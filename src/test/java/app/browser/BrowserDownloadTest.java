/*
 * Robolectric tests of the browser's download flow, from the download button to the started
 * Downloader_service. offer sets the fragment's static pending URL and taps the download button,
 * and the tests then drive the dialog that opens and check the started service intent and toasts.
 * Cases cover the name dialog, a URL already downloading, no network, a missing storage permission
 * with its rationale, and a Vimeo link whose config FileServer serves locally.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.*;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;
import com.altania.allstorystatussaver.browser.Service.Downloader_service;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.nio.charset.StandardCharsets;

import app.dialogs.InfoDialog;
import app.util.VimeoApi;

@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {
    /**
     * Read and write storage are granted, denied and requested together as one pair.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private FileServer server;
    private BrowserMainActivity activity;
    private BrowserFragment browser;

    @Before
    public void setUp() throws Exception {
        server = new FileServer();
        // Granted up front, so the download path only stops for permissions in a test that denies
        // them.
        shadowOf(app).grantPermissions(STORAGE);
        // Written before the activity is built, so the preference is already set during setup.
        app.getSharedPreferences("down_pref", 0).edit().putBoolean("tips_seen", true).commit();
        activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        FileServer.await(() -> true);
        // The fragment the activity placed in its container during setup.
        browser = (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void tearDown() {
        server.server.stop(0);
        // configHost is static, so it is cleared for later tests.
        VimeoApi.configHost = null;
    }

    /** Offers url for download and taps the download button; returns the dialog that opens, if any. */
    private Dialog offer(String url) {
        // Both statics are set, as when a page offers a file, before the button is tapped.
        BrowserFragment.pendingDownloadUrl = url;
        BrowserFragment.isDownloadPending = true;
        browser.rootView.findViewById(R.id.download_btn_arrow).performClick();
        FileServer.await(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    private void nameAndDownload(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.down_edit)).setText(name);
        dialog.findViewById(R.id.pop_download_btn).performClick();
    }

    @Test
    public void theNameDialogStartsTheServiceWithTheUrlAndName() {
        String url = "http://127.0.0.1/media/my.clip.mp4";
        Dialog dialog = offer(url);
        // The default name is the URL's file name without its last extension: my.clip.mp4 gives
        // my.clip.
        assertEquals("my.clip", ((EditText) dialog.findViewById(R.id.down_edit)).getText().toString());
        nameAndDownload(dialog, "holiday.2024");
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(url, started.getStringExtra("key"));
        // Dots in the typed name become dashes: holiday.2024 is sent as holiday-2024.
        assertEquals("holiday-2024", started.getStringExtra("videoName"));
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());

        // A blank name still starts the download, with a toast and no videoName, so the service
        // keeps the file name it guesses from the URL.
        nameAndDownload(offer(url), " ");
        assertTrue(ShadowToast.showedToast("Empty name cannot be Applied"));
        started = shadowOf(app).getNextStartedService();
        assertEquals(url, started.getStringExtra("key"));
        assertFalse(started.hasExtra("videoName"));

        dialog = offer(url);
        // Cancel closes the dialog and starts no service.
        dialog.findViewById(R.id.pop_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aUrlAlreadyDownloadingOrNoNetworkGivesItsToast() {
        String url = "http://127.0.0.1/media/clip.mp4";
        // Put in the service's static list as a running download would be, so the browser refuses
        // this URL.
        Downloader_service.downloadingUrls.add(url);
        nameAndDownload(offer(url), "clip");
        assertEquals("this file is Already downlaoding", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // With no active network, offering alone gives the toast.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        offer(url);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWritePermissionItAsksFirstAndAGrantRetries() {
        shadowOf(app).denyPermissions(STORAGE);
        String url = "http://127.0.0.1/media/clip.mp4";
        nameAndDownload(offer(url), "clip");
        assertNull(shadowOf(app).getNextStartedService());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Only the low 16 bits are compared, since FragmentActivity may pack a fragment index into
        // the upper bits; 1000 is the code the browser asks with.
        assertEquals(1000, asked.requestCode & 0xffff);

        // With the rationale flag set, a download shows an explanation dialog before asking.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        nameAndDownload(offer(url), "clip");
        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Negative closes the rationale without a new request: the last request is still the same
        // object.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FileServer.await(() -> !rationale.isShowing());
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Shown again to try the positive button, which asks once more with code 1000.
        rationale.show();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode & 0xffff);

        shadowOf(app).grantPermissions(STORAGE);
        // A grant delivered to the activity retries the download and starts the service with the
        // offered URL.
        activity.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(url, shadowOf(app).getNextStartedService().getStringExtra("key"));
    }

    @Test
    public void aVimeoLinkListsEachQualityWithItsSizeAndDownloadsTheTappedOne() {
        // A 5 MiB file for the 720p entry; the 360p URL names a path the server holds no file for.
        server.files.put("/v/720.mp4", new byte[5 * 1024 * 1024]);
        // A config with a title and two progressive files, served at the path VimeoApi asks for
        // with video id 12345.
        server.files.put("/video/12345/config", ("{\"video\":{\"title\":\"My clip\"},\"request\":{\"files\":{\"progressive\":["
                + "{\"quality\":\"720p\",\"url\":\"" + server.url("/v/720.mp4") + "\"},{\"quality\":\"360p\",\"url\":\"" + server.url("/v/none.mp4") + "\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        // Sends VimeoApi's config requests to the local server.
        VimeoApi.configHost = server.url("");
        offer("https://vimeo.com/12345");
        FileServer.await(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.R.id.title);
        assertTrue(title.isShown());
        assertEquals("My clip", title.getText().toString());
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("360p", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_pixel_quality)).getText().toString());
        TextView size = rows.getChildAt(0).findViewById(R.id.tv_video_size);
        // 5 MiB reads 05.00MB; the 360p row, with no file behind it, keeps its placeholder text.
        FileServer.await(() -> size.getText().toString().equals("05.00MB"));
        assertEquals("fetching file size..", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_video_size)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // The tapped row's file URL is downloaded under the video's title.
        assertEquals(server.url("/v/720.mp4"), started.getStringExtra("key"));
        assertEquals("My clip", started.getStringExtra("videoName"));

        // A config host whose path holds nothing makes the fetch fail, which ends in the error
        // toast.
        VimeoApi.configHost = server.url("/missing");
        offer("https://vimeo.com/12345");
        FileServer.await(() -> "Something went wrong please Try again.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
