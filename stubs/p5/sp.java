// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

/** Stands in for the wrapper of an ad listener. */
public class sp {
    public final j4.c_2 a;

    public sp(j4.c_2 listener) {
        a = listener;
    }
}
