// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

/** Stands in for the wrapper of the native ad options. */
public class rx {
    public final m4.d_2 a;

    public rx(m4.d_2 options) {
        a = options;
    }
}
