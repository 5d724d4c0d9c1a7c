/*
 * Shows the downloaded files by setting the downloads layout and title, then putting a
 * DownloadedFragment into the downloads container.
 */
package com.altania.allstorystatussaver.browser.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altania.allstorystatussaver.R;

import app.browser.DownloadedFragment;

/** The downloaded files screen. */
public class DownloadsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity_downloads);
        setTitle("Downloads");
        // Only on a first start: after recreation the fragment manager restores the fragment
        // itself, and a replace here would throw that one away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.downloads_container, new DownloadedFragment()).commit();
        }
    }
}
