/*
 * Play button handler for one in-progress row. It needs an active network connection and refuses
 * to resume a PAUSED row when runningCount already equals BrowserFragment.downloadLimit. A row
 * whose status is UNKNOWN is restarted from scratch: its temp file in the public Downloads
 * DOWNLOADER folder is deleted, its entries are removed from every parallel list, and
 * Downloader_service is started again with the same URL. Any other status resumes the existing
 * download id and clears pauseRequested.
 */
package app.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.altania.allstorystatussaver.browser.Service.Downloader_service;

import java.io.File;

import app.browser.BrowserFragment;
import app.browser.InProgressFragment;
import o1.t_2;

public class ResumeDownloadClickListener implements View.OnClickListener{
    public final String status;
    public final String fileName;
    public final int position;
    public final String url;
    public final Integer downloadId;
    public final DownloadProgressAdapter.ProgressViewHolder holder;
    public final DownloadProgressAdapter adapter1;
    public ResumeDownloadClickListener(DownloadProgressAdapter adapter, String status, String fileName, int position, String url, Integer downloadId, DownloadProgressAdapter.ProgressViewHolder holder){
        this.adapter1=adapter;
        this.status=status;
        this.fileName=fileName;
        this.position=position;
        this.url=url;
        this.downloadId=downloadId;
        this.holder=holder;
    }
    @Override
    public void onClick(View v) {
        // getActiveNetworkInfo returns null when there is no active network; both that case and a
        // network that is not connected lead to the connection toast.
        ConnectivityManager connMgr = (ConnectivityManager) adapter1.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Example with limit 3: runningCount 3 with status PAUSED is refused. Status UNKNOWN
            // at the same count still goes ahead, because only the PAUSED case is checked.
            if (!((Downloader_service.runningCount == BrowserFragment.downloadLimit) && (status.equals("PAUSED")))) {
                if (status.equals("UNKNOWN")) {

                    // The temp path is the captured file name plus ".temp". File.delete returns
                    // false, without throwing, when the file is absent.
                    String filePath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "DOWNLOADER" + "/" + fileName +".temp";
                    File file = new File(filePath);
                    file.delete();

                    // All seven lists drop the same index so they stay aligned. The position is
                    // the one captured at bind time.
                    Downloader_service.urls.remove(position);
                    Downloader_service.downloadIds.remove(position);
                    Downloader_service.fileNames.remove(position);
                    Downloader_service.totalSizes.remove(position);
                    Downloader_service.statuses.remove(position);
                    Downloader_service.progresses.remove(position);
                    Downloader_service.pauseRequested.remove(position);
                    InProgressFragment.progressAdapter.notifyDataSetChanged();
                    // The URL is passed to the service under the "key" extra.
                    adapter1.context.startService(new Intent(adapter1.context, Downloader_service.class).putExtra("key", url));
                } else {
                    t_2.resume(downloadId);
                    // Only the shared list gets the new status; the status field keeps its
                    // bind-time value.
                    Downloader_service.statuses.set(position, t_2.getStatus(downloadId).toString());
                    Downloader_service.pauseRequested.set(position, false);
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    holder.playButton.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(adapter1.context, "No. of Downloads Limit Reached !!!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(adapter1.context, "Check Connection !!!", Toast.LENGTH_LONG).show();
        }
    }
}
