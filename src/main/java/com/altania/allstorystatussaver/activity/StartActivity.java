/*
 * Start menu that may first show a blocking update prompt, then shows a native ad and four
 * actions. Start asks for storage read and write permissions and, once they are granted, runs an
 * interstitial request before opening the browser screen. The theme action runs the same request
 * before opening the theme list. Rate and share call helpers directly, and back opens a
 * dismissible exit dialog instead of closing.
 */
package com.altania.allstorystatussaver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ads.AdManager;

import app.util.VimeoApi;

import permission.PermissionCallback;
import permission.PermissionRequester;

import app.listeners.UpdateNotNowListener;

import app.ads2.DismissClickListener;
import app.ads2.RateClickListener;

public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The update prompt appears only when the ad manager's version string is not "9.0" and a
        // network is active.
        if(!AdManager.getInstance(this).versionCode.equals("9.0")) {

            // Connectivity is checked only when the versions differ, so a matching version makes
            // no network query.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if(isConnected) {
                // The same version string is quoted in the prompt text.
                String version = AdManager.getInstance(this).versionCode;

                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_update);

                LayoutParams lp = new LayoutParams();
                // Starts from the dialog window's current attributes and changes only size and
                // placement: full width, height fitted to the content, centered.
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so back and outside taps do not dismiss it; only its buttons act
                // on it.
                dialog.setCancelable(false);
                TextView tvUpdate = dialog.findViewById(R.id.tvUpdate);
                tvUpdate.setText("A new version of "+getResources().getString(R.string.app_name)+" is available. Please update to version "+version+" now.");
                dialog.show();

                dialog.findViewById(R.id.btnNotNow).setOnClickListener(new UpdateNotNowListener(this, dialog));
                dialog.findViewById(R.id.btnRateNow).setOnClickListener(new RateClickListener(dialog, this));
            }
        }

        // The native ad is requested whether or not the update prompt shows.
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.ads1), findViewById(R.id.tvads1), AdManager.admobNativeId, AdManager.adxNativeId);


        findViewById(R.id.llStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On denial only a toast appears, and the browser screen does not open.
                PermissionCallback permissionCallback = new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Opens the browser screen only in the finish callback, after the
                        // interstitial step.
                        AdManager.getInstance(StartActivity.this).requestInterstitial(new AdManager.AdFinishListener() {
                            @Override
                            public void onFinished() {
                                startActivity(new Intent(StartActivity.this, BrowserMainActivity.class));
                            }
                        }, 1, "");
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Please grant storage permissions.", Toast.LENGTH_SHORT).show();
                    }
                };
                PermissionRequester.Builder permissionBuilder = new PermissionRequester.Builder(StartActivity.this);
                permissionBuilder.callback = permissionCallback;
                // Both storage permissions are requested together, and the callback decides what
                // happens next.
                permissionBuilder.permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                permissionBuilder.build().request();
            }
        });

        findViewById(R.id.llTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(StartActivity.this).requestInterstitial(new AdManager.AdFinishListener() {
                    @Override
                    public void onFinished() {
                        startActivity(new Intent(StartActivity.this, ThemeListActivity.class));
                    }
                }, 1, "");
            }
        });

        findViewById(R.id.llRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating and sharing need no ad step and act at once.
                VimeoApi.rateApp(StartActivity.this);
            }
        });

        findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VimeoApi.shareApp(StartActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Same window setup as the update prompt, but cancelable, so back dismisses it and the
        // activity stays open.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_exit);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        // The not-now button gets a dismiss listener, and the other button reuses the rate
        // listener from the update prompt.
        dialog.findViewById(R.id.btnNotNow).setOnClickListener(new DismissClickListener(dialog, this));
        dialog.findViewById(R.id.btnRateNow).setOnClickListener(new RateClickListener(dialog, this));
    }
}
