// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package l4;

import j4.m_2;

/** Stands in for an app-open ad; a_3 is its load callback (b loaded, a failed). */
public abstract class a_2 {

    public abstract static class a_3 {
        public void b(Object ad) {
        }

        public void a(m_2 error) {
        }
    }
}
