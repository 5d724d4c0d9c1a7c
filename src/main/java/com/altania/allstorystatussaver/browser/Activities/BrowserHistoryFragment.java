package com.altania.allstorystatussaver.browser.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The history entry of the bottom navigation: brings up the history screen and closes the browser,
 * as the history screen starts its own browser when it leaves.
 */
public class BrowserHistoryFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getActivity(), HistoryActiivity.class));
        getActivity().finish();
    }
}
