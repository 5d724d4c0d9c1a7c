/*
 * Shows each in-progress download as a row with its file name, size, percent, progress bar and
 * stop, play and pause buttons. Row data lives in parallel static lists on Downloader_service, all
 * read at the same index, so the lists must stay the same length. Binding a row also enforces
 * BrowserFragment.downloadLimit: it refreshes that row's status, recounts the RUNNING rows, and
 * may pause or resume the row, so the limit is applied each time rows are rebound. The three
 * buttons get listeners that capture the row position and act on the same lists.
 */
package app.browser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Service.Downloader_service;

import app.browser.BrowserFragment;
import o1.t_2;

public class DownloadProgressAdapter extends RecyclerView.Adapter {


    public Context context;

    public DownloadProgressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_progress_blueprint, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder p_holder = (ProgressViewHolder) holder;
        try {
            // Values are read by position from the parallel lists. An index past the end of any
            // list throws, and the catch below ends binding for this row with no further changes.
            Integer downloadId = Downloader_service.downloadIds.get(position);
            String fileName = Downloader_service.fileNames.get(position);
            String url = Downloader_service.urls.get(position);
            String totalSize = Downloader_service.totalSizes.get(position);
            Integer progress = Downloader_service.progresses.get(position);
            String status=Downloader_service.statuses.get(position);

            // The stored status is replaced with a fresh one from t_2.getStatus. The local status
            // keeps the value read above, and the checks below test that earlier value.
            Downloader_service.statuses.set(position, t_2.getStatus(downloadId).toString());

            // runningCount is rebuilt on every bind: it is reset to zero, then increased by one
            // for each row whose stored status is RUNNING, including the row just refreshed.
            Downloader_service.runningCount=0;

            for (int i = 0; i < Downloader_service.downloadIds.size(); i++) {
                if (  Downloader_service.statuses.get(i).equals("RUNNING") ) {
                      Downloader_service.runningCount++;
                }
            }

            // Example with downloadLimit 2: three RUNNING rows give runningCount 3, so the row at
            // position 2 (2 + 1 > 2) is paused, while positions 0 and 1 keep running. After the
            // pause call, the stored status is read back.
            if (Downloader_service.runningCount>BrowserFragment.downloadLimit
                    && status.equals("RUNNING")
                    && position + 1 > BrowserFragment.downloadLimit) {
                t_2.pause(downloadId);
                Toast.makeText(context, " download paused", Toast.LENGTH_SHORT).show();
                Downloader_service.statuses.set(position,t_2.getStatus(downloadId).toString());
                p_holder.playButton.setVisibility(View.VISIBLE);
                p_holder.pauseButton.setVisibility(View.GONE);
            }

            // A paused row is restarted only when the count is below the limit and the user did
            // not pause it by hand. The pause button sets pauseRequested, and the play button
            // clears it.
            if ( Downloader_service.runningCount<BrowserFragment.downloadLimit
                    && status.equals("PAUSED")
                    && !Downloader_service.pauseRequested.get(position) ) {
                t_2.resume(downloadId);
                Toast.makeText(context, "download resumed", Toast.LENGTH_SHORT).show();
                Downloader_service.statuses.set(position,t_2.getStatus(downloadId).toString());
                p_holder.playButton.setVisibility(View.GONE);
                p_holder.pauseButton.setVisibility(View.VISIBLE);
            }

            // Visibility follows the status read at the start of this bind. A status other than
            // RUNNING, PAUSED or UNKNOWN leaves both buttons as they were.
            if (status.equals("RUNNING")) {
                p_holder.pauseButton.setVisibility(View.VISIBLE);
                p_holder.playButton.setVisibility(View.GONE);
            } else if (status.equals("PAUSED") || status.equals("UNKNOWN")) {
                p_holder.playButton.setVisibility(View.VISIBLE);
                p_holder.pauseButton.setVisibility(View.GONE);
            }

            p_holder.fileNameView.setText(fileName);
            p_holder.sizeView.setText(totalSize);
            p_holder.percentView.setText(progress.toString() + "%");
            p_holder.progressBar.setProgress(progress);

            // Each listener captures the adapter position at bind time. The stop and play handlers
            // may remove list entries at that index and then refresh the whole list.
            p_holder.closeButton.setOnClickListener(new StopDownloadClickListener(this,downloadId,position));

            p_holder.playButton.setOnClickListener(new ResumeDownloadClickListener(this,status,fileName,position,url,downloadId,p_holder));

            p_holder.pauseButton.setOnClickListener(new PauseDownloadClickListener(this,downloadId,position,p_holder));

        } catch (Exception e) {

        }

    }


    @Override
    public int getItemCount() {
        // Row count comes from downloadIds alone; onBindViewHolder reads the other lists at the
        // same indices.
        return Downloader_service.downloadIds.size();
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    /**
     * Holds the views of one row, looked up once when browser_progress_blueprint is inflated.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameView;
        public TextView sizeView;
        public TextView percentView;
        public ProgressBar progressBar;
        public ImageButton closeButton;
        public ImageButton playButton;
        public ImageButton pauseButton;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            fileNameView = itemView.findViewById(R.id.progresss_filename);
            sizeView = itemView.findViewById(R.id.progresss_total_downloaded);
            percentView = itemView.findViewById(R.id.progresss_total_percent_downloaded);
            progressBar = itemView.findViewById(R.id.progresss_progressBar);
            playButton = itemView.findViewById(R.id.play_btn_progress);
            pauseButton = itemView.findViewById(R.id.pause_btn_progress);
            closeButton = itemView.findViewById(R.id.close_download_btn);
        }
    }


}
