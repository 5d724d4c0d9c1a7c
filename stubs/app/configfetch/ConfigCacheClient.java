// Stand-in for com.google.firebase.remoteconfig.internal.ConfigCacheClient: one stored config
// container ({"configs": {...}, "fetchTime": ms}).
package app.configfetch;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.BaseTask;
import app.tasks.Task;

public class ConfigCacheClient {
    private final SharedPreferences preferences;
    private final String key;

    public ConfigCacheClient(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public Task<JSONObject> get() {
        // Each get reads the preferences again, whereas Firebase's cache client keeps the
        // container in memory after the first read.
        return BaseTask.forResult(read());
    }

    public JSONObject read() {
        String stored = preferences.getString(key, null);
        try {
            return stored == null ? null : new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
    }

    public void put(JSONObject container) {
        // Writes at once and returns nothing; Firebase's put returns a Task that completes after
        // the write.
        preferences.edit().putString(key, container.toString()).commit();
    }
}
