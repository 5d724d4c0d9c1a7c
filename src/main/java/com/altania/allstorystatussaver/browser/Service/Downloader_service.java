/*
 * Starts each requested download through t_2 and mirrors its state into static lists that other
 * screens read. onStartCommand chooses the file name and folder, starts the transfer with a
 * listener, then appends one entry to every list. The listener later finds that entry by download
 * id to update or remove it, and finished() releases the URL, lowers the active count and
 * broadcasts both codes.
 */
package com.altania.allstorystatussaver.browser.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.URLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import e4.a_2;
import o1.t_2;

/**
 * Downloads the URL it is started with ("key", saved as "videoName" plus the URL's extension when
 * given) into Downloads/DOWNLOADER. Each download is a row of the static parallel lists below, which
 * the in-progress screen shows; "downloadServcAdapter_" broadcasts CODE 1 when rows change and
 * CODE 2 when the number of active downloads changes.
 */
public class Downloader_service extends Service {

    /**
     * These seven lists are parallel: index i of each describes one download, so every add and
     * every removeRow must touch all seven in step.
     */
    public static ArrayList<String> urls = new ArrayList<>();
    public static ArrayList<Integer> downloadIds = new ArrayList<>();
    public static ArrayList<String> fileNames = new ArrayList<>();
    public static ArrayList<String> totalSizes = new ArrayList<>();
    public static ArrayList<String> statuses = new ArrayList<>();
    public static ArrayList<Integer> progresses = new ArrayList<>();
    public static ArrayList<Boolean> pauseRequested = new ArrayList<>();
    /** URLs being downloaded, so the browser refuses a second download of one. */
    public static ArrayList<String> downloadingUrls = new ArrayList<>();
    public static int activeDownloads;
    public static int runningCount;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent.getStringExtra("key");
        String fileName = URLUtil.guessFileName(url, null, null);
        String videoName = intent.getStringExtra("videoName");
        // Keeps the extension of the guessed name: a guessed clip.mp4 with videoName holiday is
        // saved as holiday.mp4.
        if (videoName != null) fileName = videoName + fileName.substring(fileName.lastIndexOf("."));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DOWNLOADER");
        dir.mkdirs();
        // A one-element array lets the listener, which is built before start returns, read the id
        // that start hands back.
        final int[] id = new int[1];
        id[0] = t_2.start(url, dir.getPath(), fileName, new a_2.Listener() {
            @Override
            public void onProgress(long downloaded, long total) {
                // Looked up by id on each callback, since removing other rows shifts indexes; a
                // row that is already gone is skipped.
                int i = downloadIds.indexOf(id[0]);
                if (i < 0) return;
                // Whole percent from the byte counts: 5242880 of 20971520 bytes gives 25, and a
                // total of zero or less shows 0.
                progresses.set(i, total > 0 ? (int) (downloaded * 100 / total) : 0);
                // Both sizes in MiB to two decimals: 1572864 of 3145728 bytes reads 1.50/3.00 MB.
                totalSizes.set(i, String.format(Locale.US, "%.2f/%.2f MB", downloaded / 1048576.0, Math.max(total, 0) / 1048576.0));
                statuses.set(i, t_2.getStatus(id[0]).toString());
                broadcast(1);
            }

            @Override
            public void onComplete() {
                int i = downloadIds.indexOf(id[0]);
                // A completed download leaves the list; on error the row stays, showing its last
                // status.
                if (i >= 0) removeRow(i);
                finished(url);
            }

            @Override
            public void onError() {
                int i = downloadIds.indexOf(id[0]);
                if (i >= 0) statuses.set(i, t_2.getStatus(id[0]).toString());
                finished(url);
            }

            @Override
            public void onCancel() {
                finished(url);
            }
        });
        // Appended only once start has returned the id, so callbacks arriving before this find no
        // row and do nothing.
        urls.add(url);
        downloadIds.add(id[0]);
        fileNames.add(fileName);
        totalSizes.add("");
        statuses.add(t_2.getStatus(id[0]).toString());
        progresses.add(0);
        pauseRequested.add(false);
        downloadingUrls.add(url);
        activeDownloads++;
        broadcast(2);
        return START_NOT_STICKY;
    }

    /**
     * With an int argument the Integer lists remove by index, not by value; downloadingUrls and
     * the counters are left to finished().
     */
    private static void removeRow(int i) {
        urls.remove(i);
        downloadIds.remove(i);
        fileNames.remove(i);
        totalSizes.remove(i);
        statuses.remove(i);
        progresses.remove(i);
        pauseRequested.remove(i);
    }

    private void finished(String url) {
        downloadingUrls.remove(url);
        activeDownloads--;
        broadcast(1);
        broadcast(2);
    }

    private void broadcast(int code) {
        sendBroadcast(new Intent("downloadServcAdapter_").putExtra("CODE", code));
    }
}
