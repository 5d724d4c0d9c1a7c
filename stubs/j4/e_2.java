// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

import android.content.Context;

import p5.bq;
import p5.eu;

/** Stands in for the native ad loader: a the request factory, b the context, c the built loader. */
public class e_2 {
    public final bq a;
    public final Context b;
    public final eu c;

    public e_2(Context context, eu loader, bq factory) {
        a = factory;
        b = context;
        c = loader;
    }
}
