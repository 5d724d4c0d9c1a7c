package app.ads;

import android.view.ViewGroup;
import android.widget.TextView;

/** Hears a one-off Adx native load that failed; it acts as the Admob one does. */
public class AdxNativeAdListener extends AdmobNativeAdListener {
    public AdxNativeAdListener(AdManager manager, ViewGroup containerLayout, TextView boxView) {
        super(manager, containerLayout, boxView);
    }
}
