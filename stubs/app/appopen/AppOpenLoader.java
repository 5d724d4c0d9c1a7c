// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package app.appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.adrequest.AdRequest;

import j4.m_2;
import l4.a_2;

/** Stands in for the app-open ad loader: every load answers "no fill" on the main looper. */
public class AppOpenLoader {
    public static void load(Context context, String unitId, AdRequest request, int orientation, a_2.a_3 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(m_2.noFill()));
    }
}
