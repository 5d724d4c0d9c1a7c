package app.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.tabs.BrowserTab;
import app.browser.ui.TabAdapter;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import x0.c0_2;
import x0.m0_2;
import x0.m_2;

/**
 * Shows the open tabs in a grid. Each menu action swaps this fragment for a new BrowserFragment.
 */
public class ChooseTabsFragment extends m_2{

    public RecyclerView tabsList;
    public BroadcastReceiver receiver;

    @Override
    public View W(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browser_fragment_choose_tabs,container,false);

        // this fragment has an options menu
        F0(true);
        // this fragment has an options menu
        F0(true);

        // set up action bar
        h.a_2 actionBar = ((h.j_2)k()).t();
        // change the background of the action bar
        actionBar.n(new ColorDrawable(Color.TRANSPARENT));
        // if the action bar is hidden - show it
        if (!actionBar.h()){
            actionBar.y();
        }
        // remove the back button
        actionBar.s(false);
        actionBar.t(true);
        // change the title of the action bar
        actionBar.w("Choose Tab");
        actionBar.r(false);

        tabsList = rootView.findViewById(R.id.rv_tab_chooser);
        LinearLayoutManager layoutManager = new LinearLayoutManager(k());
        // numOfColumns sets the grid width, so tabs appear two per row.
        tabsList.setItemAnimator(new g1.k_2());
        // set the number o tabs in line
        int numOfColumns = 2;
        tabsList.setLayoutManager(new GridLayoutManager(n(), numOfColumns));
        tabsList.setAdapter(new TabAdapter(BrowserMainActivity.tabs));
        // scroll to the selected tab
        tabsList.m0(BrowserMainActivity.selectedTab);

        // A "tabChoosed" broadcast replaces this fragment in fragment_container with a fresh
        // BrowserFragment, using the enter and exit animations.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // load fragment
                c0_2 fm = k().o();
                m0_2 ft = new x0.a_2(fm);
                ft.i(R.anim.enter, R.anim.exit);
                ft.h(R.id.fragment_container, new BrowserFragment());
                ft.c();
            }
        };
        // This registration is undone in X(); the two must stay paired so the receiver is
        // released.
        k().registerReceiver(receiver, new IntentFilter("tabChoosed"));

        return rootView;
    }

    @Override
    public void X() {
        k().unregisterReceiver(receiver);
        H = true;
    }

    @Override
    public boolean f0(MenuItem item) {

        c0_2 fm;
        m0_2 ft;
        m_2 fragment;

        // Unknown item ids match no case and do nothing.
        switch (item.getItemId()){

            case R.id.nav_choose_tabs_add_new_tab:
                // load fragment
                fragment = new BrowserFragment();
                // pass the addNewTab argument to the browser fragment
                Bundle bundle = new Bundle();
                // Only this path passes addNewTab; the other replacements give BrowserFragment no
                // arguments.
                bundle.putBoolean("addNewTab", true);
                fragment.D0(bundle);
                fm = k().o();
                ft = new x0.a_2(fm);
                ft.i(R.anim.enter, R.anim.exit);
                ft.h(R.id.fragment_container, fragment);
                ft.c();
                break;

            case R.id.nav_choose_tabs_add_close_all:
                // clear the tabs
                BrowserMainActivity.tabs.clear();
                // tabs is now empty, so selectedTab 0 refers to no entry until a tab is added.
                BrowserMainActivity.selectedTab = 0;
                // load fragment
                fm = k().o();
                ft = new x0.a_2(fm);
                ft.i(R.anim.enter, R.anim.exit);
                ft.h(R.id.fragment_container, new BrowserFragment());
                ft.c();
                break;

            case R.id.nav_choose_tabs_add_close_all_except_current:
                // store the current tab
                BrowserTab tab = BrowserMainActivity.tabs.get(BrowserMainActivity.selectedTab);
                // clear the tabs
                BrowserMainActivity.tabs.clear();
                // add the current tab again
                BrowserMainActivity.tabs.add(tab);
                // The kept tab is now the only entry, at index 0.
                BrowserMainActivity.selectedTab = 0;
                // load fragment
                fm = k().o();
                ft = new x0.a_2(fm);
                ft.i(R.anim.enter, R.anim.exit);
                ft.h(R.id.fragment_container, new BrowserFragment());
                ft.c();
                break;
        }

        return false;
    }

    @Override
    public void V(Menu menu, MenuInflater inflater) {
        // set the menu items
        inflater.inflate(R.menu.choose_tabs_options_menu, menu);
    }

}
