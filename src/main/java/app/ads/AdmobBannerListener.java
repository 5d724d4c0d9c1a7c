package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Hears a one-off banner: loaded hides the placeholder box, failed passes to the next platform. */
public class AdmobBannerListener extends j4.c_2 {
    public final AdManager manager;
    public final TextView boxView;
    public final ViewGroup containerLayout;

    public AdmobBannerListener(AdManager manager, TextView boxView, ViewGroup containerLayout) {
        this.manager = manager;
        this.boxView = boxView;
        this.containerLayout = containerLayout;
    }

    @Override
    public void g() {
        if (boxView != null) boxView.setVisibility(View.GONE);
    }

    @Override
    public void c(j4.m_2 loadAdError) {
        manager.nextBanner(containerLayout, boxView);
    }
}
