package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Hears a one-off native ad that loaded and shows it in place of the placeholder box. */
public class AdmobNativeLoadListener implements x4.b_2.c_2 {
    public final AdManager manager;
    public final TextView boxView;
    public final ViewGroup containerLayout;

    public AdmobNativeLoadListener(AdManager manager, TextView boxView, ViewGroup containerLayout) {
        this.manager = manager;
        this.boxView = boxView;
        this.containerLayout = containerLayout;
    }

    @Override
    public void a(x4.b_2 nativeAd) {
        if (boxView != null) boxView.setVisibility(View.GONE);
        new NativeAdRenderer(AdManager.activity).render(nativeAd, containerLayout);
    }
}
