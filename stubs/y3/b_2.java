// Stand-in for the downloader library (PRDownloader, not served here): its executors.
package y3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class b_2 {
    /** Runs the downloads. */
    public final ExecutorService downloadTasks = Executors.newFixedThreadPool(3, b_2::daemon);
    /** Runs background chores (temp file removal). */
    public final Executor backgroundTasks = Executors.newSingleThreadExecutor(b_2::daemon);
    /** Runs callbacks on the main thread. */
    public final Executor mainThreadTasks = r -> new Handler(Looper.getMainLooper()).post(r);

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "downloader");
        t.setDaemon(true);
        return t;
    }
}
