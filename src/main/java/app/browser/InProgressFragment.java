package app.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.browser.ui.DownloadProgressAdapter;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Service.Downloader_service;

import x0.m_2;

/**
 * Lists downloads in progress and shows an empty view when Downloader_service reports none active.
 */
public class InProgressFragment extends m_2 {

    public View rootView;
    public LinearLayout emptyContainer;
    public RecyclerView progressList;
    /**
     * The adapter is static and is replaced each time this view is built.
     */
    public static DownloadProgressAdapter progressAdapter;
    public BroadcastReceiver receiver;

    @Override
    public View W(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.browser_fragment_progress,container,false);

        // load native ads
        AdManager.getInstance(k())
                .showNativeAd((ViewGroup) rootView.findViewById(R.id.ads1), (TextView) rootView.findViewById(R.id.tvads1)
                        , AdManager.admobNativeId, AdManager.adxNativeId);

        // this fragment has an options menu
        F0(true);

        // set up action bar
        h.a_2 actionBar = ((h.j_2)k()).t();
        // change the background of the action bar
        actionBar.n(new ColorDrawable(Color.TRANSPARENT));
        // show the action bar
        actionBar.y();
        // remove the back button
        actionBar.s(false);
        actionBar.t(true);
        actionBar.r(false);
        // change the title of the action bar
        actionBar.w("In Progress");

        emptyContainer = (LinearLayout) rootView.findViewById(R.id.pr_empty_view_container);
        progressAdapter = new DownloadProgressAdapter(k());
        progressList = (RecyclerView) rootView.findViewById(R.id.progress_ly_listview);
        progressList.setLayoutManager(new LinearLayoutManager(n()));
        progressList.setAdapter(progressAdapter);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing CODE reads as 0 and is ignored.
                int code = intent.getIntExtra("CODE", 0);
                if (code == 1){
                    // CODE 1 calls the adapter's c.b(), and CODE 2 syncs the empty view with
                    // activeDownloads.
                    progressAdapter.c.b();
                }else if (code == 2) {
                    if (Downloader_service.activeDownloads != 0) {
                        emptyContainer.setVisibility(View.GONE);
                    } else {
                        // Visibility is only set when the view is not already shown.
                        if (!emptyContainer.isShown()) {
                            emptyContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        // This registration is undone in X(), so the two calls must stay paired.
        k().registerReceiver(receiver,new IntentFilter("downloadServcAdapter_"));

        // check the download state after a short delay and show the empty view if needed
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Downloader_service.activeDownloads == 0) {
                    emptyContainer.setVisibility(View.VISIBLE);
                }
            }
        },500);

        return rootView;
    }

    @Override
    public void X() {
        H = true;
        k().unregisterReceiver(receiver);
    }

    @Override
    public void m0() {
        H = true;
    }

}
