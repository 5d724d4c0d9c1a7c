/*
 * Reads ad settings from a cached JSON response in SharedPreferences into static fields and writes
 * the app settings back as separate preference keys. It then drives interstitial, banner and
 * native ads for two platform keys, "Admob" and "Adx". getInstance creates a single instance bound
 * to an Activity. fetchSettings parses the cache again, notifies its callback, starts interstitial
 * preloads and releases any waiting finish listener. Each show request builds an ordered queue of
 * platform names from the stored sequence or the alternate list, filters some names out, tries the
 * head, and falls back down the queue through showInterstitial's recursion, nextBanner or
 * nextNative. Calls share the static activity, prefs, counters and pendingCallback, plus
 * per-platform loaded flags and preloaded ad objects.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import j4.s_2;

import java.util.ArrayList;

import o1.t_2;

import org.json.JSONObject;

import p5.bq;
import p5.br;
import p5.dr;
import p5.e60;
import p5.eu;
import p5.fu;
import p5.j90;
import p5.rt;
import p5.rx;
import p5.sp;
import p5.st;
import p5.ur;
import p5.vq;

public class AdManager {
    /**
     * Comma-separated platform lists and option strings parsed from APP_SETTINGS.
     * requestInterstitial, getAppOpenAdId and showNativeAd read the persisted preference copies of
     * the mode and lists, not these statics.
     */
    public static String adPlatformSequence = "", alternateAdShow = "", bannerNativeCount = "", testDeviceId = "";
    /**
     * Banner fallback queue: nextBanner drops its head and retries showBanner with the new head.
     */
    public ArrayList<String> admobQueue = new ArrayList<>();
    public static String admobBannerId = "", admobNativeId = "", admobInterstitialId = "", admobAppOpenId = "";
    public static String adxBannerId = "", adxNativeId = "", adxInterstitialId = "", adxAppOpenId = "";
    /**
     * adShowStatus 0 turns off interstitials and natives. howShowAd 0 selects the fixed sequence
     * and 1 selects alternate rotation. The two click counts are the every values that
     * showInterstitialEvery passes on.
     */
    public static int adShowStatus, howShowAd, mainClickCountAd, innerClickCountAd;
    /**
     * Per-platform switch: only the value 1 lets that platform's ads be loaded or shown.
     */
    public static int admobShowAdStatus, adxShowAdStatus;
    /**
     * Shared Activity used as the context for dialogs, ad views and loaders; getInstance replaces
     * it on every call.
     */
    public static Activity activity;
    public static int tickStep = 1;
    /**
     * Preloaded interstitial objects; null means nothing is ready, and showInterstitial then moves
     * past that platform.
     */
    public t4.a_2 admobInterstitial, adxInterstitial;
    public x4.b_2 admobNativeAd, adxNativeAd;
    public String admobBannerUnit, adxBannerUnit, admobNativeUnit, adxNativeUnit;
    public static SharedPreferences prefs;
    public static AdManager instance;
    /**
     * Listener for the current interstitial flow. Every path that invokes it also sets it to null,
     * so a stored listener is not invoked a second time.
     */
    public static AdFinishListener pendingCallback;
    public static int lastSlot = -1;
    /**
     * The counters start at -1 so the first increment yields 0. nativeCounter and alternateCounter
     * choose the index into the alternate list, and interstitialCounter drives the every-N gate.
     */
    public static int nativeCounter = -1;
    public static int interstitialCounter = -1;
    public static int alternateCounter = -1;
    public static String gamezopLink = "";
    public static int dialogUpdateShowStatus = 0, dialogBeforeAdShow = 0;
    public static String versionCode = "";
    public j4.i_2 admobBannerView, adxBannerView;
    /**
     * Readiness flags checked before showing. The show methods reset a flag to false and call the
     * matching load method to fetch a replacement.
     */
    public boolean admobBannerLoaded, adxBannerLoaded;
    public boolean admobNativeLoaded, adxNativeLoaded;
    /**
     * Per-request platform queues, rebuilt on each showNativeAd and requestInterstitial call;
     * index 0 is the platform being tried.
     */
    public ArrayList<String> nativeQueue = new ArrayList<>();
    public ArrayList<String> interstitialQueue = new ArrayList<>();
    /**
     * Countdown dialog shown before an interstitial when dialogBeforeAdShow is 1; showInterstitial
     * creates a new one on every call.
     */
    public Dialog progressDialog;

    /**
     * Stores the activity, opens the private preferences named after the package, and parses a
     * cached "response" JSON into the statics. Any missing key or malformed JSON throws, and the
     * exception is swallowed: fields assigned before the failure keep their new values and the
     * rest keep their previous ones. No preloading starts here.
     */
    public AdManager(Activity splashActivity) {
        activity = splashActivity;
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);

        // The "" default means no cached response; every field then keeps its initializer.
        String cached = prefs.getString("response", "");
        if (!cached.isEmpty()) try {
            JSONObject object = new JSONObject(cached);
            JSONObject app_settings = object.getJSONObject("APP_SETTINGS");
            gamezopLink = app_settings.getString("app_gamezopLink");
            versionCode = app_settings.getString("app_versionCode");
            dialogUpdateShowStatus = app_settings.getInt("app_dialogUpdateShowStatus");
            dialogBeforeAdShow = app_settings.getInt("app_dialogBeforeAdShow");
            adShowStatus = app_settings.getInt("app_adShowStatus");
            howShowAd = app_settings.getInt("app_howShowAd");
            adPlatformSequence = app_settings.getString("app_adPlatformSequence");
            // The JSON key and the preference key are both spelled "app_alernateAdShow", and every
            // reader below uses that same spelling.
            alternateAdShow = app_settings.getString("app_alernateAdShow");
            mainClickCountAd = app_settings.getInt("app_mainClickCntSwAd");
            innerClickCountAd = app_settings.getInt("app_innerClickCntSwAd");
            bannerNativeCount = app_settings.getString("banner_native_count");
            testDeviceId = app_settings.getString("test_device_id");

            // Stored as separate keys because the queue builders read howShowAd, the sequence and
            // the alternate list from prefs. commit writes synchronously, so those readers see the
            // values at once.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_gamezopLink", gamezopLink);
            editor.putString("app_versionCode", versionCode);
            editor.putInt("app_dialogUpdateShowStatus", dialogUpdateShowStatus);
            editor.putInt("app_dialogBeforeAdShow", dialogBeforeAdShow);
            editor.putInt("app_adShowStatus", adShowStatus);
            editor.putInt("app_howShowAd", howShowAd);
            editor.putString("app_adPlatformSequence", adPlatformSequence);
            editor.putString("app_alernateAdShow", alternateAdShow);
            editor.putInt("app_mainClickCntSwAd", mainClickCountAd);
            editor.putInt("app_innerClickCntSwAd", innerClickCountAd);
            editor.putString("banner_native_count", bannerNativeCount);
            editor.putString("test_device_id", testDeviceId);
            editor.commit();

            // The placement blocks are read after the commit, so a missing PLACEMENT object still
            // leaves the app settings persisted.
            JSONObject admob = object.getJSONObject("PLACEMENT").getJSONObject("Admob");
            admobShowAdStatus = admob.getInt("ad_showAdStatus");
            admobBannerId = admob.getString("Banner1");
            admobNativeId = admob.getString("Native1");
            admobInterstitialId = admob.getString("Interstitial1");
            // The value is discarded, but a missing "RewardedVideo1" key still throws and aborts
            // the rest of the block, including every Adx field.
            admob.getString("RewardedVideo1");
            admobAppOpenId = admob.getString("am_app_open");

            JSONObject adx = object.getJSONObject("PLACEMENT").getJSONObject("Adx");
            adxShowAdStatus = adx.getInt("ad_showAdStatus");
            adxBannerId = adx.getString("Banner1");
            adxNativeId = adx.getString("Native1");
            adxInterstitialId = adx.getString("Interstitial1");
            adx.getString("RewardedVideo1");
            adxAppOpenId = adx.getString("adx_app_open");
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the instance lazily. The static activity is replaced even when the instance already
     * exists, so later ads use the most recently passed Activity.
     */
    public static AdManager getInstance(Activity splashActivity) {
        activity = splashActivity;
        if (instance == null) {
            instance = new AdManager(splashActivity);
        }
        return instance;
    }

    /**
     * Repeats the constructor's parse. The steps after it run only when a cached response exists:
     * notify the callback, schedule an interstitial loader for each enabled platform, and release
     * any pending listener. With an empty cache the callback is not called.
     */
    public void fetchSettings(SettingsCallback callback) {
        String cached = prefs.getString("response", "");
        if (!cached.isEmpty()) {
            try {
                JSONObject object = new JSONObject(cached);
                JSONObject app_settings = object.getJSONObject("APP_SETTINGS");
                gamezopLink = app_settings.getString("app_gamezopLink");
                versionCode = app_settings.getString("app_versionCode");
                dialogUpdateShowStatus = app_settings.getInt("app_dialogUpdateShowStatus");
                dialogBeforeAdShow = app_settings.getInt("app_dialogBeforeAdShow");
                adShowStatus = app_settings.getInt("app_adShowStatus");
                howShowAd = app_settings.getInt("app_howShowAd");
                adPlatformSequence = app_settings.getString("app_adPlatformSequence");
                alternateAdShow = app_settings.getString("app_alernateAdShow");
                mainClickCountAd = app_settings.getInt("app_mainClickCntSwAd");
                innerClickCountAd = app_settings.getInt("app_innerClickCntSwAd");
                bannerNativeCount = app_settings.getString("banner_native_count");
                testDeviceId = app_settings.getString("test_device_id");

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("app_gamezopLink", gamezopLink);
                editor.putString("app_versionCode", versionCode);
                editor.putInt("app_dialogUpdateShowStatus", dialogUpdateShowStatus);
                editor.putInt("app_dialogBeforeAdShow", dialogBeforeAdShow);
                editor.putInt("app_adShowStatus", adShowStatus);
                editor.putInt("app_howShowAd", howShowAd);
                editor.putString("app_adPlatformSequence", adPlatformSequence);
                editor.putString("app_alernateAdShow", alternateAdShow);
                editor.putInt("app_mainClickCntSwAd", mainClickCountAd);
                editor.putInt("app_innerClickCntSwAd", innerClickCountAd);
                editor.putString("banner_native_count", bannerNativeCount);
                editor.putString("test_device_id", testDeviceId);
                editor.commit();

                JSONObject admob = object.getJSONObject("PLACEMENT").getJSONObject("Admob");
                admobShowAdStatus = admob.getInt("ad_showAdStatus");
                admobBannerId = admob.getString("Banner1");
                admobNativeId = admob.getString("Native1");
                admobInterstitialId = admob.getString("Interstitial1");
                admob.getString("RewardedVideo1");
                admobAppOpenId = admob.getString("am_app_open");

                JSONObject adx = object.getJSONObject("PLACEMENT").getJSONObject("Adx");
                adxShowAdStatus = adx.getInt("ad_showAdStatus");
                adxBannerId = adx.getString("Banner1");
                adxNativeId = adx.getString("Native1");
                adxInterstitialId = adx.getString("Interstitial1");
                adx.getString("RewardedVideo1");
                adxAppOpenId = adx.getString("adx_app_open");
            } catch (Exception ignored) {
            }
            // Runs even when parsing threw, so the caller continues with whatever values were set
            // before the failure.
            callback.onSettingsLoaded();

            // Adx is scheduled before Admob, and each is gated on its own status being exactly 1.
            if (adxShowAdStatus == 1) {
                t_2.S(activity, new AdxInterstitialLoader(this));
            }
            if (admobShowAdStatus == 1) {
                t_2.S(activity, new AdmobInterstitialLoader(this));
            }
            // Lets a caller still waiting on an earlier interstitial flow continue once settings
            // are in place.
            if (pendingCallback != null) {
                pendingCallback.onFinished();
                pendingCallback = null;
            }
        }
    }

    /**
     * Requests only while no object is held, so calls made while an ad is cached do nothing. On
     * success the object is cast and stored; on failure the field stays null, so the next call
     * retries.
     */
    public final void loadAdmobInterstitial(String key) {
        if (admobInterstitial == null) {
            j4.f_2.a_2 adRequestBuilder = new j4.f_2.a_2();
            j4.f_2 adRequest = new j4.f_2(adRequestBuilder);
            t4.a_2.a(activity, key, adRequest, new t4.b_2() {
                @Override
                public void b(Object o) {
                    admobInterstitial = (t4.a_2) o;
                }

                @Override
                public void a(j4.m_2 loadAdError) {
                    admobInterstitial = null;
                }
            });
        }
    }

    /**
     * Returns early when a banner is flagged loaded; otherwise it builds a new view for
     * admobBannerId and starts a request. Every listener method here is empty, so this method
     * itself never sets admobBannerLoaded.
     */
    public final void loadAdmobBanner() {
        if (admobBannerLoaded)
            return;

        admobBannerView = new j4.i_2(activity);
        admobBannerView.setAdSize(j4.g_2.n);
        admobBannerView.setAdUnitId(admobBannerId);

        j4.f_2.a_2 adRequestBuilder = new j4.f_2.a_2();
        j4.f_2 adRequest = new j4.f_2(adRequestBuilder);
        admobBannerView.a(adRequest);
        admobBannerView.setAdListener(new j4.c_2() {
            @Override
            public void g() {
            }

            @Override
            public void c(j4.m_2 loadAdError) {
            }

            @Override
            public void y() {

            }

            @Override
            public void e() {
            }

            @Override
            public void b() {
            }
        });

    }

    /**
     * Same flow as loadAdmobBanner, using adxBannerId and adxBannerView.
     */
    public final void loadAdxBanner() {
        if (adxBannerLoaded)
            return;

        adxBannerView = new j4.i_2(activity);
        adxBannerView.setAdSize(j4.g_2.n);
        adxBannerView.setAdUnitId(adxBannerId);

        j4.f_2.a_2 adRequestBuilder = new j4.f_2.a_2();
        j4.f_2 adRequest = new j4.f_2(adRequestBuilder);
        adxBannerView.a(adRequest);
        adxBannerView.setAdListener(new j4.c_2() {
            @Override
            public void g() {
            }

            @Override
            public void c(j4.m_2 loadAdError) {
            }

            @Override
            public void y() {
            }

            @Override
            public void e() {
            }

            @Override
            public void b() {
            }
        });

    }

    /**
     * Preloads a native ad for admobNativeId. On success the listener stores it and sets
     * admobNativeLoaded, the flag showNative checks. Returns at once if an ad is already flagged
     * loaded.
     */
    public final void loadAdmobNative() {
        if (admobNativeLoaded)
            return;

        Activity context = activity;
        String unitId = admobNativeId;
        t_2.n(context, "context cannot be null");

        br clientBuilder = dr.f.b;
        e60 adapterCreator = new e60();

        ur loaderBuilder = new vq(clientBuilder, context, unitId, adapterCreator).d(context, false);
        x4.b_2.c_2 nativeAdLoadedListener = new x4.b_2.c_2() {
            @Override
            public void a(x4.b_2 nativeAd) {
                admobNativeAd = nativeAd;
                admobNativeLoaded = true;
            }
        };

        // Each builder step catches RemoteException on its own, so a failure is logged and the
        // remaining setup still runs.
        try {
            loaderBuilder.Y4(new j90(nativeAdLoadedListener));
        } catch (RemoteException e) {
            t_2.x3("Failed to add google native ad listener", e);
        }

        s_2.a_2 builder = new s_2.a_2();
        builder.a = true;
        s_2 videoOption = new s_2(builder);
        m4.d_2.a_2 builders = new m4.d_2.a_2();
        builders.e = videoOption;
        m4.d_2 adOption = new m4.d_2(builders);

        try {
            loaderBuilder.J1(new rx(adOption));
        } catch (RemoteException e) {
            t_2.x3("Failed to specify native ad options", e);
        }

        j4.c_2 adListener = new j4.c_2() {
            @Override
            public void y() {

            }

            @Override
            public void c(j4.m_2 loadAdError) {
            }
        };

        try {
            loaderBuilder.I1(new sp(adListener));
        } catch (RemoteException e) {
            t_2.x3("Failed to set AdListener.", e);
        }

        j4.e_2 adLoader;
        // If building fails, the loader is made from a fallback eu/fu pair, so the load call below
        // still has an object to call.
        try {
            adLoader = new j4.e_2(context, loaderBuilder.b(), bq.a);
        } catch (RemoteException e) {
            t_2.m3("Failed to build AdLoader.", e);
            adLoader = new j4.e_2(context, new eu(new fu()), bq.a);
        }

        rt requestBuilder = new rt();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");

        st request = new st(requestBuilder);
        try {
            // A failure here is only logged; admobNativeLoaded stays false and the next showNative
            // call triggers another load.
            adLoader.c.l0(adLoader.a.a(adLoader.b, request));
        } catch (RemoteException e) {
            t_2.m3("Failed to load ad.", e);
        }

    }

    /**
     * Mirrors loadAdmobNative for adxNativeId, filling adxNativeAd and adxNativeLoaded.
     */
    public final void loadAdxNative() {
        if (adxNativeLoaded)
            return;

        Activity context = activity;
        String unitId = adxNativeId;
        t_2.n(context, "context cannot be null");

        br clientBuilder = dr.f.b;
        e60 adapterCreator = new e60();

        ur loaderBuilder = new vq(clientBuilder, context, unitId, adapterCreator).d(context, false);
        x4.b_2.c_2 nativeAdLoadedListener = new x4.b_2.c_2() {
            @Override
            public void a(x4.b_2 nativeAd) {
                adxNativeAd = nativeAd;
                adxNativeLoaded = true;
            }
        };

        try {
            loaderBuilder.Y4(new j90(nativeAdLoadedListener));
        } catch (RemoteException e) {
            t_2.x3("Failed to add google native ad listener", e);
        }

        s_2.a_2 builder = new s_2.a_2();
        builder.a = true;
        s_2 videoOption = new s_2(builder);
        m4.d_2.a_2 builders = new m4.d_2.a_2();
        builders.e = videoOption;
        m4.d_2 adOption = new m4.d_2(builders);

        try {
            loaderBuilder.J1(new rx(adOption));
        } catch (RemoteException e) {
            t_2.x3("Failed to specify native ad options", e);
        }

        j4.c_2 adListener = new j4.c_2() {
            @Override
            public void y() {

            }

            @Override
            public void c(j4.m_2 loadAdError) {
            }
        };

        try {
            loaderBuilder.I1(new sp(adListener));
        } catch (RemoteException e) {
            t_2.x3("Failed to set AdListener.", e);
        }

        j4.e_2 adLoader;
        try {
            adLoader = new j4.e_2(context, loaderBuilder.b(), bq.a);
        } catch (RemoteException e) {
            t_2.m3("Failed to build AdLoader.", e);
            adLoader = new j4.e_2(context, new eu(new fu()), bq.a);
        }

        rt requestBuilder = new rt();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");

        st request = new st(requestBuilder);
        try {
            adLoader.c.l0(adLoader.a.a(adLoader.b, request));
        } catch (RemoteException e) {
            t_2.m3("Failed to load ad.", e);
        }

    }

    // ── Interstitial ─────────────────────────────────────────────────────────

    public void requestInterstitial(AdFinishListener callback, int every, String adPlatform) {
        // The listener is stored before any check, so ad-close callbacks that run later can reach
        // it through fireCallback. interstitialCounter advances even when ads are off, so slot
        // positions keep counting.
        pendingCallback = callback;
        interstitialCounter++;
        // adShowStatus 0 disables interstitials and releases the listener at once.
        if (adShowStatus == 0) {
            if (callback != null) {
                callback.onFinished();
                pendingCallback = null;
            }
            return;
        }
        // Slot gate. interstitialCounter starts at -1, so the first call sees 0 and always shows.
        // With every = 3, calls 1, 4 and 7 (counter 0, 3, 6) show an ad and the rest
        // return at once. A value of 0 skips the modulo entirely, so every call is a slot and
        // there is no division by zero.
        if (every != 0 && interstitialCounter % every != 0) {
            // Not our slot — show nothing, fire callback immediately
            if (callback != null) {
                callback.onFinished();
                pendingCallback = null;
            }
            return;
        }
        // This is our slot
        alternateCounter++;
        // Settings come from prefs rather than the statics, so they reflect the last persisted
        // response; without one, the defaults 0 and "" apply.
        int howShowAd = prefs.getInt("app_howShowAd", 0);
        String adPlatformSequence = prefs.getString("app_adPlatformSequence", "");
        String alternateAdShow = prefs.getString("app_alernateAdShow", "");

        // A non-empty adPlatform forces fixed-sequence mode with that string as the sequence; for
        // example "Adx" queues only Adx. showInterstitialEvery passes "", which keeps the
        // configured mode.
        if (!adPlatform.isEmpty()) {
            howShowAd = 0;
            adPlatformSequence = adPlatform;
        }

        // Rebuilt on each call, so entries left from a previous flow are dropped.
        interstitialQueue = new ArrayList<>();
        if (howShowAd == 0 && !adPlatformSequence.isEmpty()) {
            String[] adPlatforms = adPlatformSequence.split(",");
            for (int i = 0; i < adPlatforms.length; i++)
                interstitialQueue.add(adPlatforms[i]);
        } else if (howShowAd == 1 && !alternateAdShow.isEmpty()) {
            // Alternate mode picks one head by counter: with "Admob,Adx" and alternateCounter 3, 3
            // % 2 = 1, so "Adx" is queued. The loop bound means only the first eleven entries can
            // be picked.
            String[] adShows = alternateAdShow.split(",");
            for (int i = 0; i <= 10; i++)
                if ((alternateCounter) % adShows.length == i)
                    interstitialQueue.add(adShows[i]);

            // Appends each sequence entry that differs, ignoring case, from the chosen head;
            // sequence "Admob,Adx" after head "Adx" gives "Adx","Admob". If no head was queued,
            // nothing is appended.
            String[] adPlatforms = adPlatformSequence.split(",");
            for (int i = 0; i < adPlatforms.length; i++)
                if (interstitialQueue.size() != 0 && !interstitialQueue.get(0).equalsIgnoreCase(adPlatforms[i]))
                    interstitialQueue.add(adPlatforms[i]);
        } else {
            // Neither mode applies, for example howShowAd 1 with an empty alternate list. The
            // listener is released here, and the empty queue then reaches fireCallback, which
            // finds nothing left to call.
            if (pendingCallback != null) {
                pendingCallback.onFinished();
                pendingCallback = null;
            }
        }

        // showInterstitial has branches only for "Admob" and "Adx"; any other name that stays in
        // the queue is passed over there by moving to the next entry.
        for (int i = 0; i < interstitialQueue.size(); i++) {
            if (interstitialQueue.get(i).equalsIgnoreCase("Unity") ||
                    interstitialQueue.get(i).equalsIgnoreCase("MINTEGRAL") ||
                    interstitialQueue.get(i).equalsIgnoreCase("FYBER")) {
                interstitialQueue.remove(i);
            }
        }

        // Only the head is tried here; showInterstitial advances through the rest itself when a
        // platform cannot show.
        if (interstitialQueue.size() != 0) {
            showInterstitial(interstitialQueue.get(0));
        } else {
            // Nothing left to show: the caller is released.
            fireCallback();
        }
    }

    /**
     * Returns the app-open unit id of the first platform in the stored sequence when that
     * platform's status is 1. It returns "" in alternate mode, with an empty sequence, or when the
     * head is another name or disabled. It also replaces interstitialQueue, so calling it during
     * an interstitial flow discards that flow's remaining fallbacks.
     */
    public String getAppOpenAdId() {
        int howShowAd = prefs.getInt("app_howShowAd", 0);
        String adPlatformSequence = prefs.getString("app_adPlatformSequence", "");
        interstitialQueue = new ArrayList<>();
        if (howShowAd == 0 && !adPlatformSequence.isEmpty()) {
            String[] adPlatforms = adPlatformSequence.split(",");
            for (int i = 0; i < adPlatforms.length; i++)
                interstitialQueue.add(adPlatforms[i]);
        }
        if (interstitialQueue.size() != 0) {
            if (interstitialQueue.get(0).equalsIgnoreCase("Admob") && admobShowAdStatus == 1)
                return admobAppOpenId;
            else if (interstitialQueue.get(0).equalsIgnoreCase("Adx") && adxShowAdStatus == 1)
                return adxAppOpenId;
        }
        return "";
    }

    /**
     * Invokes and clears pendingCallback; does nothing when it is already null.
     */
    public void fireCallback() {
        if (pendingCallback != null) {
            pendingCallback.onFinished();
            pendingCallback = null;
        }
    }

    /**
     * Tries one platform. If it is enabled and preloaded, its interstitial is shown, after a
     * one-second countdown dialog when dialogBeforeAdShow is 1, and its callbacks release the
     * pending listener and reload. Otherwise the queue head is dropped and the method recurses on
     * the next entry, firing the listener once the queue is empty.
     */
    public final void showInterstitial(String adPlatform) {
        // The dialog is built on every call, even when the ad is shown without it, so
        // ad_progress_dialog must inflate against the current activity.
        progressDialog = new Dialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.ad_progress_dialog, null);
        progressDialog.setContentView(dialogView);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CountDownTimer timer = null;
        // Needs the platform name, a status of 1 and a preloaded object; a miss on any of these
        // falls through to the final else.
        if (adPlatform.equalsIgnoreCase("Admob") && admobShowAdStatus == 1 && admobInterstitial != null) {
            if (dialogBeforeAdShow == 1) {
                progressDialog.show();
                CircularProgressIndicator circular_progress_indicator_custom = dialogView.findViewById(R.id.circular_progress);
                circular_progress_indicator_custom.setProgress(0D, 100D);
                // Runs 1000 ms and ticks every 10 ms. millisUntilFinished / 10 is integer
                // division, so 730 ms left gives 73 on the 0 to 100 scale, and the ring counts
                // down from about 100.
                timer = new CountDownTimer(1000, 10) {
                    public void onTick(long millisUntilFinished) {
                        double progress = millisUntilFinished / 10;
                        circular_progress_indicator_custom.setProgress(progress, 100D);
                    }

                    // The ad is shown only after the countdown ends and the dialog is dismissed,
                    // so the dialog is gone before the ad appears.
                    public void onFinish() {
                        progressDialog.dismiss();
                        admobInterstitial.c(activity);
                        admobInterstitial.b(new j4.l_2() {
                            // Clears the used object first, because loadAdmobInterstitial requests
                            // only when the field is null; without this the reload would do
                            // nothing.
                            public void c() {
                                admobInterstitial = null;
                                loadAdmobInterstitial(admobInterstitialId);
                            }

                            @Override
                            public void a() {
                                // Releases the caller, then asks for a reload, which does nothing
                                // while admobInterstitial is still set.
                                fireCallback();
                                loadAdmobInterstitial(admobInterstitialId);
                            }

                            @Override
                            public void b(j4.a_2 adError) {
                                fireCallback();
                                loadAdmobInterstitial(admobInterstitialId);
                            }

                        });
                    }
                };
            } else {
                admobInterstitial.c(activity);
                admobInterstitial.b(new j4.l_2() {
                    public void c() {
                        admobInterstitial = null;
                        loadAdmobInterstitial(admobInterstitialId);
                    }

                    @Override
                    public void a() {
                        fireCallback();
                        loadAdmobInterstitial(admobInterstitialId);
                    }

                    @Override
                    public void b(j4.a_2 adError) {
                        fireCallback();
                        loadAdmobInterstitial(admobInterstitialId);
                    }

                });
                // Runs right after the listener is registered, while admobInterstitial is still
                // held, so this call issues no request; the callbacks above trigger the reload.
                loadAdmobInterstitial(admobInterstitialId);
            }
        } else if (adPlatform.equalsIgnoreCase("Adx") && adxShowAdStatus == 1 && adxInterstitial != null) {
            // Mirrors the Admob path, but each reload calls run() directly on a new
            // AdxInterstitialLoader instead of loadAdmobInterstitial.
            if (dialogBeforeAdShow == 1) {
                progressDialog.show();
                CircularProgressIndicator circular_progress_indicator_custom = dialogView.findViewById(R.id.circular_progress);
                circular_progress_indicator_custom.setProgress(0D, 100D);
                timer = new CountDownTimer(1000, 10) {
                    public void onTick(long millisUntilFinished) {
                        double progress = millisUntilFinished / 10;
                        circular_progress_indicator_custom.setProgress(progress, 100D);
                    }

                    public void onFinish() {
                        progressDialog.dismiss();
                        adxInterstitial.c(activity);
                        adxInterstitial.b(new j4.l_2() {
                            public void c() {
                                adxInterstitial = null;
                                new AdxInterstitialLoader(AdManager.this).run();
                            }

                            @Override
                            public void a() {
                                fireCallback();
                                new AdxInterstitialLoader(AdManager.this).run();
                            }

                            @Override
                            public void b(j4.a_2 adError) {
                                fireCallback();
                                new AdxInterstitialLoader(AdManager.this).run();
                            }

                        });
                    }
                };
            } else {
                adxInterstitial.c(activity);
                adxInterstitial.b(new j4.l_2() {
                    public void c() {
                        adxInterstitial = null;
                        new AdxInterstitialLoader(AdManager.this).run();
                    }

                    @Override
                    public void a() {
                        fireCallback();
                        new AdxInterstitialLoader(AdManager.this).run();
                    }

                    @Override
                    public void b(j4.a_2 adError) {
                        fireCallback();
                        new AdxInterstitialLoader(AdManager.this).run();
                    }
                });
            }
        } else {
            // Drops the platform just tried and recurses on the next: queue "Admob","Adx" with no
            // Admob object tries "Adx". The return skips the timer check, because this call
            // created no timer.
            if (interstitialQueue.size() != 0) {
                interstitialQueue.remove(0);
                if (interstitialQueue.size() != 0) {
                    showInterstitial(interstitialQueue.get(0));
                    return;
                }
            }
            // Reached when the queue was empty or has just emptied, so the caller is released
            // without an ad.
            fireCallback();
        }

        // Only the two dialog branches create a timer, and it starts after the dialog is shown.
        if (timer != null) {
            timer.start();
        }
    }

    // ── Banner ───────────────────────────────────────────────────────────────

    /**
     * Show banner and box view in containerLayout
     */
    public final void showBanner(String adPlatform, ViewGroup containerLayout, TextView box_view) {
        // Order of preference: a preloaded Admob view, then a preloaded Adx view as backup, then a
        // fresh request whose listener receives this manager, the placeholder and the container.
        // An empty admobBannerUnit hands off to nextBanner.
        if (adPlatform.equalsIgnoreCase("Admob") && admobShowAdStatus == 1) {
            if (admobBannerUnit.isEmpty() || admobShowAdStatus == 0) {
                nextBanner(containerLayout, box_view);
                return;
            }
            // Clears the container's earlier children before adding the view and hides the
            // placeholder. The flag reset and reload below then prepare a replacement view while
            // this one stays attached.
            if (admobBannerLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                if (containerLayout != null && admobBannerView != null) {
                    containerLayout.removeAllViews();
                    containerLayout.addView(admobBannerView);
                }
            } else if (adxBannerLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                if (containerLayout != null && adxBannerView != null) {
                    containerLayout.removeAllViews();
                    containerLayout.addView(adxBannerView);
                }
                adxBannerLoaded = false;
                loadAdxBanner();
                return;
            } else {
                // Create a new banner view if not already loaded
                j4.k_2 mAdView = new j4.i_2(activity);
                mAdView.setAdSize(j4.g_2.n);
                mAdView.setAdUnitId(admobBannerUnit);
                j4.f_2.a_2 adRequestBuilder = new j4.f_2.a_2();
                j4.f_2 adRequest = new j4.f_2(adRequestBuilder);
                mAdView.a(adRequest);
                mAdView.setAdListener(new AdmobBannerListener(this, box_view, containerLayout));
            }
            // Reached after showing the preloaded view or starting a fresh request. Resetting the
            // flag lets loadAdmobBanner get past its early return and fetch a replacement.
            admobBannerLoaded = false;
            loadAdmobBanner();
        } else if (adPlatform.equalsIgnoreCase("Adx") && adxShowAdStatus == 1) {
            if (adxBannerUnit.isEmpty() || adxShowAdStatus == 0) {
                nextBanner(containerLayout, box_view);
                return;
            }
            if (adxBannerLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                if (containerLayout != null && adxBannerView != null) {
                    containerLayout.removeAllViews();
                    containerLayout.addView(adxBannerView);
                }
            } else if (admobBannerLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                if (containerLayout != null && admobBannerView != null) {
                    containerLayout.removeAllViews();
                    containerLayout.addView(admobBannerView);
                }
                admobBannerLoaded = false;
                loadAdmobBanner();
                return;
            } else {
                // Create a new banner view if not already loaded
                j4.k_2 mAdView = new j4.i_2(activity);
                mAdView.setAdSize(j4.g_2.n);
                mAdView.setAdUnitId(adxBannerUnit);
                j4.f_2.a_2 adRequestBuilder = new j4.f_2.a_2();
                j4.f_2 adRequest = new j4.f_2(adRequestBuilder);
                mAdView.a(adRequest);
                mAdView.setAdListener(new AdxBannerListener(this, box_view, containerLayout));
            }
            adxBannerLoaded = false;
            loadAdxBanner();
        } else {
            // Any other name, or a platform whose status is not 1, moves on to the next banner
            // queue entry.
            nextBanner(containerLayout, box_view);
        }
    }

    // ── Native ───────────────────────────────────────────────────────────────

    /**
     * Show native ad box view in containerLayout
     */
    public final void showNative(String adPlatform, ViewGroup containerLayout, TextView box_view) {
        // Uses the same order as showBanner: the requested platform's preloaded native, then the
        // other platform's, then a fresh load whose listeners are tied to this container and
        // placeholder.
        if (adPlatform.equalsIgnoreCase("Admob") && admobShowAdStatus == 1) {
            if (admobNativeUnit.isEmpty() || admobShowAdStatus == 0) {
                nextNative(containerLayout, box_view);
                return;
            }
            if (admobNativeLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                // A new NativeAdRenderer is built with the activity for each render.
                new NativeAdRenderer(activity).render(admobNativeAd, containerLayout);
            } else if (adxNativeLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                new NativeAdRenderer(activity).render(adxNativeAd, containerLayout); // Show ADX as backup
                // The flag is cleared first because loadAdxNative returns early while
                // adxNativeLoaded is true.
                adxNativeLoaded = false;
                loadAdxNative();
                return;
            } else {
                // Fetch and show native ad if not already loaded
                Activity context = activity;
                String unitId = admobNativeUnit;
                t_2.n(context, "context cannot be null");

                br clientBuilder = dr.f.b;
                e60 adapterCreator = new e60();

                ur loaderBuilder = new vq(clientBuilder, context, unitId, adapterCreator).d(context, false);
                x4.b_2.c_2 nativeAdLoadedListener = new AdmobNativeLoadListener(this, box_view, containerLayout);

                try {
                    loaderBuilder.Y4(new j90(nativeAdLoadedListener));
                } catch (RemoteException e) {
                    t_2.x3("Failed to add google native ad listener", e);
                }

                s_2.a_2 builder = new s_2.a_2();
                builder.a = true;
                s_2 videoOption = new s_2(builder);
                m4.d_2.a_2 builders = new m4.d_2.a_2();
                builders.e = videoOption;
                m4.d_2 adOption = new m4.d_2(builders);

                try {
                    loaderBuilder.J1(new rx(adOption));
                } catch (RemoteException e) {
                    t_2.x3("Failed to specify native ad options", e);
                }

                j4.c_2 adListener = new AdmobNativeAdListener(this, containerLayout, box_view);

                try {
                    loaderBuilder.I1(new sp(adListener));
                } catch (RemoteException e) {
                    t_2.x3("Failed to set AdListener.", e);
                }

                j4.e_2 adLoader;
                try {
                    adLoader = new j4.e_2(context, loaderBuilder.b(), bq.a);
                } catch (RemoteException e) {
                    t_2.m3("Failed to build AdLoader.", e);
                    adLoader = new j4.e_2(context, new eu(new fu()), bq.a);
                }

                rt requestBuilder = new rt();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");

                st request = new st(requestBuilder);
                try {
                    adLoader.c.l0(adLoader.a.a(adLoader.b, request));
                } catch (RemoteException e) {
                    t_2.m3("Failed to load ad.", e);
                }
            }
            // Also starts a preload of admobNativeId for a later call, separate from any fresh
            // load started above.
            admobNativeLoaded = false;
            loadAdmobNative();
        } else if (adPlatform.equalsIgnoreCase("Adx") && adxShowAdStatus == 1) {
            if (adxNativeUnit.isEmpty() || adxShowAdStatus == 0) {
                nextNative(containerLayout, box_view);
                return;
            }
            if (adxNativeLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                new NativeAdRenderer(activity).render(adxNativeAd, containerLayout);
            } else if (admobNativeLoaded) {
                if (box_view != null) box_view.setVisibility(View.GONE);
                new NativeAdRenderer(activity).render(admobNativeAd, containerLayout); // Show ADMOB as backup
                admobNativeLoaded = false;
                loadAdmobNative();
                return;
            } else {
                // Fetch and show native ad if not already loaded
                Activity context = activity;
                String unitId = adxNativeUnit;
                t_2.n(context, "context cannot be null");

                br clientBuilder = dr.f.b;
                e60 adapterCreator = new e60();

                ur loaderBuilder = new vq(clientBuilder, context, unitId, adapterCreator).d(context, false);
                x4.b_2.c_2 nativeAdLoadedListener = new AdxNativeLoadListener(this, box_view, containerLayout);

                try {
                    loaderBuilder.Y4(new j90(nativeAdLoadedListener));
                } catch (RemoteException e) {
                    t_2.x3("Failed to add google native ad listener", e);
                }

                s_2.a_2 builder = new s_2.a_2();
                builder.a = true;
                s_2 videoOption = new s_2(builder);
                m4.d_2.a_2 builders = new m4.d_2.a_2();
                builders.e = videoOption;
                m4.d_2 adOption = new m4.d_2(builders);

                try {
                    loaderBuilder.J1(new rx(adOption));
                } catch (RemoteException e) {
                    t_2.x3("Failed to specify native ad options", e);
                }

                j4.c_2 adListener = new AdxNativeAdListener(this, containerLayout, box_view);

                try {
                    loaderBuilder.I1(new sp(adListener));
                } catch (RemoteException e) {
                    t_2.x3("Failed to set AdListener.", e);
                }

                j4.e_2 adLoader;
                try {
                    adLoader = new j4.e_2(context, loaderBuilder.b(), bq.a);
                } catch (RemoteException e) {
                    t_2.m3("Failed to build AdLoader.", e);
                    adLoader = new j4.e_2(context, new eu(new fu()), bq.a);
                }

                rt requestBuilder = new rt();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");

                st request = new st(requestBuilder);
                try {
                    adLoader.c.l0(adLoader.a.a(adLoader.b, request));
                } catch (RemoteException e) {
                    t_2.m3("Failed to load ad.", e);
                }
            }
            adxNativeLoaded = false;
            loadAdxNative();
        } else {
            // Any other name, or a platform whose status is not 1, moves on to the next native
            // queue entry.
            nextNative(containerLayout, box_view);
        }
    }

    /**
     * Drops the head of admobQueue and tries the new head. When the queue is or becomes empty,
     * nothing is shown and the container is left as it is.
     */
    public final void nextBanner(ViewGroup containerLayout, TextView box_view) {
        if (admobQueue.size() != 0) {
            admobQueue.remove(0);
            if (admobQueue.size() != 0) {
                showBanner(admobQueue.get(0), containerLayout, box_view);
            }
        }
    }

    /**
     * Drops the head of the queue built by showNativeAd and tries the next entry; with
     * "Admob","Adx" and an empty Admob unit, Adx is tried. An empty queue leaves the container
     * unchanged.
     */
    public final void nextNative(ViewGroup containerLayout, TextView box_view) {
        if (nativeQueue.size() != 0) {
            nativeQueue.remove(0);
            if (nativeQueue.size() != 0)
                showNative(nativeQueue.get(0), containerLayout, box_view);
        }
    }

    /**
     * Show interstitial ad after every N calls.
     *
     * @param clickCount 1 = inner click (innerClickCountAd), otherwise main click (mainClickCountAd)
     * @param callback   called when the ad flow is finished
     */
    public void showInterstitialEvery(int clickCount, AdFinishListener callback) {
        // clickCount 1 picks innerClickCountAd and any other value picks mainClickCountAd. Both
        // share interstitialCounter, so with every = 3 the slot falls on every third call,
        // counting inner and main clicks together.
        int every = (clickCount == 1) ? innerClickCountAd : mainClickCountAd;
        requestInterstitial(callback, every, "");
    }

    /**
     * Stores the unit ids that showNative reads, then exits when ads are off without advancing
     * nativeCounter. Otherwise it builds the native queue as requestInterstitial does, but with no
     * every-N gate and no listener, and shows the head. nativeCounter is separate from
     * alternateCounter, so native rotation runs independently of interstitials.
     */
    public void showNativeAd(ViewGroup containerLayout, TextView box_view, String admobNativeId, String adxNativeId) {
        // Assigned before the status check, so the units are updated even when nothing is shown.
        admobNativeUnit = admobNativeId;
        adxNativeUnit = adxNativeId;
        if (adShowStatus == 0) {
            return;
        } else {
            nativeCounter++;
        }
        int howShowAd = prefs.getInt("app_howShowAd", 0);
        String adPlatformSequence = prefs.getString("app_adPlatformSequence", "");
        String alternateAdShow = prefs.getString("app_alernateAdShow", "");

        nativeQueue = new ArrayList<>();
        if (howShowAd == 0 && !adPlatformSequence.isEmpty()) {
            String[] adPlatforms = adPlatformSequence.split(",");
            for (int i = 0; i < adPlatforms.length; i++)
                nativeQueue.add(adPlatforms[i]);
        } else if (howShowAd == 1 && !alternateAdShow.isEmpty()) {
            // Rotation example: with "Admob,Adx", nativeCounter 0 puts "Admob" at the head and 1
            // puts "Adx".
            String[] adShows = alternateAdShow.split(",");
            for (int i = 0; i <= 10; i++)
                if ((nativeCounter) % adShows.length == i)
                    nativeQueue.add(adShows[i]);

            String[] adPlatforms = adPlatformSequence.split(",");
            for (int i = 0; i < adPlatforms.length; i++)
                if (nativeQueue.size() != 0 && !nativeQueue.get(0).equalsIgnoreCase(adPlatforms[i]))
                    nativeQueue.add(adPlatforms[i]);
        }

        // Besides the names filtered for interstitials, "Appnext" is also left out of native
        // queues.
        for (int i = 0; i < nativeQueue.size(); i++) {
            if (nativeQueue.get(i).equalsIgnoreCase("Unity") ||
                    nativeQueue.get(i).equalsIgnoreCase("MINTEGRAL") ||
                    nativeQueue.get(i).equalsIgnoreCase("FYBER") ||
                    nativeQueue.get(i).equalsIgnoreCase("Appnext")) {
                nativeQueue.remove(i);
            }
        }
        // With an empty queue the method returns quietly and leaves the placeholder as it is.
        if (nativeQueue.size() != 0)
            showNative(nativeQueue.get(0), containerLayout, box_view);
    }

    /**
     * Callback for the end of an interstitial flow: the ad was shown and closed, failed to show,
     * was skipped by the slot gate, or ads were off.
     */
    public interface AdFinishListener {
        void onFinished();
    }
}
