/*
 * Click handler that opens the app's MainActivity from the browser screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.altania.allstorystatussaver.activity.MainActivity;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

/**
 * Opens the video library.
 */
public class PlayerClickListener implements View.OnClickListener {
    public final BrowserMainActivity activity;

    public PlayerClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Started on top of the browser, which is not finished.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
