// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package t4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import j4.f_2;
import j4.l_2;
import j4.m_2;

/** Stands in for an interstitial ad: every load answers "no fill" on the main looper. */
public abstract class a_2 {

    public static void a(Context context, String unitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(m_2.noFill()));
    }

    public abstract void b(l_2 callback);

    public abstract void c(Activity activity);
}
