/*
 * Shows a grid of theme images from a list of drawable resource ids, with ad rows mixed in. An
 * entry equal to 3333 becomes view type 1, an ad row that AdManager fills. Every other entry is an
 * image row showing that resource. The image row whose position equals the stored "isBackground"
 * index shows its overlay layout. Tapping an image hands its adapter position to a
 * ThemeSelectAction, which runs through AdManager's interstitial step.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads2.BackgroundImages;
import app.listener.ThemeSelectAction;
import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.activity.ThemeListActivity;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ThemeListener listener;
    public ArrayList<Integer> themes;


    public ThemeAdapter(Activity activity, ThemeListener listener, ArrayList<Integer> themes) {
        this.activity = activity;
        this.listener = listener;
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The boxed Integer is unboxed for ==, so this compares values, not references.
        if (themes.get(position) == 3333)
            return 1;
        else
            return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new ThemeAdHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad, parent, false));
        } else {
            return new ThemeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_imagelist, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0) {
            ThemeHolder themeHolder = (ThemeHolder) holder;
            // Each non-ad entry is used directly as the drawable resource to display.
            themeHolder.image.setImageResource(this.themes.get(position));
            // A new BackgroundImages is built on every bind. The stored int, read with default 0,
            // marks the selected position, so with nothing stored the first row shows its overlay.
            if (new BackgroundImages(this.activity).preferences.getInt("isBackground", 0) == position) {
                themeHolder.layout.setVisibility(View.VISIBLE);
            } else {
                themeHolder.layout.setVisibility(View.GONE);
            }
        } else {
            ThemeAdHolder adHolder = (ThemeAdHolder) holder;
            AdManager.getInstance(activity).showNativeAd(adHolder.adContainer, adHolder.adTitle, AdManager.admobNativeId, AdManager.adxNativeId);
        }
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout layout;

        public ThemeHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.ivScreen);
            this.layout = itemView.findViewById(R.id.layoutShow);
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeListener themeListener = ThemeHolder.this.getOuter().listener;
                    // getAdapterPosition gives the row's position at tap time, which can differ
                    // from the position it was bound at.
                    int position = ThemeHolder.this.getAdapterPosition();
                    // The listener passed to the constructor must be a ThemeListActivity, or this
                    // cast throws ClassCastException.
                    ThemeListActivity themeActivity = (ThemeListActivity) themeListener;
                    AdManager.getInstance(themeActivity).showInterstitialEvery(0, new ThemeSelectAction(themeActivity, position));
                }
            });
        }

        private ThemeAdapter getOuter() {
            return ThemeAdapter.this;
        }
    }

    /**
     * Declares no methods. It only carries the listener, which the click handler casts to
     * ThemeListActivity.
     */
    public interface ThemeListener {
    }

    public class ThemeAdHolder extends RecyclerView.ViewHolder {

        public LinearLayout adContainer;
        public TextView adTitle;

        public ThemeAdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.ads1);
            adTitle = view.findViewById(R.id.tvads1);

        }
    }
}
