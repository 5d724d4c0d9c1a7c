// Stand-in for com.google.firebase.remoteconfig.internal.ConfigFetchHandler. Its server is the
// remote-config template file (Firebase's template JSON: {"parameters": {key: {"defaultValue":
// {"value": ...}}}}) whose path the system property "app.remoteconfig.template" names; with none
// named the server holds no values.
package app.configfetch;

import org.json.JSONObject;

import app.tasks.BaseTask;
import app.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
    public static final String TEMPLATE_PROPERTY = "app.remoteconfig.template";
    public final Executor executor;
    public final ConfigMetadataClient metadata;
    public final ConfigCacheClient fetchedConfigsCache;

    public ConfigFetchHandler(Executor executor, ConfigMetadataClient metadata, ConfigCacheClient fetchedConfigsCache) {
        this.executor = executor;
        this.metadata = metadata;
        this.fetchedConfigsCache = fetchedConfigsCache;
    }

    /** Answers from the cache while it is younger than the interval, else fetches. */
    public static Task<JSONObject> fetchIfCacheExpired(ConfigFetchHandler handler, long minimumFetchIntervalInSeconds,
                                                       Task<JSONObject> cachedTask) {
        long now = System.currentTimeMillis();
        long lastFetch = handler.metadata.preferences.getLong("last_fetch_time_in_millis", -1L);
        // Unlike Firebase, an empty cache forces a fetch even inside the interval. Firebase checks
        // only the last successful fetch time and also applies server throttling, which is absent
        // here.
        if (cachedTask.isSuccessful() && cachedTask.getResult() != null && lastFetch >= 0
                && now - lastFetch < minimumFetchIntervalInSeconds * 1000L) {
            // Returns the cached container itself; Firebase answers with a response that marks
            // local storage as used and carries no container.
            return BaseTask.forResult(cachedTask.getResult());
        }
        try {
            // Every fetch stores a new container with a new fetchTime, so a later activate always
            // sees newer configs. Firebase stores nothing when its server reports no updates.
            JSONObject container = new JSONObject().put("configs", fetchFromServer()).put("fetchTime", now);
            handler.fetchedConfigsCache.put(container);
            handler.metadata.preferences.edit().putLong("last_fetch_time_in_millis", now).commit();
            return BaseTask.forResult(container);
        } catch (Exception e) {
            // Any failure, such as a missing or malformed template file, becomes a failed task
            // holding that exception, not one of Firebase's remote-config exception types.
            return BaseTask.forException(e);
        }
    }

    private static JSONObject fetchFromServer() throws Exception {
        JSONObject configs = new JSONObject();
        String path = System.getProperty(TEMPLATE_PROPERTY, "");
        // With the property unset, the fetch succeeds with empty configs, where Firebase would
        // call its server over the network.
        if (path.isEmpty()) return configs;
        JSONObject parameters = new JSONObject(new String(Files.readAllBytes(Paths.get(path)),
                StandardCharsets.UTF_8)).optJSONObject("parameters");
        if (parameters != null) {
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Only each parameter's defaultValue is taken. Conditional values in the template
                // are ignored, while Firebase's server evaluates conditions for the device.
                configs.put(key, parameters.getJSONObject(key).getJSONObject("defaultValue").getString("value"));
            }
        }
        return configs;
    }
}
