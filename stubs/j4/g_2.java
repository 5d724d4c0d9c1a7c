// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

/** Stands in for the ad size; n is the standard banner. */
public class g_2 {
    public static final g_2 n = new g_2(320, 50);
    public final int a, b;

    public g_2(int width, int height) {
        a = width;
        b = height;
    }
}
