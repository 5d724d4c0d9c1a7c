package app.ads2;

import com.altania.allstorystatussaver.utils.AppOpenManager;

import j4.l_2;

public class FullScreenDismissCallback extends l_2 {

    public final AppOpenManager manager;

    public FullScreenDismissCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    // Called when fullscreen content is dismissed.
    @Override
    public void a() {
        // Clears the consumed ad and the static flag before fetchAd, so a fresh ad is requested.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

    // Called when fullscreen content fails to show.
    @Override
    public void b(j4.a_2 adError) {
    }

    // Called when fullscreen content is shown.
    @Override
    public void c() {
        // isShowingAd is static, so it is shared by every AppOpenManager.
        AppOpenManager.isShowingAd = true;
    }
}
