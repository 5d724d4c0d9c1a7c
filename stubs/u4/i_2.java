// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package u4;

/** Stands in for a triggered conversion event. */
public class i_2 {
}
