// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
// Also stands in for the downloader library's facade (PRDownloader, not served here): start, status,
// pause, resume and the temp path (members getStatus, pause, resume, getTempPath and start).
package o1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stands in for the SDK's static helpers: preconditions, logging and start-up. */
public class t_2 {

    public static <T> T n(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }

    public static void x3(String message, Throwable e) {
        Log.w("Ads", message, e);
    }

    public static void m3(String message, Throwable e) {
        Log.e("Ads", message, e);
    }

    public static void A3(String message, Throwable e) {
        Log.e("Ads", message, e);
    }

    /** Starts the SDK; the listener runs on the main looper once it is ready. */
    public static void S(Context context, Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(onReady);
    }

    /** Starts downloading url into dirPath/fileName and returns the download's id. */
    public static int start(String url, String dirPath, String fileName, e4.a_2.Listener listener) {
        return c4.b_2.getInstance().addRequest(new e4.a_2(url, dirPath, fileName, listener));
    }

    /** The status of a current download; UNKNOWN once it has finished or was never started. */
    public static x3.i_2 getStatus(int downloadId) {
        e4.a_2 request = c4.b_2.getInstance().currentRequests.get(downloadId);
        return request != null ? request.status : x3.i_2.UNKNOWN;
    }

    /** Pauses a download; its temp file stays for a later resume. */
    public static void pause(int downloadId) {
        e4.a_2 request = c4.b_2.getInstance().currentRequests.get(downloadId);
        if (request != null) request.status = x3.i_2.PAUSED;
    }

    /** Resumes a paused download from its temp file's length. */
    public static void resume(int downloadId) {
        e4.a_2 request = c4.b_2.getInstance().currentRequests.get(downloadId);
        if (request != null && request.status == x3.i_2.PAUSED) {
            request.status = x3.i_2.QUEUED;
            request.future = y3.a_2.getInstance().executorSupplier.downloadTasks.submit(request);
        }
    }

    /** The temp file a download writes before it is renamed. */
    public static String getTempPath(String dirPath, String fileName) {
        return dirPath + java.io.File.separator + fileName + ".temp";
    }
}
