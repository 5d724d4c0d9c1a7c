// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

/** Stands in for the SDK's shared state; c is a static int that nothing sets. */
public class ou2 {
    public static int c;
}
