package app.ads;

/** Runs once the ad SDK is ready: preloads the Admob interstitial. */
public class AdmobInterstitialLoader implements Runnable {
    public final AdManager manager;

    public AdmobInterstitialLoader(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadAdmobInterstitial(AdManager.admobInterstitialId);
    }
}
