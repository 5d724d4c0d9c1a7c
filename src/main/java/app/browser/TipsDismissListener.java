package app.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.altania.allstorystatussaver.R;

/**
 * Closes the tips dialog and records in preferences that the tips were seen.
 */
public class TipsDismissListener implements View.OnClickListener{

    public final Dialog dialog;
    public final BrowserFragment browser;

    public TipsDismissListener(BrowserFragment browser, Dialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Saves tips_seen_key as true in the down_pref file in private mode; apply() writes in
        // the background.
        browser.getActivity().getSharedPreferences(browser.getResources().getString(R.string.down_pref), Context.MODE_PRIVATE).edit().putBoolean(browser.getResources().getString(R.string.tips_seen_key),true).apply();
    }
}
