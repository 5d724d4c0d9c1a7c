// Stand-in for com.google.android.gms.tasks.Continuation.
package app.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
