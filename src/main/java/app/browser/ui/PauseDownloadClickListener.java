/*
 * Pause button handler for one in-progress row. It calls t_2.pause for the captured download id
 * and stores the status read afterwards at the row's position. It also sets pauseRequested, so
 * DownloadProgressAdapter will not resume the row by itself when running slots free up. Finally it
 * swaps the buttons to show play.
 */
package app.browser.ui;

import android.view.View;

import com.altania.allstorystatussaver.browser.Service.Downloader_service;

import o1.t_2;

public class PauseDownloadClickListener implements View.OnClickListener{
    public final DownloadProgressAdapter.ProgressViewHolder holder;
    public final Integer downloadId;
    public final int position;

    public PauseDownloadClickListener(DownloadProgressAdapter adapter1,Integer downloadId,int position, DownloadProgressAdapter.ProgressViewHolder holder){
        this.downloadId=downloadId;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        t_2.pause(downloadId);
        Downloader_service.statuses.set(position, t_2.getStatus(downloadId).toString());
        Downloader_service.pauseRequested.set(position, true);

        holder.playButton.setVisibility(View.VISIBLE);
        holder.pauseButton.setVisibility(View.GONE);
    }
}
