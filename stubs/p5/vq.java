// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

import android.content.Context;

/** Stands in for the native ad loader builder task: d() gives the builder for a unit id. */
public class vq {
    public final String unitId;

    public vq(br client, Context context, String unitId, e60 adapters) {
        this.unitId = unitId;
    }

    public ur d(Context context, boolean remote) {
        return new ur(unitId);
    }
}
