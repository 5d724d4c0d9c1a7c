package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.tasks.BaseTask;
import app.tasks.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class VimeoApi {

    /** Opens the app's store listing. */
    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    /** Sends the store listing's link through the share chooser. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Runs callable on executor; the task completes with its result or its exception. */
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        BaseTask<T> task = new BaseTask<>();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
