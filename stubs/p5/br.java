// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

/** Stands in for the ad client builder. */
public class br {
}
