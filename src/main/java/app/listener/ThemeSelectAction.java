/*
 * Runs once the ad step has finished. It saves the tapped position under "isBackground", sets the
 * window background to the drawable at that index of BackgroundImages.backgroundIds, and refreshes
 * the theme list. The position must be a valid index into backgroundIds.
 */
package app.listener;

import app.ads.AdManager;
import app.ads2.BackgroundImages;
import com.altania.allstorystatussaver.activity.ThemeListActivity;

/** After the interstitial step: stores the tapped background and shows it. */
public class ThemeSelectAction implements AdManager.AdFinishListener {
    public final ThemeListActivity activity;
    public final int position;

    public ThemeSelectAction(ThemeListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFinished() {
        new BackgroundImages(activity).preferences.edit().putInt("isBackground", position).apply();
        activity.getWindow().setBackgroundDrawableResource(BackgroundImages.backgroundIds.get(position));
        activity.themeAdapter.notifyDataSetChanged();
    }
}
