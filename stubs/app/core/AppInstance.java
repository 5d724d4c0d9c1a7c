// Stand-in for com.google.firebase.FirebaseApp: the app's instance holding its components, made
// for the running application when first asked for (where Firebase's init provider makes it).
package app.core;

import android.app.ActivityThread;
import android.app.Application;

import app.config.RemoteConfigComponent;

public class AppInstance {
    private static AppInstance instance;
    private final Application application;
    public final ComponentRuntime components = new ComponentRuntime();

    private AppInstance(Application application) {
        this.application = application;
        components.add(RemoteConfigComponent.class, new RemoteConfigComponent(application));
    }

    public static synchronized AppInstance getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) instance = new AppInstance(current);
        return instance;
    }

    public void checkNotDeleted() {
        // Nothing deletes an instance in this stand-in.
    }
}
