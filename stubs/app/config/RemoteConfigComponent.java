// Stand-in for com.google.firebase.remoteconfig.RemoteConfigComponent: makes the default
// RemoteConfig once, with its background executor, metadata and config caches.
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.configfetch.ConfigCacheClient;
import app.configfetch.ConfigFetchHandler;
import app.configfetch.ConfigMetadataClient;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RemoteConfigComponent {
    private final Context context;
    private RemoteConfig defaultConfig;

    public RemoteConfigComponent(Context context) {
        this.context = context;
    }

    public synchronized RemoteConfig getDefault() {
        if (defaultConfig == null) {
            Executor executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "remote-config");
                thread.setDaemon(true);
                return thread;
            });
            // The fetched and active containers share one preferences file under the keys "fetch"
            // and "activate". Firebase keeps each cache in its own file and also has a defaults
            // cache, which is not built here.
            SharedPreferences configs = context.getSharedPreferences("frc_configs", Context.MODE_PRIVATE);
            ConfigFetchHandler fetchHandler = new ConfigFetchHandler(executor,
                    new ConfigMetadataClient(context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE)),
                    new ConfigCacheClient(configs, "fetch"));
            defaultConfig = new RemoteConfig(executor, fetchHandler, new ConfigCacheClient(configs, "activate"));
        }
        return defaultConfig;
    }
}
