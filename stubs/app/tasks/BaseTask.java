// Stand-in for com.google.android.gms.tasks.zzw (the Task implementation) and Tasks' factories.
package app.tasks;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import app.lifecycle.LifecycleFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class BaseTask<T> extends Task<T> {
    private static final Executor DIRECT = Runnable::run;
    public final Queue<CompletionListener<T>> listenerQueue = new ConcurrentLinkedQueue<>();
    private volatile boolean complete;
    private T result;
    private Exception exception;

    public static <T> BaseTask<T> forResult(T result) {
        BaseTask<T> task = new BaseTask<>();
        task.setResult(result);
        return task;
    }

    public static <T> BaseTask<T> forException(Exception e) {
        BaseTask<T> task = new BaseTask<>();
        task.setException(e);
        return task;
    }

    /**
     * A second completion overwrites the first here, unlike the library's tasks, which throw when
     * a task is completed twice.
     */
    public void setResult(T result) {
        this.result = result;
        complete = true;
        flushIfComplete();
    }

    public void setException(Exception e) {
        exception = e;
        complete = true;
        flushIfComplete();
    }

    /** Hands the result to every queued listener once the task is complete. */
    public void flushIfComplete() {
        if (!complete) return;
        CompletionListener<T> listener;
        while ((listener = listenerQueue.poll()) != null) listener.dispatch(this);
    }

    @Override public boolean isComplete() { return complete; }
    @Override public boolean isSuccessful() { return complete && exception == null; }
    /**
     * This stub returns the stored result, null while incomplete or after a failure, unlike the
     * library's Task, which throws in both cases.
     */
    @Override public T getResult() { return result; }
    @Override public Exception getException() { return exception; }

    @Override
    public <R> BaseTask<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        BaseTask<R> next = new BaseTask<>();
        listenerQueue.add(new CompletionListener<>(executor, task -> {
            try {
                BaseTask<R> inner = (BaseTask<R>) continuation.then(task);
                inner.listenerQueue.add(new CompletionListener<>(DIRECT, done -> {
                    if (done.isSuccessful()) next.setResult(done.getResult());
                    else next.setException(done.getException());
                }));
                inner.flushIfComplete();
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        flushIfComplete();
        return next;
    }

    public <R> BaseTask<R> onSuccessTask(Executor executor, SuccessContinuation<T, R> continuation) {
        return continueWithTask(executor, task -> task.isSuccessful()
                ? continuation.then(task.getResult()) : forException(task.getException()));
    }

    /** Drops the listeners of an activity once it stops (listeners are held weakly). */
    public static class TaskOnStopCallback extends LifecycleCallback {
        public final List<WeakReference<CompletionListener<?>>> listeners = new ArrayList<>();

        public TaskOnStopCallback(LifecycleFragment fragment) {
            fragment.addCallback("TaskOnStopCallback", this);
        }

        @Override
        public void onStop() {
            synchronized (listeners) {
                for (WeakReference<CompletionListener<?>> ref : listeners) {
                    CompletionListener<?> listener = ref.get();
                    if (listener != null) listener.cancel();
                }
                listeners.clear();
            }
        }
    }
}
