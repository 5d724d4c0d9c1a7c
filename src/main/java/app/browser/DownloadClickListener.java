package app.browser;

import android.view.View;

import app.browser.model.DownloadItem;
import app.dialogs.InfoDialog;

public class DownloadClickListener implements View.OnClickListener{

    public final BrowserFragment.VimeoConfigTask task;
    public final DownloadItem item;
    public final InfoDialog dialog;
    public final String title;

    public DownloadClickListener(BrowserFragment.VimeoConfigTask task, DownloadItem item, String title, InfoDialog dialog) {
        this.task = task;
        this.item = item;
        this.title = title;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Downloads the item's URL under the name passed in (the video's title), then closes the dialog.
        task.browser.startDownload(item.url, title);
        dialog.dismiss();
    }
}
