// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** Stands in for the banner view: every load answers "no fill" to its listener on the main looper. */
public class k_2 extends FrameLayout {
    public g_2 size;
    public String unitId;
    public c_2 listener;

    public k_2(Context context) {
        super(context);
    }

    public void setAdSize(g_2 size) {
        this.size = size;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.c(m_2.noFill());
        });
    }
}
