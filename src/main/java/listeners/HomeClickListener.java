/*
 * Click handler that returns the browser screen to its home page. If the container holds another
 * fragment, a new BrowserFragment is put in first; then the web view is hidden, the home layout
 * shown and the address field cleared.
 */
package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import app.browser.BrowserFragment;

/**
 * Shows the browser's home page, bringing the browser back first when another screen is shown.
 */
public class HomeClickListener implements View.OnClickListener {
    public final BrowserMainActivity activity;

    public HomeClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // Also true when the container is empty, since null is not an instance.
        if (!(fragment instanceof BrowserFragment)) {
            fragment = new BrowserFragment();
            // commitNow runs the transaction at once, so the new fragment is attached before its
            // fields are used below.
            fm.beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        }
        BrowserFragment browser = (BrowserFragment) fragment;
        browser.webViewContainer.setVisibility(View.GONE);
        browser.homePageLayout.setVisibility(View.VISIBLE);
        browser.showHomePage();
        browser.urlEditText.setText("");
    }
}
