package app.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Puts a loaded native ad into its container, in place of what the container held. */
public class NativeAdRenderer {
    public final Activity activity;

    public NativeAdRenderer(Activity activity) {
        this.activity = activity;
    }

    public void render(x4.b_2 nativeAd, ViewGroup containerLayout) {
        if (containerLayout == null || nativeAd == null) return;
        View adView = LayoutInflater.from(activity).inflate(R.layout.ad_native_view, containerLayout, false);
        adView.setTag(nativeAd);
        containerLayout.removeAllViews();
        containerLayout.addView(adView);
        containerLayout.setVisibility(View.VISIBLE);
    }
}
