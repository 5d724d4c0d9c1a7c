/*
 * Shows each tab of the shared list, held by reference, as a card with its title and URL. A tab
 * that has loaded nothing, or is on about:blank, is shown as "Home page" with an empty URL. A tap
 * first writes the card's position to the static BrowserMainActivity.selectedTab and then sends
 * the "tabChoosed" broadcast.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import java.util.ArrayList;

import app.browser.tabs.BrowserTab;

/**
 * The open tabs as cards; a tap makes that tab the current one and broadcasts "tabChoosed".
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {
    public final ArrayList<BrowserTab> tabs;

    public TabAdapter(ArrayList<BrowserTab> tabs) {
        this.tabs = tabs;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        BrowserTab tab = tabs.get(position);
        // getUrl is null before the tab has loaded anything, so the null case is treated the same
        // as the blank page.
        boolean home = tab.getUrl() == null || tab.getUrl().equals("about:blank");
        holder.title.setText(home ? "Home page" : tab.getTitle());
        holder.url.setText(home ? "" : tab.getUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the card is tapped rather than at bind time, so it
                // stays correct after items shift. It is -1 (NO_POSITION) if the holder was
                // removed.
                BrowserMainActivity.selectedTab = holder.getAdapterPosition();
                // The broadcast goes out after selectedTab is set, so a receiver reading that
                // field sees the tapped tab.
                v.getContext().sendBroadcast(new Intent("tabChoosed"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        final TextView title, url;

        TabHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_tab_title);
            url = itemView.findViewById(R.id.tv_tab_url);
        }
    }
}
