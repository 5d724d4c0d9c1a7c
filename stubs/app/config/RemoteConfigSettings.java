// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.
package app.config;

import app.configfetch.ConfigFetchHandler;

public class RemoteConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    public RemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        /**
         * The field is set directly with no check; Firebase's setMinimumFetchIntervalInSeconds
         * throws IllegalArgumentException for a negative interval.
         */
        public long minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
    }
}
