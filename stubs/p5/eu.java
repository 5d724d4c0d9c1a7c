// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import j4.m_2;

/** Stands in for the built native ad loader: every load answers "no fill" on the main looper. */
public class eu {
    public final fu a;

    public eu(fu delegate) {
        a = delegate;
    }

    public void l0(st request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (a.a != null) a.a.a.c(m_2.noFill());
        });
    }
}
