/*
 * Each tab is a WebView with JavaScript and DOM storage enabled. Its client callbacks set the
 * loading flags, the stop/refresh icon, the progress bar and the URL field of whichever fragment
 * browser points to. Every finished page other than about:blank adds one row to HistoryTable.
 * Vimeo page URLs and direct video resources both go through offerDownload, which keeps only the
 * latest URL in static fields shared by all tabs.
 */
package app.browser.tabs;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altania.allstorystatussaver.R;

import java.util.regex.Pattern;

import app.browser.BrowserFragment;
import database.HistoryDbHelper;

/**
 * One browser tab: a WebView that reports its loads to the BrowserFragment showing it, records
 * every finished page in the history and offers the video links it meets for download.
 */
public class BrowserTab extends WebView {
    static final Pattern VIDEO = Pattern.compile("[^?#]*\\.(mp4|webm|m4v|3gp|mkv|mov)([?#].*)?", Pattern.CASE_INSENSITIVE);
    static final Pattern VIMEO_PAGE = Pattern.compile("https?://([^/]*\\.)?vimeo\\.com/.*\\d+");

    public BrowserFragment browser;

    public BrowserTab(Context context, BrowserFragment browser) {
        super(context);
        this.browser = browser;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A blank page does not enter the loading state, so the home page never shows the
                // stop icon or the progress bar.
                if (url.equals("about:blank")) return;
                BrowserTab.this.browser.isPageLoading = true;
                BrowserTab.this.browser.isPageLoaded = false;
                BrowserTab.this.browser.stopRefreshButton.setImageResource(R.drawable.browser_stop);
                BrowserTab.this.browser.pageProgressBar.setVisibility(View.VISIBLE);
                BrowserTab.this.browser.urlEditText.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BrowserFragment b = BrowserTab.this.browser;
                b.isPageLoading = false;
                b.isPageLoaded = true;
                b.stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
                b.pageProgressBar.setVisibility(View.GONE);
                // The loading state is cleared before this check, so a blank page still ends
                // loading; it only skips the URL field and the history.
                if (url.equals("about:blank")) return;
                b.urlEditText.setText(url);
                ContentValues values = new ContentValues();
                values.put("title", view.getTitle());
                values.put("url", url);
                values.put("timeInMilliSeconds", System.currentTimeMillis());
                // try-with-resources closes the helper after each insert. A reload of the same
                // page adds another row.
                try (HistoryDbHelper db = new HistoryDbHelper(getContext())) {
                    db.getWritableDatabase().insert("HistoryTable", null, values);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Vimeo pages are checked against the URL entering history, whereas plain video
                // files are checked below against every resource the page requests.
                if (VIMEO_PAGE.matcher(url).matches()) offerDownload(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (VIDEO.matcher(url).matches()) offerDownload(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BrowserTab.this.browser.pageProgressBar.setProgress(newProgress);
            }
        });
    }

    /**
     * The callbacks read BrowserTab.this.browser each time they run, so after this call they
     * update the new fragment.
     */
    public void setCurruntInstanceOfBrowserFragment(BrowserFragment browser) {
        this.browser = browser;
    }

    /**
     * Both fields are static, so a later match in any tab overwrites the pending URL and only the
     * last one is downloaded.
     */
    void offerDownload(String url) {
        BrowserFragment.pendingDownloadUrl = url;
        BrowserFragment.isDownloadPending = true;
        browser.downloadButton.setVisibility(View.VISIBLE);
    }
}
