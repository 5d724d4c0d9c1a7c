// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

/** Stands in for the ad request and its builder. */
public class f_2 {
    public f_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
