package app.browser;

import android.view.View;
import android.webkit.WebView;

import com.altania.allstorystatussaver.R;

public class ReloadStopListener implements View.OnClickListener{

    public final BrowserFragment browser;

    public ReloadStopListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        WebView webView = BrowserFragment.webView;
        // webView is static and may not exist yet; in that case the tap does nothing.
        if(webView == null)
            return;
        // A finished page reloads; a loading page is stopped and the flags reset, so the next tap
        // reloads.
        if (browser.isPageLoaded){
            // page load is finished & user want to refresh the page
            webView.reload();
        }else if (browser.isPageLoading){
            // user wants to stop the page load
            webView.stopLoading();
            browser.isPageLoaded = true;
            browser.isPageLoading = false;
            browser.stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
        }
    }
}
