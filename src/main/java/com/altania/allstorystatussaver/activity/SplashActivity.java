/*
 * Launch screen that loads ad settings and then starts loading an app-open ad. With a network, it
 * configures the remote config and fetches values when the cached ones are older than the stored
 * minimum interval. It then activates those values and hands the result to a listener tied to this
 * activity. Offline, it stores the bundled ads.json text under "response" in the ad preferences
 * and asks the ad manager to load settings from there. Both paths end in the same settings
 * callback.
 */
package com.altania.allstorystatussaver.activity;

import app.config.ActivateContinuation;
import app.config.ConfigSettingsTask;
import app.config.FetchResultContinuation;
import app.config.RemoteConfigComponent;
import app.config.RemoteConfigSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import app.tasks.BaseTask;
import app.tasks.CompletionListener;
import app.tasks.Task;
import app.tasks.TaskExecutors;

import app.configfetch.ConfigFetchHandler;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.altania.adsdk.BaseActivity;
import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.utils.AppOpenManager;
import com.altania.allstorystatussaver.utils.MyApp;

import app.lifecycle.ActivityWrapper;
import app.lifecycle.LifecycleFragment;

import java.lang.ref.WeakReference;

import app.core.AppInstance;

import app.adrequest.AdRequest;

import app.appopen.AppOpenLoader;

import launch.OpenAdCallback;

import app.ads.AdManager;
import app.ads.RemoteConfigListener;
import app.ads.SettingsCallback;
import app.ads.SplashAdCallback;

import app.util.VimeoApi;

import app.ads2.AdLoadCallback;
import app.ads2.BackgroundImages;

public class SplashActivity extends BaseActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class sets the ads splash layout; the setContentView call below replaces it
        // with this screen's layout.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // On first launch the flag is cleared at once with commit, and the background choice is
        // set to index 1.
        boolean isFirst = prefs.getBoolean("first", true);
        if(isFirst) {
            prefsEditor.putBoolean("first", false).commit();
        }

        if(isFirst) {
            BackgroundImages backgroundImages = new BackgroundImages(this);
            backgroundImages.preferences.edit().putInt("isBackground", 1).apply();
        }

        // Runs after settings load. It builds the app-open load callback on the shared open-ad
        // manager and starts a load only when at least one of the two app-open ids is non-empty.
        SettingsCallback apiCallback = new SettingsCallback() {
            @Override
            public void onSettingsLoaded() {
                AppOpenManager appOpenManager = MyApp.appOpenManager;
                OpenAdCallback appOpenLoadCallback = new OpenAdCallback(SplashActivity.this);
                appOpenManager.loadCallback = new AdLoadCallback(appOpenManager, appOpenLoadCallback);
                Log.e("AppOpenManager", "fetchAd: " + AdManager.getInstance(SplashActivity.this).getAppOpenAdId());
                if (!AdManager.admobAppOpenId.equalsIgnoreCase("") || !AdManager.adxAppOpenId.equalsIgnoreCase("")) {
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    AppOpenLoader.load(appOpenManager.context, AdManager.getInstance(SplashActivity.this).getAppOpenAdId(),
                            adRequest, 1, appOpenManager.loadCallback);
                }
            }
        };

        // Set before either branch, because the offline branch writes to it and later ad code on
        // other screens reads it.
        AdManager.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if(isConnected) {
            AppInstance appInstance = AppInstance.getInstance();
            appInstance.checkNotDeleted();
            remoteConfig = appInstance.components.get(RemoteConfigComponent.class).getDefault();
            RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();
            settingsBuilder.minimumFetchIntervalInSeconds = 1L;
            RemoteConfigSettings remoteConfigSettings = new RemoteConfigSettings(settingsBuilder);
            // The settings are applied by a task on the config executor.
            VimeoApi.call(remoteConfig.executor, new ConfigSettingsTask(remoteConfig, remoteConfigSettings));

            // fetch the remote values, then activate them
            ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            // The interval comes from stored metadata, with the default constant used when none is
            // stored.
            long minimumFetchInterval = fetchHandler.metadata.preferences.getLong("minimum_fetch_interval_in_seconds",
                    ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
            Task cachedTask = fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor,
                    task -> ConfigFetchHandler.fetchIfCacheExpired(fetchHandler, minimumFetchInterval, task));
            // The fetch result passes through a continuation on the main thread, then activation
            // runs on the config executor; each step runs only after the one before it succeeds.
            Task activateTask = ((BaseTask) cachedTask).onSuccessTask(TaskExecutors.MAIN_THREAD, FetchResultContinuation.INSTANCE)
                    .onSuccessTask(remoteConfig.executor, new ActivateContinuation(remoteConfig));

            // completion listener bound to this activity's lifecycle
            RemoteConfigListener remoteConfigListener = new RemoteConfigListener(this, this, apiCallback);
            BaseTask fetchTask = (BaseTask) activateTask;
            // The listener is queued on the final task and delivered on the main thread.
            CompletionListener completionListener = new CompletionListener<>(TaskExecutors.MAIN_THREAD, remoteConfigListener);
            fetchTask.listenerQueue.add(completionListener);
            LifecycleFragment lifecycleFragment = LifecycleCallback.getFragment(new ActivityWrapper(this));
            // Reuses the stop callback already held by this activity's lifecycle fragment, or
            // creates one when none exists.
            BaseTask.TaskOnStopCallback stopCallback = lifecycleFragment.getCallbackOrNull("TaskOnStopCallback",
                    BaseTask.TaskOnStopCallback.class);
            if (stopCallback == null) {
                stopCallback = new BaseTask.TaskOnStopCallback(lifecycleFragment);
            }
            // The listener is held by weak reference, added under the list's own lock.
            synchronized (stopCallback.listeners) {
                stopCallback.listeners.add(new WeakReference(completionListener));
            }
            // Runs last, once the listener is in both the task queue and the stop callback.
            fetchTask.flushIfComplete();
        } else {
            try {
                SharedPreferences.Editor editor = AdManager.prefs.edit();
                editor.putString("response", loadAdsJson());
                editor.apply();

                // Exceptions on the offline path are caught and ignored; if one is thrown before
                // this call, the settings callback is never reached.
                AdManager.getInstance(this).fetchSettings(new SplashAdCallback(this, apiCallback));
            } catch (Exception e) {}
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the splash.
        finish();
    }
}
