/*
 * Handles fullscreen ad events for an AdLoadCallback. When the ad is dismissed or fails to show,
 * it opens StartActivity from the host activity of the owner's callback and finishes that host.
 * When the ad is shown, it only logs.
 */
package app.ads2;

import android.content.Intent;
import android.util.Log;

import com.altania.allstorystatussaver.activity.StartActivity;

import j4.l_2;

import launch.OpenAdCallback;

public class FullScreenCallback extends l_2 {

    public final AdLoadCallback owner;

    public FullScreenCallback(AdLoadCallback owner) {
        super();
        this.owner = owner;
    }

    // Called when fullscreen content is dismissed.
    @Override
    public void a() {
        Log.e("AppOpenManager", "onAdDismissedFullScreenContent: ");

        // The owner's callback must be an OpenAdCallback or this cast throws. Finishing after
        // startActivity leaves StartActivity in place of the host.
        OpenAdCallback host = (OpenAdCallback) owner.callback;
        Intent intent = new Intent(host.activity, StartActivity.class);
        host.activity.startActivity(intent);
        host.activity.finish();
    }

    // Called when fullscreen content fails to show.
    @Override
    public void b(j4.a_2 adError) {
        Log.e("AppOpenManager", "onAdFailedToShowFullScreenContent: ");

        OpenAdCallback host = (OpenAdCallback) owner.callback;
        Intent intent = new Intent(host.activity, StartActivity.class);
        host.activity.startActivity(intent);
        host.activity.finish();
    }

    // Called when fullscreen content is shown.
    @Override
    public void c() {
        Log.e("AppOpenManager", "onAdShowedFullScreenContent: ");
    }
}
