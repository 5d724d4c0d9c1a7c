package launch;

import android.app.Activity;

import com.altania.allstorystatussaver.utils.AppOpenManager;

/** The splash's app-open ad callback: names the activity that moves on to StartActivity. */
public class OpenAdCallback implements AppOpenManager.AdCallback {
    public final Activity activity;

    public OpenAdCallback(Activity activity) {
        this.activity = activity;
    }
}
