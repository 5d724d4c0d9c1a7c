/*
 * Lists the downloads in progress in a vertical RecyclerView and shows an empty-state view when no
 * downloads are running. A native ad is loaded into the layout on creation. Updates come in as
 * "downloadServcAdapter_" broadcasts, and an int "CODE" extra picks the action. Code 1 refreshes
 * the list. Code 2 shows or hides the empty view using Downloader_service.activeDownloads, a
 * static counter. A 500 ms delayed check also shows the empty view if no downloads are active,
 * without waiting for a broadcast.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.browser.ui.DownloadProgressAdapter;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Service.Downloader_service;

public class InProgressFragment extends Fragment {

    public View rootView;
    public LinearLayout emptyContainer;
    public RecyclerView progressList;
    /**
     * Static, so code outside this fragment can reach the adapter. It is replaced with a new
     * instance each time the view is created.
     */
    public static DownloadProgressAdapter progressAdapter;
    public BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the receiver and the delayed check both work on views found from
        // it.
        rootView = inflater.inflate(R.layout.browser_fragment_progress,container,false);

        // load native ads
        AdManager.getInstance(getActivity())
                .showNativeAd(rootView.findViewById(R.id.ads1), rootView.findViewById(R.id.tvads1)
                        , AdManager.admobNativeId, AdManager.adxNativeId);

        // this fragment has an options menu
        setHasOptionsMenu(true);

        // set up action bar
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // change the background of the action bar
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show the action bar
        actionBar.show();
        // remove the back button
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        // change the title of the action bar
        actionBar.setTitle("In Progress");

        emptyContainer = rootView.findViewById(R.id.pr_empty_view_container);
        // The adapter is built from the activity and gets no list from this fragment.
        progressAdapter = new DownloadProgressAdapter(getActivity());
        progressList = rootView.findViewById(R.id.progress_ly_listview);
        progressList.setLayoutManager(new LinearLayoutManager(getContext()));
        progressList.setAdapter(progressAdapter);

        // A missing "CODE" extra defaults to 0, and any code other than 1 or 2 is ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int code = intent.getIntExtra("CODE", 0);
                if (code == 1){
                    // CODE 1 calls the adapter's notifyDataSetChanged(), and CODE 2 syncs the empty view with
                    // activeDownloads.
                    progressAdapter.notifyDataSetChanged();
                }else if (code == 2) {
                    // Any nonzero count of active downloads hides the empty view.
                    if (Downloader_service.activeDownloads != 0) {
                        emptyContainer.setVisibility(View.GONE);
                    } else {
                        // Only made visible when it is not already shown.
                        if (!emptyContainer.isShown()) {
                            emptyContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        // This registration is undone in onDestroyView(), so the two calls must stay paired.
        getActivity().registerReceiver(receiver,new IntentFilter("downloadServcAdapter_"));

        // check the download state after a short delay and show the empty view if needed
        new Handler().postDelayed(new Runnable() {
            // Posted on a Handler made on the thread running onCreateView, so it runs on that
            // thread after 500 ms.
            @Override
            public void run() {
                // This covers the case where no code 2 broadcast arrives, such as when nothing is
                // downloading.
                if (Downloader_service.activeDownloads == 0) {
                    emptyContainer.setVisibility(View.VISIBLE);
                }
            }
        },500);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver registered in onCreateView, so the two calls must stay paired.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
