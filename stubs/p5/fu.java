// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

/** Stands in for the loader delegate: holds the ad listener that hears the load result, if any. */
public class fu {
    public final sp a;

    public fu() {
        this(null);
    }

    public fu(sp listener) {
        a = listener;
    }
}
