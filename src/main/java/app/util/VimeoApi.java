package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.tasks.BaseTask;
import app.tasks.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.browser.model.DownloadItem;
import app.vimeo.VimeoConfig;

public class VimeoApi {

    /** Above 0, BrowserFragment loads its "key" argument once and resets it to 0. */
    public static int pendingRequests;
    /** Scheme and host config requests go to instead of the URI's own when set (e.g. a local server). */
    public static String configHost;

    /** Reads a Vimeo player config: the title and each progressive file's quality and URL. */
    public static VimeoConfig fetchConfig(String uri) throws IOException {
        URL url = new URL(uri);
        if (configHost != null) url = new URL(configHost + url.getFile());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            VimeoConfig config = new VimeoConfig();
            config.title = json.getJSONObject("video").getString("title");
            JSONArray files = json.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
            for (int i = 0; i < files.length(); i++) {
                DownloadItem item = new DownloadItem();
                item.quality = files.getJSONObject(i).getString("quality");
                item.url = files.getJSONObject(i).getString("url");
                config.items.add(item);
            }
            return config;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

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
