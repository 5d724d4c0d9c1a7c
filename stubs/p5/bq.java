// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

import android.content.Context;

/** Stands in for the request parcel factory; a is its single instance. */
public class bq {
    public static final bq a = new bq();

    public st a(Context context, st request) {
        return request;
    }
}
