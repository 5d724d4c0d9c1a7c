/*
 * Receives the result of an app open ad load for an AppOpenManager. On success it stores the ad in
 * the manager, passes it the manager's current activity and attaches a FullScreenCallback. On
 * failure it sends the host activity to StartActivity.
 */
package app.ads2;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.altania.allstorystatussaver.activity.StartActivity;
import com.altania.allstorystatussaver.utils.AppOpenManager;

import j4.m_2;

import launch.OpenAdCallback;

import o1.t_2;

import p5.mk;

public class AdLoadCallback extends l4.a_2.a_3 {

  public final AppOpenManager manager;
  /**
   * Cast to OpenAdCallback in a() and in FullScreenCallback, so any other AdCallback type throws
   * ClassCastException there.
   */
  public final AppOpenManager.AdCallback callback;

  public AdLoadCallback(AppOpenManager manager, AppOpenManager.AdCallback callback) {
    super();
    this.manager = manager;
    this.callback = callback;
  }

  // Called when the ad has loaded: stores it and shows it on the current activity.
  @Override
  public void b(Object ad) {
    manager.appOpenAd = (l4.a_2) ad;
    FullScreenCallback fullScreenCallback = new FullScreenCallback(this);
    Activity activity = manager.currentActivity;
    mk loadedAd = (mk) manager.appOpenAd;
    // A null ad fails here, after it has been stored in the manager but before any call on it.
    if (loadedAd == null) {
      throw new NullPointerException();
    }
    try {
      loadedAd.a.o1(new n5.b_2<>(activity), loadedAd.b);
    } catch (RemoteException e) {
      // A RemoteException is logged and not rethrown, so the fullscreen callback below is still
      // attached.
      t_2.A3("#007 Could not call remote method.", e);
    }
    ((mk) manager.appOpenAd).b.c = fullScreenCallback;
  }

  // Called when the ad fails to load.
  @Override
  public void a(m_2 loadAdError) {
    Log.e("AppOpenManager", ": onAdFailedToLoad");

    OpenAdCallback host = (OpenAdCallback) callback;
    Intent intent = new Intent(host.activity, StartActivity.class);
    host.activity.startActivity(intent);
    host.activity.finish();
  }
}
