package app.ads;

/** Hears that AdManager has parsed the cached settings. */
public interface SettingsCallback {
    void onSettingsLoaded();
}
