// Stand-in for com.google.firebase.remoteconfig.internal.ConfigMetadataClient.
package app.configfetch;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    /**
     * Callers read and write this preferences object directly; Firebase's metadata client keeps it
     * private behind getters and setters.
     */
    public final SharedPreferences preferences;

    public ConfigMetadataClient(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
