/*
 * A single polling loop drives the run. Each new intent is built into a live activity, the main
 * looper is idled, any new permission request is granted and fed back as the permission screen's
 * result, and the next started intent is taken. When the screens stop changing, the last
 * activity's visible texts are collected depth-first and its decor view is drawn; native graphics
 * mode makes that drawing produce real pixels.
 */
package com.altania.allstorystatussaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command: mvn -B -q test -Dtest=StartApp. Starts the manifest's launcher activity as a
 * user would, follows the screens it opens, answers permission requests with "allow", prints the
 * screens and the final screen's texts, and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> opened = new ArrayList<>();
        Activity current = null;
        // Holds the last request already answered. The shadow keeps returning that same object, so
        // the identity check stops it being answered twice.
        ShadowActivity.PermissionsRequest answered = null;
        // Loops while a new intent is pending, or until 100 polls in a row start nothing. Each
        // quiet poll sleeps 20 ms, so a still screen ends the run after about two seconds plus
        // idle time.
        for (int quiet = 0; intent != null || quiet < 100; ) {
            // An intent with no component is not built; the loop keeps polling the current
            // activity.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, intent).setup().get();
                opened.add(type.getSimpleName());
                // A newly opened screen restarts the quiet count.
                quiet = 0;
            }
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Grants on the application first so later permission checks pass, then delivers
                // an all-granted result through the activity-result path that Activity uses for
                // permission replies.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                shadowOf(current).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                        Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                                request.requestedPermissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
                // Lets the activity act on the grant, which may start the next screen.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once.
            intent = shadowOf(current).getNextStartedActivity();
            if (intent == null) {
                quiet++;
                Thread.sleep(20);
            }
        }
        System.out.println("Activities opened: " + String.join(" -> ", opened));
        View screen = current.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Final screen " + current.getClass().getSimpleName() + " shows: " + texts);

        // The bitmap takes the size of the laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        // Empty texts are left out; a parent's text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
