// Stand-in for com.google.android.gms.tasks.Task: the result of an asynchronous operation.
package app.tasks;

import java.util.concurrent.Executor;

public abstract class Task<T> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();

    public abstract <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation);
}
