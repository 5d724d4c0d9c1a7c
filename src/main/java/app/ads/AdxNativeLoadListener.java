package app.ads;

import android.view.ViewGroup;
import android.widget.TextView;

/** Hears a one-off Adx native ad that loaded; it acts as the Admob one does. */
public class AdxNativeLoadListener extends AdmobNativeLoadListener {
    public AdxNativeLoadListener(AdManager manager, TextView boxView, ViewGroup containerLayout) {
        super(manager, boxView, containerLayout);
    }
}
