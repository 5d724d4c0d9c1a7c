/*
 * Stop button handler that asks for confirmation in an alert dialog before stopping a download. On
 * STOP it looks up the request for the captured id in c4.b_2's currentRequests. If one is found,
 * it sets the request's status to x3.i_2.CANCELLED, cancels its future, queues e4.d_2 on the
 * main-thread executor and f4.a_2 with the temp path on the background executor, and removes the
 * request from the map. It then removes the row from every parallel Downloader_service list and
 * refreshes the in-progress list. The negative button, labelled Resume, only closes the dialog.
 */
package app.browser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.altania.allstorystatussaver.browser.Service.Downloader_service;

import app.browser.InProgressFragment;
import o1.t_2;

public class StopDownloadClickListener implements View.OnClickListener{
    public final DownloadProgressAdapter adapter;
    public final Integer downloadId;
    public final int position;
    public StopDownloadClickListener(DownloadProgressAdapter downloadProgressAdapter, Integer downloadId, int position){
        this.adapter=downloadProgressAdapter;
        this.downloadId=downloadId;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder( adapter.context, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("Stop Downloading")
                .setMessage("Are you sure ?")
                .setPositiveButton("STOP", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Unboxes the captured Integer id, which serves as the int lookup key
                        // below.
                        int id = StopDownloadClickListener.this.downloadId;
                        c4.b_2 downloadManager=c4.b_2.getInstance();

                        e4.a_2 task = downloadManager.currentRequests.get(id);
                        // With no request found, the cleanup is skipped, but the row is still
                        // removed from the lists below.
                        if (task != null) {
                            task.status = x3.i_2.CANCELLED;

                            if (task.future != null) {
                                // cancel(true) also interrupts the task's thread if it has already
                                // started.
                                task.future.cancel(true);
                            }
                            y3.a_2.getInstance().executorSupplier.mainThreadTasks.execute(new e4.d_2(task));

                            String filePath = t_2.getTempPath(task.dirPath, task.fileName);
                            y3.a_2.getInstance().executorSupplier.backgroundTasks.execute(new f4.a_2(task.downloadId, filePath));
                            downloadManager.currentRequests.remove(task.downloadId);
                        }
                        // This removal runs whether or not a request was found. Every list drops
                        // the same index so the lists stay aligned.
                        Downloader_service.urls.remove(position);
                        Downloader_service.downloadIds.remove(position);
                        Downloader_service.fileNames.remove(position);
                        Downloader_service.totalSizes.remove(position);
                        Downloader_service.statuses.remove(position);
                        Downloader_service.progresses.remove(position);
                        Downloader_service.pauseRequested.remove(position);
                        InProgressFragment.progressAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog and leaves the download untouched.
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }
}
