/*
 * Tests MenuWrapperFactory and app.widget.ActionMenuPresenter against appcompat's MenuBuilder. The
 * first test shows that the factory wraps each support menu item or support submenu once, returns
 * the cached wrapper afterwards, passes calls through to the wrapped object, and returns plain
 * items unchanged. The second shows that the presenter turns action items into child views of an
 * ActionMenuView. On later menu changes it removes views that no longer belong, while keeping the
 * overflow button last.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.internal.view.SupportSubMenu;

import com.altania.allstorystatussaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import app.widget.ActionMenuPresenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuTest {
    /**
     * A themed context, so menu views can inflate with AppTheme attributes.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** appcompat's SubMenuBuilder is not a SupportSubMenu; this one is. */
    class SupportSub extends SubMenuBuilder implements SupportSubMenu {
        /**
         * Built with the real parent menu and item, so it behaves as a SubMenuBuilder attached to
         * that menu.
         */
        SupportSub(MenuBuilder parent, MenuItemImpl item) {
            super(context, parent, item);
        }
    }

    @Test
    public void wrapperFactoryCachesOneWrapperPerItemAndLeavesPlainItems() {
        MenuBuilder menu = new MenuBuilder(context);
        MenuItem item = menu.add(0, 1, 0, "one");
        SubMenuBuilder plainSub = (SubMenuBuilder) menu.addSubMenu(0, 2, 0, "more");
        // Reuses the plain submenu's item, so the wrapper's getItem reports id 2.
        SupportSub sub = new SupportSub(menu, (MenuItemImpl) plainSub.getItem());
        // An empty anonymous subclass creates the factory with no members overridden.
        MenuWrapperFactory factory = new MenuWrapperFactory(context) { };

        // An item added to a MenuBuilder is wrapped in MenuItemWrapperICS. The second call returns
        // the same cached wrapper, and setTitle reaches the wrapped item.
        MenuItem wrapped = factory.getMenuItemWrapper(item);
        assertTrue(wrapped instanceof MenuItemWrapperICS);
        assertSame(wrapped, factory.getMenuItemWrapper(item));
        wrapped.setTitle("uno");
        assertEquals("uno", item.getTitle());

        // The submenu gets one cached SubMenuWrapper. Header title and add calls reach the wrapped
        // submenu.
        SubMenu subWrapper = factory.getSubMenuWrapper(sub);
        assertTrue(subWrapper instanceof SubMenuWrapper);
        assertSame(subWrapper, factory.getSubMenuWrapper(sub));
        subWrapper.setHeaderTitle("header");
        assertEquals("header", sub.getHeaderTitle());
        assertEquals(2, subWrapper.getItem().getItemId());
        subWrapper.add("child");
        assertEquals(1, sub.size());

        // Neither a RoboMenuItem nor appcompat's own SubMenuBuilder is a support type, so each
        // comes back as is.
        MenuItem plain = new RoboMenuItem(3);
        assertSame(plain, factory.getMenuItemWrapper(plain));
        assertSame(plainSub, factory.getSubMenuWrapper(plainSub));
    }

    @Test
    public void actionItemsBecomeChildViewsAndLeftoversGoButTheOverflowButtonStays() {
        MenuBuilder menu = new MenuBuilder(context);
        // ALWAYS and IF_ROOM items become action views in the order they were added; the NEVER
        // item gets no view.
        MenuItem always = menu.add(0, 1, 0, "A");
        always.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 0, "B").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem ifRoom = menu.add(0, 3, 0, "C");
        ifRoom.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // A one-element array lets the lambda count clicks. The listener returns true because the
        // count is above zero after it is incremented.
        int[] clicked = new int[1];
        always.setOnMenuItemClickListener(i -> ++clicked[0] > 0);

        ActionMenuPresenter presenter = new ActionMenuPresenter(context);
        menu.addMenuPresenter(presenter);
        ActionMenuView view = (ActionMenuView) presenter.getMenuView(new FrameLayout(context));
        assertEquals(2, view.getChildCount());
        View first = view.getChildAt(0);
        assertSame(always, ((ActionMenuItemView) first).getItemData());
        assertSame(ifRoom, ((ActionMenuItemView) view.getChildAt(1)).getItemData());
        // Clicking the action view runs the item's click listener once.
        first.performClick();
        assertEquals(1, clicked[0]);

        // A plain view added last and assigned to mOverflowButton acts as the overflow button.
        View overflow = new View(context);
        view.addView(overflow);
        presenter.mOverflowButton = overflow;
        // Hiding C removes its view. The overflow button moves up but stays after the remaining
        // item.
        ifRoom.setVisible(false);
        assertEquals(2, view.getChildCount());
        assertSame(first, view.getChildAt(0));
        assertSame(overflow, view.getChildAt(1));

        // A returning item goes before the overflow button; a stray child is removed.
        view.addView(new View(context));
        // When C is shown again its view goes back before the overflow button and the stray view
        // is removed, so there are three children.
        ifRoom.setVisible(true);
        assertEquals(3, view.getChildCount());
        assertSame(ifRoom, ((ActionMenuItemView) view.getChildAt(1)).getItemData());
        assertSame(overflow, view.getChildAt(2));
    }
}
