// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

/** Stands in for the SDK's client holder; f.b is the ad client builder. */
public class dr {
    public static final dr f = new dr();
    public final br b = new br();
}
