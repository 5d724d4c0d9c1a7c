// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

import android.content.Context;

/** Stands in for the banner ad view. */
public class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }
}
