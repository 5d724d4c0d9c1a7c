// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

/** Stands in for the full-screen content callback: a dismissed, b failed to show, c shown. */
public abstract class l_2 {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
