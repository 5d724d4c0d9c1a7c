// Stand-in for com.google.firebase.components.ComponentRuntime: the app's components by type.
package app.core;

import java.util.HashMap;
import java.util.Map;

public class ComponentRuntime {
    private final Map<Class<?>, Object> components = new HashMap<>();

    <T> void add(Class<T> type, T component) {
        // A repeated add for the same type replaces the earlier component; Firebase's runtime
        // rejects two components providing the same type.
        components.put(type, component);
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
