/*
 * Robolectric tests for the downloads screen. setUp puts one finished file and one .temp file in
 * the download folder before the activity starts, so the list must show only the finished file.
 * The helpers lay out the RecyclerView so its view holders exist, open a row's options dialog, and
 * press an alert-dialog button and then idle the main looper so posted work runs. The tests check
 * that a file opens through a content URI with a read grant, and that rename keeps the extension,
 * turns the dot in the typed name into a dash and refuses a blank name.
 */
package com.altania.allstorystatussaver.browser.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {
    /**
     * The folder the activity lists; setUp makes its grandparent the storage root, so the
     * FileProvider path below that root is Download/DOWNLOADER, as the URI in the first test
     * expects.
     */
    private final File dir = app.browser.FileServer.dir();
    private DownloadsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps the storage root (FileProvider's external-path) apart from the public folders; on a device they nest.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        dir.mkdirs();
        // The finished file is 2048 bytes and the partial .temp file is 10 bytes; only the
        // finished file may appear in the list.
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[2048]);
        Files.write(new File(dir, "part.mp4.temp").toPath(), new byte[10]);
        // The activity is built after both files exist, so the listing it makes during setup sees
        // them.
        activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        list = activity.findViewById(R.id.downloaded_list);
    }

    private String row(int position) {
        // An unmeasured RecyclerView has no view holders; measuring it and laying it out at
        // 1000x2000 binds the visible rows, so findViewHolderForAdapterPosition does not return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.downloaded_name)).getText().toString();
    }

    /** Opens the row's options and picks one of them. */
    private void option(int id) {
        // Lays the list out first so that row 0's holder exists and its more button can be
        // clicked.
        row(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.downloaded_more).performClick();
        // The option is looked up in the most recent dialog, so each call must open the options
        // afresh.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the button posted to the main looper before the test asserts on the
        // files or toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheFinishedFilesAndOpensOne() {
        // One item from two files: the .temp part is left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("clip.mp4", row(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // This is the FileProvider form: the authority, the path name external, then the file's
        // path under the storage root. It resolves only because setUp moved that root.
        assertEquals("content://com.altania.allstorystatussaver/external/Download/DOWNLOADER/clip.mp4", opened.getData().toString());
        // Without the read grant, the viewing app could not open the content URI.
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void renamesKeepingTheExtensionAndRefusesAnEmptyName() {
        option(R.id.option_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("  ");
        // Two spaces count as an empty name, so blank input is refused the same way as no input.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Empty name cannot be Applied", ShadowToast.getTextOfLatestToast());
        // A refused rename leaves the file where it was.
        assertTrue(new File(dir, "clip.mp4").exists());

        option(R.id.option_rename);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("my.clip");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("renaming successful", ShadowToast.getTextOfLatestToast());
        // The typed name "my.clip" becomes "my-clip", and the old ".mp4" is appended to it.
        assertTrue(new File(dir, "my-clip.mp4").exists());
        assertFalse(new File(dir, "clip.mp4").exists());
        // The list shows the new name without a restart.
        assertEquals("my-clip.mp4", row(0));

        // a name with no dot has no extension to keep
        new File(dir, "my-clip.mp4").renameTo(new File(dir, "notes"));
        // The file was renamed outside the activity, so a new activity is built to list it. Only
        // the list field is replaced, and both option and row read that field.
        list = Robolectric.buildActivity(DownloadsActivity.class).setup().get().findViewById(R.id.downloaded_list);
        option(R.id.option_rename);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("memo");
        press(DialogInterface.BUTTON_POSITIVE);
        // With no extension on the old name, the typed name is used as it is.
        assertTrue(new File(dir, "memo").exists());
    }
}
