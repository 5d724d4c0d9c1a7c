package app.ads;

import android.view.ViewGroup;
import android.widget.TextView;

/** Hears a one-off Adx banner; it acts as the Admob one does. */
public class AdxBannerListener extends AdmobBannerListener {
    public AdxBannerListener(AdManager manager, TextView boxView, ViewGroup containerLayout) {
        super(manager, boxView, containerLayout);
    }
}
