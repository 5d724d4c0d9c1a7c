/*
 * Robolectric tests of AdManager's interstitial, native and banner flows. Each test starts from ad
 * state reset by ThemeListTest.resetAds, records shown ads by name in shown and counts caller
 * releases in released. LoadedAd plays a loaded interstitial, mode writes the settings that pick
 * the platform order, and idle drains the main looper so queued loads and callbacks can run.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.allstorystatussaver.activity.ThemeListTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Names of the interstitials shown, in the order they were shown.
     */
    private final List<String> shown = new ArrayList<>();
    private Activity activity;
    private AdManager ads;
    private int released;
    /**
     * Each time AdManager lets the caller go on, the count rises by one; the tests check it
     * against the number of calls.
     */
    private final AdManager.AdFinishListener callback = () -> released++;

    /** An interstitial that has loaded: showing it is recorded, its show callback kept. */
    private class LoadedAd extends t4.a_2 {
        final String name;
        j4.l_2 showCallback;

        LoadedAd(String name) {
            this.name = name;
        }

        /**
         * Keeps the callback AdManager registers for show events, so a test can fire it by hand.
         */
        @Override public void b(j4.l_2 callback) { showCallback = callback; }
        @Override public void c(Activity activity) { shown.add(name); }
    }

    @Before
    public void settings() throws Exception {
        // Resets AdManager's static state and stored settings before each test; the first test
        // asserts the values this leaves.
        ThemeListTest.resetAds(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = AdManager.getInstance(activity);
        // No dialog or delay before a show, unless a test sets it again.
        AdManager.dialogBeforeAdShow = 0;
    }

    /**
     * commit() writes at once, so the next AdManager call already reads the new order; howShowAd 1
     * is the alternate mode in the tests below.
     */
    private void mode(int howShowAd, String sequence, String alternate) {
        AdManager.prefs.edit().putInt("app_howShowAd", howShowAd).putString("app_adPlatformSequence", sequence)
                .putString("app_alernateAdShow", alternate).commit();
    }

    private void idle() {
        // Runs every task posted to the main looper, letting queued loads and their callbacks
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsParsedFromResponse() throws Exception {
        assertEquals(1, AdManager.adShowStatus);
        assertEquals("9.0", AdManager.versionCode);
        assertEquals(3, AdManager.mainClickCountAd);
        assertEquals("admob-interstitial", AdManager.admobInterstitialId);
        assertEquals("adx-app-open", AdManager.adxAppOpenId);
        assertEquals("Admob,Adx", AdManager.prefs.getString("app_adPlatformSequence", ""));
        assertEquals("admob-app-open", ads.getAppOpenAdId());

        // a response without placements: the settings are kept, the ids stay as they were
        JSONObject response = new JSONObject(AdManager.prefs.getString("response", ""));
        // With PLACEMENT removed, the parse has settings but no placement ids to read.
        response.remove("PLACEMENT");
        response.getJSONObject("APP_SETTINGS").put("app_versionCode", "9.2").put("app_howShowAd", 1);
        AdManager.prefs.edit().putString("response", response.toString()).commit();
        List<String> loaded = new ArrayList<>();
        // fetchSettings parses the stored response again and runs its callback once.
        ads.fetchSettings(() -> loaded.add("settings"));
        assertEquals(Arrays.asList("settings"), loaded);
        assertEquals("9.2", AdManager.versionCode);
        assertEquals(1, AdManager.prefs.getInt("app_howShowAd", 0));
        assertEquals("admob-interstitial", AdManager.admobInterstitialId);
        // After this parse the app-open id reads empty, while the interstitial id field keeps its
        // earlier value.
        assertEquals("", ads.getAppOpenAdId());

        // no response: nothing is loaded and the callback never runs
        AdManager.prefs.edit().putString("response", "").commit();
        ads.fetchSettings(() -> loaded.add("again"));
        assertEquals(1, loaded.size());
    }

    @Test
    public void interstitialGatedByClickCountAndReleasedOnce() {
        ads.admobInterstitial = new LoadedAd("Admob");
        for (int i = 0; i < 4; i++) ads.showInterstitialEvery(0, callback);
        // main click count 3: calls 1 and 4 are slots, calls 2 and 3 are released at once
        assertEquals(Arrays.asList("Admob", "Admob"), shown);
        // Only the two calls that showed nothing have released; the shown ones wait for their show
        // callback.
        assertEquals(2, released);
        LoadedAd ad = (LoadedAd) ads.admobInterstitial;
        // Only the last shown ad's callback is kept; firing a() and then the failure b() raises
        // the count once, from 2 to 3.
        ad.showCallback.a();
        ad.showCallback.b(new j4.a_2(0, "late"));
        assertEquals(3, released);

        // ads off: released at once, nothing shown
        AdManager.adShowStatus = 0;
        // With adShowStatus 0 the request neither shows nor waits, whatever ad is loaded.
        ads.requestInterstitial(callback, 1, "");
        assertEquals(4, released);
        assertEquals(2, shown.size());
    }

    @Test
    public void queuesInSequenceAndAlternateModes() {
        LoadedAd admob = new LoadedAd("Admob"), adx = new LoadedAd("Adx");
        ads.admobInterstitial = admob;
        ads.adxInterstitial = adx;
        mode(0, "Unity,Adx,Admob", "");
        // Unity comes first but is not served here, so Adx, the next listed platform, is shown.
        ads.requestInterstitial(callback, 1, "");
        // alternate: the head turns between the listed platforms, the sequence follows it
        mode(1, "Admob,Adx", "Admob,Adx");
        ads.requestInterstitial(callback, 1, "");
        ads.requestInterstitial(callback, 1, "");
        assertEquals(Arrays.asList("Adx", "Adx", "Admob"), shown);
        // a platform given by the caller goes first
        ads.requestInterstitial(callback, 1, "Admob");
        assertEquals("Admob", shown.get(3));
        // None released yet, since each shown ad waits for a callback these ads never fire
        // themselves.
        assertEquals(0, released);

        // neither mode usable: released at once
        mode(1, "Admob", "");
        // Alternate mode with an empty alternate list and a one-entry sequence gives no order, so
        // the caller is released without a show.
        ads.requestInterstitial(callback, 1, "");
        assertEquals(1, released);
        assertEquals(4, shown.size());
        // only platforms that aren't served here: released at once
        mode(0, "Unity", "");
        ads.requestInterstitial(callback, 1, "");
        assertEquals(2, released);
    }

    /** Every interstitial load fills at once, as the ad network does. */
    @Implements(t4.a_2.class)
    public static class FilledLoads {
        @Implementation
        protected static void a(Context context, String unitId, j4.f_2 request, t4.b_2 callback) {
            // Answers the load callback at once with an ad whose show does nothing.
            callback.b(new t4.a_2() {
                @Override public void b(j4.l_2 callback) { }
                @Override public void c(Activity activity) { }
            });
        }
    }

    /**
     * instrumentedPackages lets the FilledLoads shadow replace t4.a_2's static load.
     */
    @Test
    @Config(shadows = FilledLoads.class, instrumentedPackages = "t4")
    public void shownAdxInterstitialIsReloadedIntoItsOwnSlot() {
        LoadedAd adx = new LoadedAd("Adx");
        ads.adxInterstitial = adx;
        ads.admobInterstitial = null;
        ads.requestInterstitial(callback, 1, "Adx");
        // Firing c() on the shown ad's callback makes AdManager load a replacement, which the
        // shadow fills at once.
        adx.showCallback.c();
        assertNull(ads.admobInterstitial);
        assertNotNull(ads.adxInterstitial);
        // The Adx slot holds a new ad and the Admob slot stays empty, so the reload went to the
        // platform that was shown.
        assertNotSame(adx, ads.adxInterstitial);
    }

    @Test
    public void failedPlatformPassesToNextAndFlowEnds() {
        mode(0, "Admob,Adx", "");
        ads.adxInterstitial = new LoadedAd("Adx");
        // A value of 1 shows a progress dialog before the ad; two seconds of looper time let the
        // delay run out.
        AdManager.dialogBeforeAdShow = 1;
        ads.requestInterstitial(callback, 1, "");
        assertTrue(ads.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Admob is first in the sequence yet only Adx shows, so the flow moved on past Admob.
        assertEquals(Arrays.asList("Adx"), shown);
        assertTrue(!ads.progressDialog.isShowing());

        // nothing loaded (the stand-in answers no fill): the flow still releases the caller
        ads.adxInterstitial = null;
        ads.requestInterstitial(callback, 1, "");
        idle();
        assertEquals(1, released);
    }

    @Test
    public void nativeAndBannerQueues() {
        LinearLayout container = new LinearLayout(activity);
        TextView box = new TextView(activity);
        mode(0, "Appnext,Adx,Admob", "");
        // Right after the call the queue holds Adx and Admob, without Appnext.
        ads.showNativeAd(container, box, AdManager.admobNativeId, AdManager.adxNativeId);
        assertEquals(Arrays.asList("Adx", "Admob"), ads.nativeQueue);
        idle();
        // no fill on each platform in turn: the queue runs out, the box stays
        assertEquals(0, ads.nativeQueue.size());
        assertEquals(0, container.getChildCount());

        mode(1, "Admob,Adx", "Admob,Adx");
        ads.showNativeAd(container, box, AdManager.admobNativeId, AdManager.adxNativeId);
        // Alternate mode over Admob and Adx leaves the same two entries queued.
        assertEquals(Arrays.asList("Adx", "Admob"), ads.nativeQueue);

        ads.admobBannerUnit = "";
        ads.adxBannerUnit = AdManager.adxBannerId;
        ads.admobQueue = new ArrayList<>(Arrays.asList("Admob", "Adx"));
        // With an empty Admob unit, showBanner takes Admob off the queue and Adx is left; after
        // idle the Adx attempt has ended and the queue is empty.
        ads.showBanner("Admob", container, box);
        assertEquals(Arrays.asList("Adx"), ads.admobQueue);
        idle();
        assertEquals(0, ads.admobQueue.size());
    }
}
