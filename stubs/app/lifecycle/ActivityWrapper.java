// Stand-in for com.google.android.gms.common.api.internal.LifecycleActivity.
package app.lifecycle;

import android.app.Activity;

public class ActivityWrapper {
    /**
     * Only a plain Activity is held; the library's LifecycleActivity can also wrap a
     * FragmentActivity.
     */
    public final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }
}
