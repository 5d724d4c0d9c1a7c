// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package t4;

import j4.m_2;

/** Stands in for the interstitial load callback: b loaded, a failed. */
public abstract class b_2 {
    public void b(Object ad) {
    }

    public void a(m_2 error) {
    }
}
