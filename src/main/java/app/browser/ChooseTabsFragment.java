/*
 * Shows the open browser tabs in a two-column grid and replaces itself with a BrowserFragment when
 * a tab is chosen or a menu action runs. The tab list and the selected index are static fields on
 * BrowserMainActivity, so this fragment reads and edits them directly. Choosing a tab arrives as a
 * "tabChoosed" broadcast: the receiver is registered in onCreateView and unregistered in
 * onDestroyView. Three menu actions are handled. Add-new-tab passes a flag to the new
 * BrowserFragment. Close-all empties the list. Close-all-except-current keeps only the selected
 * tab, moved to index 0.
 */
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
import androidx.recyclerview.widget.RecyclerView;

import app.browser.tabs.BrowserTab;
import app.browser.ui.TabAdapter;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class ChooseTabsFragment extends Fragment{

    /**
     * Grid of tab previews. It is filled from BrowserMainActivity.tabs through a TabAdapter.
     */
    public RecyclerView tabsList;
    /**
     * Held in a field so that onDestroyView can unregister the same instance that was registered
     * here.
     */
    public BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browser_fragment_choose_tabs,container,false);

        // this fragment has an options menu
        setHasOptionsMenu(true);

        // set up action bar
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // change the background of the action bar
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // if the action bar is hidden - show it
        if (!actionBar.isShowing()){
            actionBar.show();
        }
        // remove the back button
        actionBar.setDisplayShowHomeEnabled(false);
        // The title is turned on and the custom view off, so the plain "Choose Tab" text set below
        // is what the bar shows.
        actionBar.setDisplayShowTitleEnabled(true);
        // change the title of the action bar
        actionBar.setTitle("Choose Tab");
        actionBar.setDisplayShowCustomEnabled(false);

        tabsList = rootView.findViewById(R.id.rv_tab_chooser);
        tabsList.setItemAnimator(new DefaultItemAnimator());
        // set the number o tabs in line
        int numOfColumns = 2;
        tabsList.setLayoutManager(new GridLayoutManager(getContext(), numOfColumns));
        // The adapter is given the shared static tab list itself, not a copy made here.
        tabsList.setAdapter(new TabAdapter(BrowserMainActivity.tabs));
        // scroll to the selected tab
        tabsList.scrollToPosition(BrowserMainActivity.selectedTab);

        // Any broadcast with the "tabChoosed" action swaps in a fresh BrowserFragment. The
        // intent's extras are not read here.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // load fragment
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter, R.anim.exit);
                // Replacing this fragment destroys its view, which runs onDestroyView and
                // unregisters this receiver.
                ft.replace(R.id.fragment_container, new BrowserFragment());
                ft.commit();
            }
        };
        // This registration is undone in onDestroyView(); the two must stay paired so the receiver is
        // released.
        getActivity().registerReceiver(receiver, new IntentFilter("tabChoosed"));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Must receive the same receiver instance that onCreateView registered.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentManager fm;
        FragmentTransaction ft;
        Fragment fragment;

        // Item ids not listed below fall through, and the method still returns false.
        switch (item.getItemId()){

            case R.id.nav_choose_tabs_add_new_tab:
                // load fragment
                fragment = new BrowserFragment();
                // pass the addNewTab argument to the browser fragment
                Bundle bundle = new Bundle();
                // The "addNewTab" boolean travels to the new BrowserFragment in its arguments
                // bundle.
                bundle.putBoolean("addNewTab", true);
                fragment.setArguments(bundle);
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter, R.anim.exit);
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
                break;

            case R.id.nav_choose_tabs_add_close_all:
                // clear the tabs
                BrowserMainActivity.tabs.clear();
                // Reset to 0 so the selected index does not keep pointing at a position from the
                // old list.
                BrowserMainActivity.selectedTab = 0;
                // load fragment
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter, R.anim.exit);
                ft.replace(R.id.fragment_container, new BrowserFragment());
                ft.commit();
                break;

            // Requires selectedTab to be a valid index, or get() throws. For example, with four
            // tabs and selectedTab 2, the tab at 2 becomes the only entry and selectedTab becomes
            // 0.
            case R.id.nav_choose_tabs_add_close_all_except_current:
                // store the current tab
                BrowserTab tab = BrowserMainActivity.tabs.get(BrowserMainActivity.selectedTab);
                // clear the tabs
                BrowserMainActivity.tabs.clear();
                // add the current tab again
                BrowserMainActivity.tabs.add(tab);
                BrowserMainActivity.selectedTab = 0;
                // load fragment
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter, R.anim.exit);
                ft.replace(R.id.fragment_container, new BrowserFragment());
                ft.commit();
                break;
        }

        // Returns false in every case, including the three handled items.
        return false;
    }

    /**
     * Called only because onCreateView sets setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // set the menu items
        inflater.inflate(R.menu.choose_tabs_options_menu, menu);
    }

}
