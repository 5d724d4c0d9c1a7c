package app.ads;

import android.app.Activity;

import com.altania.adsdk.BaseActivity;

import app.tasks.OnCompleteListener;
import app.tasks.Task;

/**
 * Hears the end of the splash's remote-config fetch and activate: stores the remote "response"
 * value (the bundled ads.json when it holds none or the fetch failed) under "response", then
 * loads the settings.
 */
public class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final BaseActivity splash;
    public final Activity activity;
    public final SettingsCallback callback;

    public RemoteConfigListener(BaseActivity splash, Activity activity, SettingsCallback callback) {
        this.splash = splash;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        String response = task.isSuccessful() ? splash.remoteConfig.getString("response") : "";
        if (response.isEmpty()) {
            response = splash.loadAdsJson();
        }
        AdManager.prefs.edit().putString("response", response).apply();
        AdManager.getInstance(activity).fetchSettings(new SplashAdCallback(activity, callback));
    }
}
