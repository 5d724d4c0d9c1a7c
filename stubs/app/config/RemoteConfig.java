// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig.
package app.config;

import org.json.JSONObject;

import app.configfetch.ConfigCacheClient;
import app.configfetch.ConfigFetchHandler;
import app.tasks.BaseTask;
import app.tasks.Task;

import java.util.concurrent.Executor;

public class RemoteConfig {
    public final Executor executor;
    public final ConfigFetchHandler fetchHandler;
    private final ConfigCacheClient activatedConfigsCache;

    RemoteConfig(Executor executor, ConfigFetchHandler fetchHandler, ConfigCacheClient activatedConfigsCache) {
        this.executor = executor;
        this.fetchHandler = fetchHandler;
        this.activatedConfigsCache = activatedConfigsCache;
    }

    /** Makes the last fetched configs the active ones; true when they were newer. */
    public Task<Boolean> activate() {
        JSONObject fetched = fetchHandler.fetchedConfigsCache.read();
        JSONObject activated = activatedConfigsCache.read();
        if (fetched == null || (activated != null
                && fetched.optLong("fetchTime") <= activated.optLong("fetchTime"))) {
            return BaseTask.forResult(false);
        }
        // The fetched container is left in place; Firebase's activate clears the fetched cache
        // after a successful activation. This stub also works synchronously instead of on the
        // executor.
        activatedConfigsCache.put(fetched);
        return BaseTask.forResult(true);
    }

    /** The active value of key, "" when it has none. */
    public String getString(String key) {
        JSONObject activated = activatedConfigsCache.read();
        // Only the active container is consulted. Firebase's getString falls back to the in-app
        // defaults before returning "".
        return activated == null ? "" : activated.optJSONObject("configs").optString(key, "");
    }
}
