// Stand-in for com.google.android.gms.common.api.internal.LifecycleCallback: a callback tied to
// an activity's lifecycle through the activity's LifecycleFragment.
package com.google.android.gms.common.api.internal;

import app.lifecycle.ActivityWrapper;
import app.lifecycle.LifecycleFragment;

public abstract class LifecycleCallback {
    public static LifecycleFragment getFragment(ActivityWrapper wrapper) {
        return LifecycleFragment.of(wrapper.activity);
    }

    public void onStop() {
    }
}
