package com.altania.allstorystatussaver.browser.Activities;

import android.app.Activity;

/**
 * Back with nothing left to go back to closes the browser screen.
 */
public class ExitHelper {
    public static void exit(Activity activity) {
        activity.finish();
    }
}
