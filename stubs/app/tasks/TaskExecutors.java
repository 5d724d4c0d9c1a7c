// Stand-in for com.google.android.gms.tasks.TaskExecutors.
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Unlike the library's class, whose constructor is private, this stub can be instantiated.
 */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = runnable -> new Handler(Looper.getMainLooper()).post(runnable);
}
