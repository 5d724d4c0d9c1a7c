/*
 * Robolectric tests for StartActivity's buttons, storage permission flow, exit dialog and update
 * dialog. launch builds a fresh activity into the start field, click taps a view, idles the looper
 * and returns the next started intent, and answerPermissions replies to the permission request the
 * way the system would. Ad settings come from ThemeListTest.resetAds, with ads on or off and, in
 * one test, a version string.
 */
package com.altania.allstorystatussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The store listing address that the rate, share and update actions point to.
     */
    private static final String LISTING = "http://play.google.com/store/apps/details?id=com.altania.allstorystatussaver";

    /**
     * Set by launch; click and answerPermissions act on the latest activity.
     */
    private StartActivity start;

    private StartActivity launch() {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return start;
    }

    private Intent click(int id) {
        start.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap starts nothing.
        return shadowOf(start).getNextStartedActivity();
    }

    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // The storage read permission must come first in the request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Only a grant changes the application's permission state; a denial just reports the
        // result.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(start.getApplication()).grantPermissions(request.requestedPermissions);
        // the answer comes back as the permission screen's result
        shadowOf(start).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, -1,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        // Lets the activity act on the result before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        ThemeListTest.resetAds(true);
        launch();
        // No dialog appears on this launch.
        assertNull(ShadowDialog.getLatestDialog());

        // Start asks for permission first, and the request appears as a started intent with the
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.llStart).getAction());
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // After the grant the browser opens.
        assertEquals(BrowserMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        assertEquals(ThemeListActivity.class.getName(), click(R.id.llTheme).getComponent().getClassName());
        Intent rate = click(R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(LISTING, rate.getDataString());
        // Share starts a chooser; the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent share = click(R.id.llShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(LISTING));

        // back: the exit dialog; its rate button opens the listing, its other button closes the app
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnRateNow).performClick();
        assertEquals(LISTING, shadowOf(start).getNextStartedActivity().getDataString());
        // The rate button closes the dialog as it opens the listing.
        assertFalse(exit.isShowing());
        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNotNow).performClick();
        // The not-now button in the exit dialog finishes the activity.
        assertTrue(start.isFinishing());
    }

    @Test
    public void deniedStoragePermissionShowsToastAndAsksAgain() throws Exception {
        ThemeListTest.resetAds(false);
        launch();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.llStart).getAction());
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("Please grant storage permissions.", ShadowToast.getTextOfLatestToast());
        // A denial opens nothing.
        assertNull(shadowOf(start).getNextStartedActivity());

        // a second tap asks again; once granted the browser opens (ads off: no interstitial step)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.llStart).getAction());
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(BrowserMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDialogForAnotherVersionWhenOnline() throws Exception {
        // Settings carrying version 9.5 bring up the update dialog on an online launch.
        ThemeListTest.resetAds(true, "9.5");
        launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(R.id.tvUpdate)).getText().toString().contains("update to version 9.5"));
        update.findViewById(R.id.btnNotNow).performClick();
        assertFalse(update.isShowing());
        // Not now only closes the dialog.
        assertNull(shadowOf(start).getNextStartedActivity());

        launch();
        update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btnRateNow).performClick();
        assertFalse(update.isShowing());
        assertEquals(LISTING, shadowOf(start).getNextStartedActivity().getDataString());

        // offline: no dialog
        ShadowDialog.reset();
        // Removes network info on the last activity's connectivity service, so the next launch
        // sees no network.
        shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
