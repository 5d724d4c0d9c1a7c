// Stand-in for the downloader library (PRDownloader, not served here): one download request and its task.
// It fetches the URL over HTTP into <dir>/<name>.temp, resuming with a Range from the partial
// length, and renames the temp file to <dir>/<name> once complete.
package e4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

import x3.i_2;

public class a_2 implements Runnable {

    /** The events of a request, delivered on the main thread. */
    public interface Listener {
        void onProgress(long downloaded, long total);
        void onComplete();
        void onError();
        void onCancel();
    }

    public final String url;
    public final String dirPath;
    public final String fileName;
    public final Listener listener;
    public int downloadId;
    public volatile i_2 status;
    public Future<?> future;
    /** The thread of the latest run; an earlier run that a quick resume overtook stops writing. */
    private volatile Thread runner;

    public a_2(String url, String dirPath, String fileName, Listener listener) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A request paused or cancelled while it waited in the queue stays so.
        if (status != i_2.QUEUED) return;
        status = i_2.RUNNING;
        runner = Thread.currentThread();
        File temp = new File(o1.t_2.getTempPath(dirPath, fileName));
        HttpURLConnection connection = null;
        try {
            long done = temp.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) throw new IOException("HTTP " + code);
            // A server that ignores the range sends the whole file again.
            if (code == HttpURLConnection.HTTP_OK) done = 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp, done > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1 && status == i_2.RUNNING && runner == Thread.currentThread()) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long now = done;
                    deliver(() -> listener.onProgress(now, total));
                }
            }
            if (status != i_2.RUNNING || runner != Thread.currentThread()) return;
            if (!temp.renameTo(new File(dirPath, fileName))) throw new IOException("rename failed");
            status = i_2.COMPLETED;
            c4.b_2.getInstance().currentRequests.remove(downloadId);
            deliver(listener::onComplete);
        } catch (IOException e) {
            if (status != i_2.RUNNING || runner != Thread.currentThread()) return;
            status = i_2.FAILED;
            c4.b_2.getInstance().currentRequests.remove(downloadId);
            deliver(listener::onError);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void deliver(Runnable event) {
        y3.a_2.getInstance().executorSupplier.mainThreadTasks.execute(event);
    }
}
