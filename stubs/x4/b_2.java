// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package x4;

/** Stands in for a native ad; c_2 hears a loaded one. */
public abstract class b_2 {

    public interface c_2 {
        void a(b_2 ad);
    }
}
