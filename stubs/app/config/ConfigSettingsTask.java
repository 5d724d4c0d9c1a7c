// Stand-in for FirebaseRemoteConfig.setConfigSettingsAsync's callable: stores the settings in
// the metadata preferences.
package app.config;

import java.util.concurrent.Callable;

public class ConfigSettingsTask implements Callable<Void> {
    private final RemoteConfig config;
    private final RemoteConfigSettings settings;

    public ConfigSettingsTask(RemoteConfig config, RemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // Only the minimum fetch interval is stored; Firebase's setConfigSettingsAsync also stores
        // the fetch timeout.
        config.fetchHandler.metadata.preferences.edit()
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds).commit();
        return null;
    }
}
