/*
 * Keeps a menu view's children in step with the menu's action items. updateMenuView walks the
 * visible items, reuses or inflates one view per action button at increasing child slots, and then
 * trims leftover children while sparing the overflow button. updateMenuView and getItemView cast
 * this presenter to ActionMenuPresenter, and getItemView also casts menuView to ActionMenuView and
 * each item view to ActionMenuItemView, so the class works only with those concrete types.
 * updateMenuView does nothing while menuView is null, and a null menu leaves only the trimming
 * step.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;

import java.util.ArrayList;

import app.widget.ActionMenuPresenter;

public abstract class BaseMenuPresenter implements MenuPresenter {

    public Context context;

    public Context menuContext;

    public LayoutInflater inflater;

    public MenuBuilder menu;

    public MenuView menuView;

    public Callback callback;

    public int menuLayoutRes;

    public int itemLayoutRes;

    public int itemId;

    public BaseMenuPresenter(Context context, int menuLayoutRes, int itemLayoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.menuLayoutRes = menuLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public void updateMenuView(boolean cleared) {

        final ViewGroup parent = (ViewGroup) this.menuView;
        if (parent == null) return;

        int childIndex = 0;
        if (this.menu != null) {
            // flagActionItems decides which items are action buttons, so it must run before
            // isActionButton is read in the loop.
            this.menu.flagActionItems();
            ArrayList<MenuItemImpl> visibleItems = this.menu.getVisibleItems();
            final int itemCount = visibleItems.size();
            for (int i = 0; i < itemCount; i++) {
                MenuItemImpl item = visibleItems.get(i);
                if (item.isActionButton()) {
                    // childIndex counts only the action buttons placed so far, so the child at
                    // that slot is the candidate for reuse, and non-action items never advance it.
                    final View convertView = parent.getChildAt(childIndex);
                    final MenuItemImpl oldItem = convertView instanceof MenuView.ItemView ?
                            ((MenuView.ItemView) convertView).getItemData() : null;
                    final View itemView = getItemView(item, convertView, parent);
                    if (item != oldItem) {
                        // Don't let old states linger with new data.
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }
                    // A new or different view is detached from its former parent first, because
                    // addView throws when the child already has a parent.
                    if (itemView != convertView) {
                        final ViewGroup currentParent = (ViewGroup) itemView.getParent();
                        if (currentParent != null) {
                            currentParent.removeView(itemView);
                        }
                        parent.addView(itemView, childIndex);
                    }
                    childIndex++;
                }
            }
        }

        // Remove leftovers, keeping the overflow button
        while (childIndex < parent.getChildCount()) {
            ActionMenuPresenter presenter = (ActionMenuPresenter) this;
            boolean removed;
            // Example: children [A, B, overflow, C] with childIndex 1 remove B, skip the overflow
            // button at slot 1, then remove C at slot 2, leaving [A, overflow].
            if (parent.getChildAt(childIndex) == presenter.mOverflowButton) {
                removed = false;
            } else {
                parent.removeViewAt(childIndex);
                removed = true;
            }
            if (!removed) {
                childIndex++;
            }
        }
    }

    @Override
    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        if (this.callback != null) {
            // A null subMenu makes the callback open the root menu instead.
            return this.callback.onOpenSubMenu(subMenu == null ? this.menu : subMenu);
        }
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
        return itemId;
    }

    public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        MenuView.ItemView itemView;
        if (convertView instanceof MenuView.ItemView) {
            itemView = (MenuView.ItemView) convertView;
        } else {
            // Any view that is not an ItemView is replaced by a fresh inflation of itemLayoutRes,
            // which must produce a MenuView.ItemView for the cast to succeed.
            itemView = (MenuView.ItemView) inflater.inflate(itemLayoutRes, parent, false);
        }

        ActionMenuPresenter presenter = (ActionMenuPresenter) this;
        itemView.initialize(item, 0);

        // Wire the action item to the menu view and the shared popup callback
        ActionMenuView actionMenuView = (ActionMenuView) presenter.menuView;
        ActionMenuItemView actionItemView = (ActionMenuItemView) itemView;
        actionItemView.setItemInvoker(actionMenuView);
        // A single popup callback is created lazily on the presenter and shared by every item view
        // wired here.
        if (presenter.mPopupCallback == null) {
            presenter.mPopupCallback = presenter.new ActionMenuPopupCallback();
        }
        actionItemView.setPopupCallback(presenter.mPopupCallback);
        return (View) itemView;
    }
}
