// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

/** Stands in for the ad listener: c is called on a failed load, the others never. */
public abstract class c_2 {
    public void b() {
    }

    public void c(m_2 error) {
    }

    public void e() {
    }

    public void g() {
    }

    public void y() {
    }
}
