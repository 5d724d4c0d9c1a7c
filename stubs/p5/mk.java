// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import j4.a_2;
import j4.l_2;

/**
 * Stands in for a loaded app-open ad: a shows it on an activity, b holds its full-screen callback.
 * The stand-in never loads one; showing one only answers "failed to show" on the main looper.
 */
public class mk extends l4.a_2 {
    public final Shower a = new Shower();
    public final Content b = new Content();

    public static class Content {
        public l_2 c;
    }

    public static class Shower {
        public void o1(n5.b_2<?> activity, Content content) throws RemoteException {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (content.c != null) content.c.b(new a_2(0, "Not shown."));
            });
        }
    }
}
