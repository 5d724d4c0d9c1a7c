// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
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
}
