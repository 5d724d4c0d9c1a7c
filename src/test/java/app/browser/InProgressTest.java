/*
 * Robolectric tests of the in-progress downloads list opened from the browser, run against a real
 * download from FileServer. Assertions read Downloader_service's static lists (urls, statuses,
 * progresses, pauseRequested, downloadingUrls) and its counters directly, and also check row text
 * and buttons. setUp serves the same 300,000 random bytes at two paths, sets a limit of one
 * running download and opens the list. The tests cover queueing above the limit, a user's pause
 * and the checks on play, cancelling, and restarting a failed download.
 */
package app.browser;

import static com.altania.allstorystatussaver.browser.Service.Downloader_service.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.*;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class InProgressTest {
    private final byte[] body = new byte[300_000];
    private FileServer server;
    private BrowserMainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same body on every run; saved files are compared with it byte for
        // byte.
        new Random(2).nextBytes(body);
        server = new FileServer();
        server.files.put("/a.mp4", body);
        server.files.put("/b.mp4", body);
        // With a limit of one, a second download waits as PAUSED until the first one finishes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("downloadLimitKey", "1").commit();
        BrowserFragment.downloadLimit = 5; // the browser screen reads the preference
        RuntimeEnvironment.getApplication().getSharedPreferences("down_pref", 0).edit().putBoolean("tips_seen", true).commit();
        activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        // The dprog view opens the progress list. Its RecyclerView appears only after the looper
        // runs, hence the wait.
        activity.findViewById(R.id.dprog).performClick();
        FileServer.await(() -> (list = activity.findViewById(R.id.progress_ly_listview)) != null);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so its port and threads do not carry over into
        // the next test.
        server.server.stop(0);
    }

    private View view(int row, int id) {
        // Measuring and laying out at a fixed size makes the RecyclerView bind its rows. Without a
        // layout pass, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    private void click(int row, int id) {
        view(row, id).performClick();
        // A condition that is already true still idles the looper once for 10 ms, which runs what
        // the click posted.
        FileServer.await(() -> true);
    }

    @Test
    public void overTheLimitALaterRowPausesAndResumesWithARangeWhenASlotFrees() throws Exception {
        // The gate holds the 300,000-byte response at 150,000 bytes, so the first download stays
        // at 50%.
        server.gate = new CountDownLatch(1);
        server.download("/a.mp4", null);
        server.download("/b.mp4", null);
        // The second download exceeds the limit of one, is parked as PAUSED and shows the paused
        // toast.
        FileServer.await(() -> statuses.equals(Arrays.asList("RUNNING", "PAUSED")) && progresses.get(0) == 50);
        assertTrue(ShadowToast.showedToast(" download paused"));
        assertEquals("a.mp4", text(0, R.id.progresss_filename));
        // 150,000 and 300,000 bytes display as 0.14 and 0.29, which matches dividing by 1,048,576
        // and rounding to two places.
        assertEquals("0.14/0.29 MB", text(0, R.id.progresss_total_downloaded));
        assertEquals("50%", text(0, R.id.progresss_total_percent_downloaded));
        assertEquals(50, ((ProgressBar) view(0, R.id.progresss_progressBar)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.pr_empty_view_container).getVisibility());

        // Releasing the gate lets a.mp4 finish, which frees the slot. b.mp4 then resumes with a
        // Range request, and both rows leave the list.
        server.gate.countDown();
        FileServer.await(() -> activeDownloads == 0);
        assertTrue(ShadowToast.showedToast("download resumed"));
        assertArrayEquals(body, Files.readAllBytes(new File(FileServer.dir(), "b.mp4").toPath()));
        assertTrue(server.ranges.stream().anyMatch(r -> r != null && r.startsWith("bytes=")));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pr_empty_view_container).getVisibility());
    }

    @Test
    public void aUserPauseStaysUntilPlayWhichNeedsAFreeSlotAndANetwork() throws Exception {
        server.gate = new CountDownLatch(1);
        server.download("/a.mp4", null);
        FileServer.await(() -> statuses.equals(Arrays.asList("RUNNING")) && progresses.get(0) == 50);
        // The row's pause button sets PAUSED and pauseRequested. The flag separates a user's pause
        // from a pause caused by the limit.
        click(0, R.id.pause_btn_progress);
        assertEquals(Arrays.asList("PAUSED"), statuses);
        assertEquals(Arrays.asList(true), pauseRequested);
        // The user's pause frees the slot, so b.mp4 starts at once and runningCount is 1.
        server.download("/b.mp4", null);
        FileServer.await(() -> statuses.equals(Arrays.asList("PAUSED", "RUNNING")) && progresses.get(1) == 50
                && view(0, R.id.play_btn_progress) != null && runningCount == 1);

        // With b.mp4 running, play on a.mp4 is refused with the limit toast. After the network is
        // removed, the connection toast shows even though the limit is still reached.
        click(0, R.id.play_btn_progress);
        assertEquals("No. of Downloads Limit Reached !!!", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(0, R.id.play_btn_progress);
        assertEquals("Check Connection !!!", ShadowToast.getTextOfLatestToast());
        // Puts back the saved network so the later steps can download.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Cancel asks for confirmation. The positive button deletes b.mp4's .temp file and drops
        // its entries, leaving only a.mp4 in every list.
        click(1, R.id.close_download_btn);
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure ?", shadowOf(stop).getMessage().toString());
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FileServer.await(() -> !new File(FileServer.dir(), "b.mp4.temp").exists() && downloadingUrls.size() == 1);
        assertEquals(Arrays.asList(server.url("/a.mp4")), urls);
        assertEquals(1, activeDownloads);
        assertEquals(View.VISIBLE, view(0, R.id.play_btn_progress).getVisibility());
        assertEquals(Arrays.asList("PAUSED"), statuses);

        // Releasing the gate lets a.mp4's first connection close. Play then resumes from the
        // 150,000 bytes already saved, which shows up as "bytes=150000-".
        server.gate.countDown();
        click(0, R.id.play_btn_progress);
        FileServer.await(() -> activeDownloads == 0);
        assertArrayEquals(body, Files.readAllBytes(new File(FileServer.dir(), "a.mp4").toPath()));
        assertTrue(server.ranges.contains("bytes=150000-"));
    }

    @Test
    public void aFailedDownloadShowsUnknownAndStartsOverFromScratch() throws Exception {
        // No file is registered at /gone.mp4, so the server answers 404. The row ends as UNKNOWN,
        // with nothing active and no URL still downloading.
        server.download("/gone.mp4", null);
        FileServer.await(() -> statuses.equals(Arrays.asList("UNKNOWN")) && activeDownloads == 0);
        assertTrue(downloadingUrls.isEmpty());
        // A leftover partial file is written to show that play on a failed row deletes it instead
        // of resuming from it.
        Files.write(new File(FileServer.dir(), "gone.mp4.temp").toPath(), new byte[10]);
        click(0, R.id.play_btn_progress);
        assertFalse(new File(FileServer.dir(), "gone.mp4.temp").exists());
        // The row's entries are removed and the service is started again with the same URL in its
        // key extra.
        assertTrue(urls.isEmpty() && statuses.isEmpty() && pauseRequested.isEmpty());
        assertEquals(server.url("/gone.mp4"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("key"));
    }
}
