// Stand-in for the tasks library's completion listener entry (zzh/zzj): runs an
// OnCompleteListener on its executor once the task completes, unless cancelled first.
package app.tasks;

import java.util.concurrent.Executor;

public class CompletionListener<T> {
    private final Executor executor;
    private volatile OnCompleteListener<T> listener;

    public CompletionListener(Executor executor, OnCompleteListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void dispatch(Task<T> task) {
        executor.execute(() -> {
            OnCompleteListener<T> current = listener;
            if (current != null) current.onComplete(task);
        });
    }

    public void cancel() {
        listener = null;
    }
}
