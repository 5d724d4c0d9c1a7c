// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

import java.util.List;

/** Stands in for the built request data. */
public class st {
    public final List<String> a;

    public st(rt builder) {
        a = builder.d;
    }
}
