package app.browser;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * The home page's popup menu holds the options menu's items, so a pick is handled the same way.
 */
public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final BrowserFragment browser;

    public PopupMenuItemListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return browser.onOptionsItemSelected(item);
    }
}
