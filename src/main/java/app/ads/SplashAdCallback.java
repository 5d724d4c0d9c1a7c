package app.ads;

import android.app.Activity;

/** The splash's settings callback handed to AdManager.fetchSettings: passes the call on. */
public class SplashAdCallback implements SettingsCallback {
    public final Activity activity;
    public final SettingsCallback callback;

    public SplashAdCallback(Activity activity, SettingsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSettingsLoaded() {
        callback.onSettingsLoaded();
    }
}
