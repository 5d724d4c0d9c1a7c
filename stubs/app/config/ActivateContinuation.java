// Stand-in for FirebaseRemoteConfig.fetchAndActivate()'s continuation: activates after a fetch.
package app.config;

import app.tasks.SuccessContinuation;
import app.tasks.Task;

public final class ActivateContinuation implements SuccessContinuation<Void, Boolean> {
    private final RemoteConfig config;

    public ActivateContinuation(RemoteConfig config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        return config.activate();
    }
}
