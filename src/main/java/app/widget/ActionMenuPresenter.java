/*
 * Shows a MenuBuilder's items as action buttons. initForMenu stores the context and the menu, and
 * must come first. getMenuView inflates the view on its first call, initializes it with the stored
 * menu and fills it. flagActionItems marks which visible items become buttons. Close events go to
 * the callback when one is set, and no state is saved or restored.
 */
package app.widget;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.ShowableListMenu;

import app.menu.BaseMenuPresenter;

/** Shows a menu's action items as buttons in an ActionMenuView. */
public class ActionMenuPresenter extends BaseMenuPresenter {

    /** Kept among the menu view's children by updateMenuView. */
    public View mOverflowButton;

    public ActionMenuPopupCallback mPopupCallback;

    public ActionMenuPresenter(Context context) {
        super(context, R.layout.abc_action_menu_layout, R.layout.abc_action_menu_item_layout);
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        menuContext = context;
        this.menu = menu;
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        // The view is inflated only once, and later calls return the same view whatever root they
        // pass.
        if (menuView == null) {
            menuView = (MenuView) inflater.inflate(menuLayoutRes, root, false);
            menuView.initialize(menu);
            updateMenuView(true);
        }
        return menuView;
    }

    /** Items shown as action always or if room become action buttons. */
    @Override
    public boolean flagActionItems() {
        // No room check is made here, so every "always" and every "ifRoom" item becomes a button,
        // and "never" items do not.
        for (MenuItemImpl item : menu.getVisibleItems()) {
            item.setIsActionButton(item.requiresActionButton() || item.requestsActionButton());
        }
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Returning null means nothing is saved, and onRestoreInstanceState ignores whatever it is
        // given.
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    public class ActionMenuPopupCallback extends ActionMenuItemView.PopupCallback {
        @Override
        public ShowableListMenu getPopup() {
            // No popup is supplied, so this callback always reports none.
            return null;
        }
    }
}
