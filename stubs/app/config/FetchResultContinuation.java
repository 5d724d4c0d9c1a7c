// Stand-in for FirebaseRemoteConfig.fetch()'s continuation: drops the fetch response.
package app.config;

import org.json.JSONObject;

import app.tasks.BaseTask;
import app.tasks.SuccessContinuation;
import app.tasks.Task;

public final class FetchResultContinuation implements SuccessContinuation<JSONObject, Void> {
    public static final FetchResultContinuation INSTANCE = new FetchResultContinuation();

    @Override
    public Task<Void> then(JSONObject fetched) {
        return BaseTask.forResult(null);
    }
}
