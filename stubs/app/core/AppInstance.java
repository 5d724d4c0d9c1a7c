// Stand-in for com.google.firebase.FirebaseApp: the app's instance, set up at start by
// InitProvider (as FirebaseInitProvider does), holding its components.
package app.core;

import android.content.Context;

import app.config.RemoteConfigComponent;

public class AppInstance {
    private static AppInstance instance;
    public final ComponentRuntime components = new ComponentRuntime();

    private AppInstance(Context context) {
        components.add(RemoteConfigComponent.class, new RemoteConfigComponent(context));
    }

    public static synchronized void initializeApp(Context context) {
        instance = new AppInstance(context.getApplicationContext());
    }

    public static synchronized AppInstance getInstance() {
        if (instance == null) throw new IllegalStateException("AppInstance is not initialized");
        return instance;
    }

    public void checkNotDeleted() {
        // Nothing deletes an instance in this stand-in.
    }
}
