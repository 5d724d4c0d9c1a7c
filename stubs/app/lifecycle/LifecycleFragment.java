// Stand-in for com.google.android.gms.common.api.internal.LifecycleFragment (one per activity):
// holds named LifecycleCallbacks and tells them when the activity stops.
package app.lifecycle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleFragment {
    private static final Map<Activity, LifecycleFragment> FRAGMENTS = new WeakHashMap<>();
    private final Map<String, LifecycleCallback> callbacks = new HashMap<>();

    public static synchronized LifecycleFragment of(Activity activity) {
        LifecycleFragment fragment = FRAGMENTS.get(activity);
        if (fragment == null) {
            fragment = new LifecycleFragment();
            FRAGMENTS.put(activity, fragment);
            final LifecycleFragment owner = fragment;
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // Only ON_STOP reaches the callbacks; the library's fragment also forwards create,
                // start, resume, activity results, state saving and destroy.
                if (event == Lifecycle.Event.ON_STOP)
                    for (LifecycleCallback callback : owner.callbacks.values()) callback.onStop();
            });
        }
        return fragment;
    }

    public void addCallback(String tag, LifecycleCallback callback) {
        // A tag that is already present is replaced silently, whereas the library throws
        // IllegalArgumentException. A callback added after the activity has started gets no
        // catch-up onCreate or onStart here.
        callbacks.put(tag, callback);
    }

    public <T extends LifecycleCallback> T getCallbackOrNull(String tag, Class<T> type) {
        return type.cast(callbacks.get(tag));
    }
}
