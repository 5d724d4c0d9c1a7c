/*
 * Asks for an Adx interstitial only while none is held, and keeps the result in
 * manager.adxInterstitial for later code to check.
 */
package app.ads;

/** Runs once the ad SDK is ready: preloads the Adx interstitial into adxInterstitial. */
public class AdxInterstitialLoader implements Runnable {
    public final AdManager manager;

    public AdxInterstitialLoader(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // An ad already held means no new request is made, so the stored ad is not replaced.
        if (manager.adxInterstitial != null) return;
        t4.a_2.a(AdManager.activity, AdManager.adxInterstitialId, new j4.f_2(new j4.f_2.a_2()), new t4.b_2() {
            @Override
            public void b(Object ad) {
                // A loaded ad is cast and stored, while a failed load resets the field to null so
                // nothing stale is offered.
                manager.adxInterstitial = (t4.a_2) ad;
            }

            @Override
            public void a(j4.m_2 loadAdError) {
                manager.adxInterstitial = null;
            }
        });
    }
}
