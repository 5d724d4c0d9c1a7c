/*
 * Caches wrappers for support-library menu items and submenus, so the same support object keeps
 * mapping to the same platform-facing wrapper instance. Each map is created on first use and keyed
 * by the support object. Objects that are not support types pass through unchanged and are not
 * cached.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapperFactory {
    public final Context context;
    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemWrappers;
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuWrappers;

    public MenuWrapperFactory(Context context) {
        this.context = context;
    }

    public final MenuItem getMenuItemWrapper(final MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (this.menuItemWrappers == null) {
                this.menuItemWrappers = new SimpleArrayMap<>();
            }

            // On a miss, a MenuItemWrapperICS is built with this factory's context and stored, so
            // later calls with the same item return that same instance.
            MenuItem wrapper = this.menuItemWrappers.get(supportMenuItem);
            if (wrapper == null) {
                wrapper = new MenuItemWrapperICS(context, supportMenuItem);
                this.menuItemWrappers.put(supportMenuItem, wrapper);
            }

            return wrapper;
        } else {
            return menuItem;
        }
    }

    public final SubMenu getSubMenuWrapper(final SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (this.subMenuWrappers == null) {
                this.subMenuWrappers = new SimpleArrayMap<>();
            }

            SubMenu wrapper = this.subMenuWrappers.get(supportSubMenu);
            if (wrapper == null) {
                // Submenus get a SubMenuWrapper, which is cached in its own map, kept separate
                // from the item wrappers.
                wrapper = new SubMenuWrapper(context, supportSubMenu);
                this.subMenuWrappers.put(supportSubMenu, wrapper);
            }

            return wrapper;
        } else {
            return subMenu;
        }
    }
}
