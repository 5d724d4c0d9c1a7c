/*
 * Handles the Go key on the browser's URL field. If a network connection is active and the trimmed
 * text is not empty, it loads the formatted URL into the shared static WebView. It then shows the
 * web view container and hides the home page, which also shows the action bar. Without a
 * connection it shows a snackbar, and with empty text it shows a toast. In every Go case it closes
 * the keyboard and consumes the event.
 */
package app.browser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class UrlEditorListener implements TextView.OnEditorActionListener{

    public final BrowserFragment browser;

    public UrlEditorListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean goClicked = false;
        // Only IME_ACTION_GO is handled. Any other action returns false, so the default editor
        // handling applies.
        switch (actionId) {

            case EditorInfo.IME_ACTION_GO:
                goClicked = true;
                break;
        }
        if (goClicked) {
            ConnectivityManager cm = (ConnectivityManager) browser.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm.getActiveNetworkInfo();
            // The network counts as available only when there is an active network and it reports
            // connected.
            if ((net != null && net.isConnected())) {
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(browser.urlEditText.getText().toString().trim())) {
                    Toast.makeText(browser.context, "please put the " + " URL first", Toast.LENGTH_SHORT).show();
                } else {

                    // load url
                    BrowserFragment.webView.loadUrl(browser.formatUrl(browser.urlEditText.getText().toString().trim()));

                    // to show the web view container which hold the web view
                    if (!browser.webViewContainer.isShown())
                        browser.webViewContainer.setVisibility(View.VISIBLE);

                    // dismiss the home page and the toolbar will move to the top of the page
                    if (browser.homePageLayout.isShown()) {
                        // Hiding the home page is paired with showing the action bar and focusing
                        // the WebView, so the page takes over the screen.
                        browser.homePageLayout.setVisibility(View.GONE);
                        ((AppCompatActivity) browser.getActivity()).getSupportActionBar().show();
                        BrowserFragment.webView.requestFocus();
                    }
                }
            } else {
                // The snackbar is anchored to the edited TextView.
                Snackbar.make(v,"No Internet Connection",Snackbar.LENGTH_SHORT).show();
            }
            // Reached after every Go press, whether online or offline. It closes the keyboard,
            // clears focus and returns true to consume the event.
            if (goClicked) {
                // to close the keyboard
                browser.hideKeyboard(browser.urlEditText);
                browser.urlEditText.clearFocus();
                return true;
            }
        }
        return false;
    }
}
