package com.altania.allstorystatussaver.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.altania.allstorystatussaver.activity.SplashActivity;

import app.adrequest.AdRequest;
import app.ads.AdManager;
import app.ads2.FullScreenDismissCallback;
import app.appopen.AppOpenLoader;

import o1.t_2;

import p5.mk;

/**
 * Holds the app-open ad and its load callback, and tracks the activity in front (where a loaded
 * ad is shown, each time a screen other than the splash comes to the front).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /** Set while an app-open ad is on screen. */
    public static boolean isShowingAd = false;

    public final Context context;
    public l4.a_2 appOpenAd;
    public l4.a_2.a_3 loadCallback;
    public Activity currentActivity;

    public AppOpenManager(Application application) {
        context = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Loads a fresh app-open ad to hold for the next show, unless one is held. */
    public void fetchAd() {
        if (appOpenAd != null || currentActivity == null) return;
        String adId = AdManager.getInstance(currentActivity).getAppOpenAdId();
        if (!adId.isEmpty()) {
            AppOpenLoader.load(context, adId, new AdRequest(new AdRequest.Builder()), 1, new l4.a_2.a_3() {
                @Override
                public void b(Object ad) {
                    appOpenAd = (l4.a_2) ad;
                }
            });
        }
    }

    /** Implemented by the splash's callback (launch.OpenAdCallback). */
    public interface AdCallback {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    /** In front of every screen but the splash: shows a held ad, or fetches one. */
    @Override public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (isShowingAd || activity instanceof SplashActivity) return;
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        mk ad = (mk) appOpenAd;
        ad.b.c = new FullScreenDismissCallback(this);
        try {
            ad.a.o1(new n5.b_2<>(activity), ad.b);
        } catch (RemoteException e) {
            t_2.A3("#007 Could not call remote method.", e);
        }
    }
    @Override public void onActivityResumed(Activity activity) { currentActivity = activity; }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }
}
