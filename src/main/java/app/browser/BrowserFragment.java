/*
 * Runs the in-app browser screen. It shows one BrowserTab inside a container and switches between
 * that page and a home-page layout with search and shortcut tiles. onCreateView reads preferences,
 * puts the URL bar into the action bar, wires views in initViews, then picks or creates the
 * current tab from the shared BrowserMainActivity.tabs list and its selectedTab index. The static
 * webView, pendingDownloadUrl and isDownloadPending fields are reached from outside this class and
 * are cleared in onDestroyView. A download goes one of two ways: numeric vimeo.com links go to
 * VimeoConfigTask, which lists qualities in a dialog, and other links ask for a file name and go
 * through startDownload, which checks storage permission and duplicates before starting
 * Downloader_service.
 */
package app.browser;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdManager;
import app.callbacks.BrowserNavigator;
import app.dialogs.InfoDialog;
import app.util.VimeoApi;
import app.browser.tabs.BrowserTab;
import app.browser.model.DownloadItem;
import app.vimeo.VimeoConfig;

import com.google.android.material.snackbar.Snackbar;
import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;
import com.altania.allstorystatussaver.browser.Activities.HistoryActiivity;
import com.altania.allstorystatussaver.browser.Service.Downloader_service;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class BrowserFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, BrowserNavigator {
    /**
     * The tab shown right now. It is static, so it outlives this fragment instance until
     * onDestroyView sets it to null. It always holds an entry of BrowserMainActivity.tabs once
     * onCreateView has run.
     */
    public static BrowserTab webView;
    public ProgressBar pageProgressBar;
    public FrameLayout webViewContainer;
    public RelativeLayout downloadButton;

    /**
     * Pending download state. This class reads pendingDownloadUrl in the arrow-button listener and
     * clears both fields, and hides downloadButton, after every download attempt and in
     * onDestroyView.
     */
    public static boolean isDownloadPending;
    public static String pendingDownloadUrl;
    public LinearLayout homePageLayout;
    public ImageButton stopRefreshButton, downloadArrowButton;
    public EditText urlEditText;
    /**
     * Loaded from the "HomePageKey" preference and kept current by onSharedPreferenceChanged.
     * showHomePage loads about:blank instead and does not read this value.
     */
    public static String homePageUrl = "https://www.google.com";
    /**
     * Parsed from the string preference "downloadLimitKey", which defaults to "1".
     */
    public static int downloadLimit = 1;
    public Context context;
    public MenuItem switchTabItem;
    public View rootView;
    public View searchActionView;
    /**
     * Link saved while storage permission is requested, so onRequestPermissionsResult can retry
     * the download after a grant.
     */
    public String pendingPermissionUrl = null;
    /**
     * These flags are set only when onCreateView reattaches an existing tab, which is treated as
     * already loaded.
     */
    public boolean isPageLoaded = false,isPageLoading=false;

    /**
     * Builds the screen in a fixed order: preferences, action-bar URL bar, views, tab selection, a
     * one-shot link from the arguments, then the download-arrow listener. The tab must be chosen
     * before the final setCurruntInstanceOfBrowserFragment call, because that call uses webView.
     */
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String limit=sharedPref.getString("downloadLimitKey","1");
        // The limit is stored as text. For example, "3" gives downloadLimit 3; a value that is not
        // a number makes Integer.parseInt throw NumberFormatException.
        if(limit!=null)downloadLimit=Integer.parseInt(limit);
        homePageUrl=sharedPref.getString("HomePageKey","https://www.google.com");
        // Keeps homePageUrl current while this view exists; the listener is removed again in
        // onDestroyView.
        sharedPref.registerOnSharedPreferenceChangeListener(this);
        rootView=inflater.inflate(R.layout.browser_fragment_browse, container, false);
        Bundle args=getArguments();
        setHasOptionsMenu(true);
        // The cast needs an AppCompatActivity host that has a support action bar. The bar is made
        // transparent and title-less so the custom URL bar fills it.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // The URL bar views are looked up in this action-bar layout, so it must be inflated before
        // initViews runs.
        searchActionView = mInflater.inflate(R.layout.browser_search_layout_in_action_bar, null);
        actionBar.setCustomView(searchActionView);
        actionBar.setDisplayShowCustomEnabled(true);
        // Loads a native ad into the ads1 and tvads1 views of this layout.
        AdManager.getInstance(getActivity()).showNativeAd(rootView.findViewById(R.id.ads1),rootView.findViewById(R.id.tvads1),AdManager.admobNativeId,AdManager.adxNativeId);
        initViews(rootView);
        // There are three cases: no tab list yet, an empty list, or existing tabs. The first two
        // create one blank tab and show the home page, unless a new tab is asked for.
        boolean newTabAsked = args != null && args.getBoolean("addNewTab", false);
        // A null list plus a new-tab request becomes an empty list. This sends control past the
        // next two branches into the else branch, which appends the requested tab. For example,
        // with tabs == null and addNewTab true, the list ends up as one new tab with selectedTab
        // 0.
        if (BrowserMainActivity.tabs == null && newTabAsked) BrowserMainActivity.tabs = new ArrayList<>();
        if (BrowserMainActivity.tabs == null) {
            BrowserMainActivity.tabs = new ArrayList<>();
            BrowserMainActivity.tabs.add(createBrowserTab());
            webView = BrowserMainActivity.tabs.get(0);
            webViewContainer.addView(webView, 0);
            webViewContainer.setVisibility(View.GONE);
            homePageLayout.setVisibility(View.VISIBLE);
            showHomePage();
        } else if (BrowserMainActivity.tabs.size() == 0 && !newTabAsked) {    // no tab left in the list
            webViewContainer.removeView(webView);
            webView = createBrowserTab();
            BrowserMainActivity.tabs.add(webView);
            BrowserMainActivity.selectedTab = BrowserMainActivity.tabs.indexOf(webView);
            webViewContainer.addView(webView, 0);
            webViewContainer.setVisibility(View.GONE);
            homePageLayout.setVisibility(View.VISIBLE);
            showHomePage();
        } else {
            // The new tab goes at the end of the list and becomes the selected one. For example,
            // with two tabs open it gets index 2. With a "url" argument it loads that address;
            // otherwise the home page is shown.
            if (args!=null && args.containsKey("addNewTab") && args.getBoolean("addNewTab", false)) {          // add a new tab when the arguments ask for one
                webViewContainer.removeView(webView);
                webView = createBrowserTab();
                BrowserMainActivity.tabs.add(webView);
                BrowserMainActivity.selectedTab = BrowserMainActivity.tabs.indexOf(webView);
                webViewContainer.addView(webView, 0);
                webView.requestFocus();
                if(args.containsKey("url")) {
                    String url=args.getString("url");
                    webView.loadUrl(url);
                }
                else {webViewContainer.setVisibility(View.GONE);
                    homePageLayout.setVisibility(View.VISIBLE);
                    showHomePage();
                }
            }
            // Every path through this branch re-reads the tab from selectedTab, so selectedTab
            // must be a valid index into tabs here.
            webView=BrowserMainActivity.tabs.get(BrowserMainActivity.selectedTab);
            // A view can have only one parent, and the tab may still belong to the container of an
            // earlier view of this fragment. It is detached first, because addView would throw
            // IllegalStateException otherwise.
            if (webView.getParent() != null) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
            }
            stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
            isPageLoading=false;
            isPageLoaded = true;
            webViewContainer.addView(webView, 0);
            try {
                // A blank tab shows the home layout; any other tab puts its address in the URL
                // bar. getOriginalUrl can be null before anything has loaded, and the exception
                // that follows is caught, so the URL bar is left as it was.
                if (webView.getOriginalUrl().equals("about:blank")) {
                    webViewContainer.setVisibility(View.GONE);
                    homePageLayout.setVisibility(View.VISIBLE);
                    showHomePage();
                } else {
                    urlEditText.setText(webView.getUrl());
                }
            } catch (Exception e) {
            }
        }

       // load the url handed over in the arguments once
       if(VimeoApi.pendingRequests>0) {
           // getArguments() must be non-null when the counter is positive. The counter is set to 0
           // before loading, so a later onCreateView does not load the "key" link again.
           String url = getArguments().getString("key");
           VimeoApi.pendingRequests=0;
           if(url!=null) {
               // formatUrl turns plain text into a search link and adds a scheme to bare addresses
               // before the page is shown.
               loadUrlAndShow(formatUrl(url));
               if (!webViewContainer.isShown()) webViewContainer.setVisibility(View.VISIBLE);
               if (homePageLayout.isShown()) {
                   homePageLayout.setVisibility(View.GONE);
                   ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                   webView.requestFocus();
               }
           }
       }




        // Starts a download of pendingDownloadUrl, but only when the device reports a connected
        // active network.
        downloadArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if(activeNetwork!=null&&activeNetwork.isConnected()){
                    if (pendingDownloadUrl != null) {
                        // lastSegment is the last path segment. For example, ".../watch/12345" gives
                        // "12345".
                        String lastSegment = pendingDownloadUrl.substring(pendingDownloadUrl.lastIndexOf("/") + 1);
                        if (pendingDownloadUrl.contains("vimeo.com")) {
                            if (lastSegment.matches("\\d+")) {
                                new VimeoConfigTask().execute(pendingDownloadUrl);
                            }
                            return;
                        }
                        // A bottom sheet-style dialog that can't be cancelled and asks for the
                        // file name. Only its two buttons close it.
                        final Dialog dialog1;
                        dialog1 = new Dialog(getActivity());
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog1.setContentView(R.layout.browser_download_dialog);
                        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        dialog1.getWindow().setGravity(Gravity.BOTTOM);
                        dialog1.setCancelable(false);
                        dialog1.show();

                        final EditText nameEdit = dialog1.findViewById(R.id.down_edit);
                        final TextView downloadButton = dialog1.findViewById(R.id.pop_download_btn);
                        TextView cancel = dialog1.findViewById(R.id.pop_cancel);
                        nameEdit.setMaxLines(1);
                        nameEdit.setSingleLine();
                        nameEdit.setHorizontallyScrolling(true);
                        String defaultName = URLUtil.guessFileName(pendingDownloadUrl, null, MimeTypeMap.getFileExtensionFromUrl(pendingDownloadUrl));
                        // The extension is cut off the guessed name so the user edits only the
                        // base name. For example, "clip.mp4" becomes "clip".
                        defaultName = defaultName.subSequence(0, defaultName.lastIndexOf("."))+"";
                        nameEdit.setText(defaultName);
                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty name shows a toast and still downloads, passing "" so
                                // startDownload adds no videoName extra. Any other name has its
                                // dots replaced, so "my.clip" is sent as "my-clip".
                                String name = nameEdit.getText().toString().trim();
                                if (name == null || TextUtils.isEmpty(name)) {
                                    Toast.makeText(context, "Empty name cannot be Applied", Toast.LENGTH_SHORT).show();
                                    startDownload(pendingDownloadUrl,"");
                                }
                                else startDownload(pendingDownloadUrl, name.replace(".", "-"));
                                dialog1.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                    } else
                        Toast.makeText(context, "Something went Wrong Try again", Toast.LENGTH_SHORT).show();
                }else Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
            }
        });
        // Hands the tab chosen above this fragment instance; it must run after tab selection so
        // the shown tab receives it.
        webView.setCurruntInstanceOfBrowserFragment(this);
        return rootView;
    }
    /**
     * Shows the tips dialog on each start while the tips_seen_key entry is missing from the
     * down_pref preferences. context was set in initViews during onCreateView, which runs before
     * onStart.
     */
    public void onStart() {
        super.onStart();
        if (getActivity().getSharedPreferences(getResources().getString(R.string.down_pref), Context.MODE_PRIVATE).contains(getString(R.string.tips_seen_key))) {

        } else {
            final Dialog tipsDialog;
            tipsDialog = new Dialog(context);
            tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipsDialog.setContentView(R.layout.browser_no_ytpopup);
            tipsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            tipsDialog.getWindow().setGravity(Gravity.CENTER);
            tipsDialog.setCancelable(false);
            tipsDialog.show();
            TextView dismiss=tipsDialog.findViewById(R.id.gotit);
            // The dialog can't be cancelled, so TipsDismissListener on the "got it" view is the
            // only way to close it.
            dismiss.setOnClickListener(new TipsDismissListener(this,tipsDialog));
        }
    }
    /**
     * Passes the pause on to the current tab. The null check covers the time after onDestroyView.
     */
    public void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }
    /**
     * Passes the resume on to the current tab, mirroring onPause.
     */
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }
    /**
     * Every handled item returns false, apart from the home item when the tab is already blank,
     * which returns true without changing anything.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_browser_Home_page:
                if(webView!=null) {
                    // Only a tab that is not already on about:blank is switched to the home
                    // layout, and the URL bar is cleared.
                    if (!"about:blank".equals(webView.getOriginalUrl())) {
                        webViewContainer.setVisibility(View.GONE);
                        homePageLayout.setVisibility(View.VISIBLE);
                        showHomePage();
                        urlEditText.setText("");
                    } else return true;
                }
                else Toast.makeText(context,"Something went Wrong Reload the page",Toast.LENGTH_SHORT).show();
                return false;
            case R.id.nav_browser_add_new_tab:
                // Same steps as the new-tab branch in onCreateView. invalidateOptionsMenu makes
                // onPrepareOptionsMenu run again so the tab-count icon shows the new size.
                webViewContainer.removeView(webView);
                webView = createBrowserTab();
                BrowserMainActivity.tabs.add(webView);
                BrowserMainActivity.selectedTab = BrowserMainActivity.tabs.indexOf(webView);
                webViewContainer.addView(webView, 0);
                webView.requestFocus();
                webViewContainer.setVisibility(View.GONE);
                homePageLayout.setVisibility(View.VISIBLE);
                showHomePage();
                getActivity().invalidateOptionsMenu();
                return false;
            case R.id.nav_browser_history:
                Intent intent = new Intent(context, HistoryActiivity.class);
                startActivity(intent);
                // the history screen starts its own browser when it leaves
                getActivity().finish();
                return false;
            case R.id.nav_browser_forward:
                if (webView != null && webView.canGoForward())
                    webView.goForward();
                else
                    Toast.makeText(context, "Already on last page", Toast.LENGTH_SHORT).show();
                return false;
            case R.id.nav_browser_desktop_version:
                // The item's checked state chooses between the two user-agent strings. reload()
                // makes the page load again with the new one.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    webView.getSettings().setUserAgentString
                            ("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1");
                } else {
                    item.setChecked(false);
                    webView.getSettings().setUserAgentString
                            ("Mozilla/5.0 (Linux; Android 5.0; Nexus 5 Build/LPX13D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.102 Mobile Safari/537.36");
                }
                webView.reload();
                return false;
            case R.id.nav_switch_tab: {
                // Replaces this fragment with the tab chooser. That destroys this view, and
                // onDestroyView then clears the static tab reference.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                transaction.replace(R.id.fragment_container, new ChooseTabsFragment());
                transaction.commit();
                return false;
            }
            default:
                return false;
        }
    }
    public void onPrepareOptionsMenu(Menu menu) {
        if(webView!=null) {
           if (webView.getSettings().getUserAgentString() == "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1") {
               MenuItem desktopSite = menu.findItem(R.id.nav_browser_desktop_version);
               desktopSite.setChecked(true);
           }
       }
        // Overflow menus built by MenuBuilder hide item icons by default. The hidden
        // setOptionalIconsVisible method is called through reflection to show them, and any
        // failure is only logged.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                Log.e(BrowserFragment.class.getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
            }
        }
        // Tab counts 0 to 9 each have their own icon, and 10 or more share one. For example, 12
        // tabs show ic_tab_9plus. If tabs is null, the icon is left as it is.
        switchTabItem = menu.findItem(R.id.nav_switch_tab);
        if (BrowserMainActivity.tabs != null)
            switch (BrowserMainActivity.tabs.size()) {
                case 0:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.browser_tab_blank));
                    break;
                case 1:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_1));
                    break;
                case 2:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_2));
                    break;
                case 3:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_3));
                    break;
                case 4:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_4));
                    break;
                case 5:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_5));
                    break;
                case 6:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_6));
                    break;
                case 7:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_7));
                    break;
                case 8:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_8));
                    break;
                case 9:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9));
                    break;
                default:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9plus));
                    break;
            }
    }

    @Override
    public void onDestroyView() {
        webView = null;
        isDownloadPending = false;
        downloadButton.setVisibility(View.GONE);
        pendingDownloadUrl = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }
    public String formatUrl(String url) {
        String fullUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            fullUrl = "http://" + url;
        }
        if (Patterns.WEB_URL.matcher(fullUrl).matches()) {
            return fullUrl;
        }
        // not a web address: search for the typed text
        return "https://www.google.com/search?q=" + Uri.encode(url);
    }
    /**
     * The new tab is bound to the host activity and this fragment. The caller adds it to the tab
     * list and the container.
     */
    public BrowserTab createBrowserTab() {
        BrowserTab tab = new BrowserTab(getActivity(), this);
        return tab;
    }
    /**
     * Loads url into the current tab and swaps the home layout for the page view. The progress bar
     * starts at 10 and the action bar is shown again. webView must be set before this is called.
     */
    public void loadUrlAndShow(String url)
    {
        try {
            webView.loadUrl(url);
            webView.requestFocus();
            urlEditText.setText(url);
            pageProgressBar.setVisibility(View.VISIBLE);
            pageProgressBar.setProgress(10);
            homePageLayout.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        } catch (Exception e) {
            webView.loadUrl(url);
            webView.requestFocus();
            urlEditText.setText(url);
            pageProgressBar.setVisibility(View.VISIBLE);
            pageProgressBar.setProgress(10);
            homePageLayout.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }
    public void showHomePage(){
        // Loads about:blank unless the tab is already there, so a tab that is already blank is not
        // reloaded. Hiding the action bar leaves the home layout's own search field as the only
        // input.
        if(webView.getOriginalUrl()==null || !webView.getOriginalUrl().equals("about:blank"))
        webView.loadUrl("about:blank");
        pageProgressBar.setVisibility(View.GONE);
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        ImageView chooseTab=homePageLayout.findViewById(R.id.ib_home_page_tabs);
        // Same count-to-icon mapping as onPrepareOptionsMenu, here for the home layout's tab
        // button.
        if(BrowserMainActivity.tabs!=null) {
            switch (BrowserMainActivity.tabs.size()) {
                case 0:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.browser_tab_blank));
                    break;
                case 1:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_1));
                    break;
                case 2:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_2));
                    break;
                case 3:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_3));
                    break;
                case 4:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_4));
                    break;
                case 5:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_5));
                    break;

                case 6:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_6));
                    break;
                case 7:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_7));
                    break;
                case 8:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_8));
                    break;
                case 9:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9));
                    break;
                default:
                    chooseTab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9plus));
                    break;
            }
        }
        // Listeners are set again on every call, each replacing the previous one, so calling
        // showHomePage repeatedly does not stack handlers.
        chooseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                transaction.replace(R.id.fragment_container, new ChooseTabsFragment());
                transaction.commit();
            }
        });
        ImageView menu=homePageLayout.findViewById(R.id.ib_home_page_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               PopupMenu popupMenu=new PopupMenu(context,view);
                popupMenu.getMenuInflater().inflate(R.menu.browser_options_menu2,popupMenu.getMenu());
                popupMenu.show();
                // The popup uses the same menu resource as the options menu; its clicks go to
                // PopupMenuItemListener with this fragment.
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(BrowserFragment.this));

            }
        });
                final   EditText searchEdit=homePageLayout.findViewById(R.id.et_home_page_seach);
        searchEdit.setText("");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the Go action is handled. Other actions return false so the system handles
                // them. After Go, the keyboard is hidden and true is returned even when nothing
                // was loaded.
                if(i==EditorInfo.IME_ACTION_GO) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (!(activeNetwork != null && activeNetwork.isConnected())) {
                        // The snackbar stays up until it is dismissed, because it is made with
                        // LENGTH_INDEFINITE.
                        Snackbar.make(textView, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).show();
                    } else {
                        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                            String url = searchEdit.getText().toString().trim();
                                loadUrlAndShow(formatUrl(url));
                                if (!webViewContainer.isShown())
                                    webViewContainer.setVisibility(View.VISIBLE);
                                if (homePageLayout.isShown()) {
                                    homePageLayout.setVisibility(View.GONE);
                                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                                    webView.requestFocus();
                                }
                        } else
                            Toast.makeText(context, "please put the  URL first", Toast.LENGTH_SHORT).show();
                    }
                } else return false;
                    hideKeyboard(searchEdit);
                    searchEdit.clearFocus();
                return true;
            }
        });
        urlEditText.setText("");
        // Each shortcut tile loads a fixed site once the interstitial step calls onFinished.
        homePageLayout.findViewById(R.id.ll_home_page_fb).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The page loads only from onFinished, once the ad step has completed.
                AdManager.getInstance(getActivity()).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                    @Override
                    public void onFinished() {
                        loadUrlAndShow("https://www.facebook.com/");
                    }
                });

            }
        });
             homePageLayout.findViewById(R.id.ll_home_page_insta).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                AdManager.getInstance(getActivity()).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                    @Override
                    public void onFinished() {
                        loadUrlAndShow("https://www.instagram.com/");
                    }
                });
            }
        });
        homePageLayout.findViewById(R.id.ll_home_page_vimeo).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                AdManager.getInstance(getActivity()).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                    @Override
                    public void onFinished() {
                        loadUrlAndShow("https://vimeo.com/watch/");
                    }
                });
            }
        });
    }
    /**
     * searchActionView must already be inflated, because the URL field and stop/refresh button
     * live in the action-bar layout and not in rootView. context is set here and used later by
     * listeners and onStart.
     */
    private void initViews(View rootView) {
        context = getActivity();
        urlEditText = searchActionView.findViewById(R.id.et_url_to_load);
        webViewContainer = rootView.findViewById(R.id.web_view_container);
        pageProgressBar = rootView.findViewById(R.id.pb_page_loading);
        stopRefreshButton = searchActionView.findViewById(R.id.ib_browse_search_stop_refresh_clear);
        downloadButton = rootView.findViewById(R.id.download_btn);
        downloadArrowButton = rootView.findViewById(R.id.download_btn_arrow);
        homePageLayout=rootView.findViewById(R.id.layout_browser_home_page);
        // Both listeners receive this fragment instance.
        stopRefreshButton.setOnClickListener(new ReloadStopListener(this));
        urlEditText.setOnEditorActionListener(new UrlEditorListener(this));

    }
    /**
     * Starts Downloader_service for url, or asks for storage permission first. A url already in
     * Downloader_service.downloadingUrls, compared with TextUtils.equals, only shows a toast. The
     * labeled break leaves the whole check at the first match.
     */
    public void startDownload(String url,String name){
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> downloadingUrls=Downloader_service.downloadingUrls;
            boolean flag=true;
            loop:if(downloadingUrls!=null) {
                for (String temp : downloadingUrls) {
                    if (TextUtils.equals(temp, url)) { Toast.makeText(context, "this file is Already downlaoding", Toast.LENGTH_SHORT).show();
                        flag = false;
                        break loop;
                    }
                }
            }
            if(flag) {
                Intent intent = new Intent(getActivity(), Downloader_service.class);
                // The name extra is sent only when a name was given; "key" always carries the
                // link.
                if(!name.isEmpty())intent.putExtra("videoName", name);
                intent.putExtra("key", url);
                getActivity().startService(intent);
                Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without permission the link is kept in pendingPermissionUrl. Then either a rationale
            // dialog is shown, or READ and WRITE storage permission are requested under code 1000,
            // which onRequestPermissionsResult matches.
            pendingPermissionUrl = url;
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogDark);
                builder.setTitle("Write Permittion required").setMessage("To write downlaoded Video in storage we need write permittions");
                builder.setPositiveButton("ok", new PermissionRationaleOkListener(this));
                builder.setNegativeButton("cancel", new PermissionRationaleCancelListener(this));
                builder.create().show();
            } else
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
        // Runs on every path, including when permission was only requested. The link survives that
        // case in pendingPermissionUrl.
        pendingDownloadUrl = null;
        isDownloadPending = false;
        downloadButton.setVisibility(View.GONE);
    }
    /**
     * The same menu resource backs the home layout's popup menu.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.browser_options_menu2, menu);
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            // grantResults[0] is the result for READ_EXTERNAL_STORAGE, because it is listed first
            // in the request. The retry passes an empty name, so any name typed earlier is not
            // used.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingPermissionUrl != null)
                    startDownload(pendingPermissionUrl,"");
            } else Toast.makeText(context, "Permition Denied", Toast.LENGTH_SHORT).show();
        }
    }
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key){
        // Only the home-page key is followed here. A changed download limit is read again only in
        // the next onCreateView.
        if(key.equals("HomePageKey")) {
            homePageUrl = sharedPreferences.getString("HomePageKey",homePageUrl);
        }
    }
    public void hideKeyboard(EditText editTxt){
        InputMethodManager manager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the field is attached to a window, because there is no
        // window token otherwise.
        if(editTxt.getWindowToken()!=null){
            manager.hideSoftInputFromWindow(editTxt.getWindowToken(),0);
        }
    }
    /**
     * Looks up the download qualities of a vimeo link off the main thread. onPreExecute shows a
     * progress dialog that can't be cancelled, doInBackground fetches the player config, and
     * onPostExecute dismisses the dialog and lists one row per quality.
     */
    public class VimeoConfigTask extends AsyncTask {
        public ProgressDialog progressDialog;
        public final BrowserFragment browser = BrowserFragment.this;

        @Override
        public Object doInBackground(Object[] params)
        {
            String videoId =((String) params[0]).substring(((String) params[0]).lastIndexOf("/") + 1);
            String uri = "https://player.vimeo.com/video/" + videoId + "/config";
            VimeoConfig vimeoConfig;
            {
                try {
                    vimeoConfig = VimeoApi.fetchConfig(uri);
                } catch (IOException e) {
                    // A failed fetch returns null, which onPostExecute reports with a toast.
                    vimeoConfig = null;
                    e.printStackTrace();
                }
            }
            return vimeoConfig;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        public void onPostExecute(Object o) {
            // The progress dialog is dismissed before either outcome is handled.
            final VimeoConfig config=(VimeoConfig) o;
            progressDialog.dismiss();
            if(config!=null) {

                final InfoDialog dialog = new InfoDialog(getActivity(),R.style.SheetDialog);

                dialog.setTitle(config.title);
                ViewGroup layout2 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.browser_vimeo_alert_dialogue_layout, null);
                dialog.setContentView(layout2);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                // Each quality row starts its own FileSizeTask to fill in the size later and shows
                // a placeholder until then. A click on the row goes to DownloadClickListener with
                // that item, the video title and the dialog. The icon is made not clickable so
                // touches reach the row.
                for (int i = 0; i < config.items.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.browser_vimeo_dialogue_list_item, null);
                    DownloadItem item = config.items.get(i);
                    new FileSizeTask(VimeoConfigTask.this,linearLayout).execute(new String[]{item.url});
                    TextView textView1 = linearLayout.findViewById(R.id.tv_pixel_quality);
                    textView1.setText(item.quality);
                    TextView textView = linearLayout.findViewById(R.id.tv_video_size);
                    textView.setText("fetching file size..");
                    linearLayout.setOnClickListener(new DownloadClickListener(VimeoConfigTask.this,item,config.title,dialog));
                    ImageView imageView = linearLayout.findViewById(R.id.ib_download_video);
                    imageView.setClickable(false);
                    layout2.addView(linearLayout);
                }
                dialog.show();
            }
            else {
                Toast.makeText(context,"Something went wrong please Try again.",Toast.LENGTH_SHORT).show();
            }
            // Clears the pending download state whether or not the config arrived, as
            // startDownload does.
            pendingDownloadUrl = null;
            isDownloadPending = false;
            downloadButton.setVisibility(View.GONE);
            super.onPostExecute(o);
        }

    }

}
