// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

/** Stands in for the wrapper of the native-ad-loaded listener. */
public class j90 {
    public final x4.b_2.c_2 a;

    public j90(x4.b_2.c_2 listener) {
        a = listener;
    }
}
