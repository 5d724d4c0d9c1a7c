package app.ads;

import android.view.ViewGroup;
import android.widget.TextView;

/** Hears a one-off native load that failed and passes to the next platform. */
public class AdmobNativeAdListener extends j4.c_2 {
    public final AdManager manager;
    public final ViewGroup containerLayout;
    public final TextView boxView;

    public AdmobNativeAdListener(AdManager manager, ViewGroup containerLayout, TextView boxView) {
        this.manager = manager;
        this.containerLayout = containerLayout;
        this.boxView = boxView;
    }

    @Override
    public void c(j4.m_2 loadAdError) {
        manager.nextNative(containerLayout, boxView);
    }
}
