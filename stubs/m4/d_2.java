// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package m4;

import j4.s_2;

/** Stands in for the native ad options and their builder (e: video options). */
public class d_2 {
    public final s_2 a;

    public d_2(a_2 builder) {
        a = builder.e;
    }

    public static class a_2 {
        public s_2 e;
    }
}
