/*
 * Shows a list of folders mixed with native ad rows in a RecyclerView. Each FolderItem's viewType
 * picks the row. A value of 1 gives a folder row with its name and video count, and any other
 * value gives an ad row that AdManager fills. Tapping a folder row builds an intent for
 * VideoListActivity carrying the folder's id and name. That activity is started only from the
 * callback AdManager runs after its interstitial step.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.model.FolderItem;
import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.activity.VideoListActivity;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public final List<FolderItem> folders;

    public FolderAdapter(Activity activity, List<FolderItem> folders, int screenWidth) {
        this.activity = activity;
        this.folders = folders;
    }


    @Override
    public int getItemViewType(int position) {

        if (folders.get(position).viewType == 1) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (type == 1) {
            return new FolderHolder(inflater.inflate(R.layout.item_folder, parent, false));
        } else if (type == 2) {
            return new AdHolder(inflater.inflate(R.layout.native_ad, parent, false));
        }
        // Reached only for a type other than 1 or 2. getItemViewType maps every item to one of
        // those two, so its types never get here.
        throw new RuntimeException("The type has to be ONE or TWO");


    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == 1) {
            FolderHolder holder = (FolderHolder) viewHolder;

            // Saved so the card's click handler, which is set once in the constructor, knows which
            // folder this recycled row shows now.
            holder.position = position;
            holder.nameView.setText(folders.get(position).name);
            // count is a string, and only exactly "1" gives the singular: "1" shows "1 Video" and
            // "12" shows "12 Videos".
            if (folders.get(position).count.equals("1")) {
                holder.countView.setText(folders.get(position).count + " Video");
            } else {
                holder.countView.setText(folders.get(position).count + " Videos");
            }

        } else {
            AdHolder adHolder = (AdHolder) viewHolder;
            // Each bind asks AdManager to fill this row's container and title with a native ad.
            AdManager.getInstance(activity).showNativeAd(adHolder.adContainer, adHolder.adTitle, AdManager.admobNativeId, AdManager.adxNativeId);

        }
    }

    public class FolderHolder extends RecyclerView.ViewHolder {

        public final LinearLayout card;
        public final TextView nameView;
        public final TextView countView;
        public int position;

        public FolderHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            countView = view.findViewById(R.id.duration);
            card = view.findViewById(R.id.card);

            // One listener per holder reads position at click time rather than capturing it, so it
            // follows rebinds of the row.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(activity.getApplicationContext(), VideoListActivity.class);
                    intent.putExtra("id", getOuter().folders.get(position).id);
                    intent.putExtra("name", getOuter().folders.get(position).name);

                    // The activity is started inside onFinished, so the folder screen opens only
                    // once AdManager calls back.
                    AdManager.getInstance(activity).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                        @Override
                        public void onFinished() {
                            activity.startActivity(intent);
                        }
                    });


                }
            });
        }

        private FolderAdapter getOuter() {
            return FolderAdapter.this;
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {

        public LinearLayout adContainer;
        public TextView adTitle;


        public AdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.ads1);
            adTitle = view.findViewById(R.id.tvads1);
        }
    }
}
