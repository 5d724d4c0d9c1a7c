/*
 * Feeds a RecyclerView with a mix of media items and native-ad slots, choosing the row layout from
 * each item's viewType field. Image rows load their file path through Glide with full disk
 * caching. When tapped, an image row hands the separate imageList to FullImageActivity through a
 * static field and passes the tapped item's index within that list as the position extra. The
 * launch waits for the AdManager interstitial callback. Ad rows request their native ad once, when
 * the holder is created, rather than on each bind.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.activity.FullImageActivity;

import java.util.List;

import app.ads.AdManager;
import app.model.MediaItem;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;

    public List<MediaItem> items;
    public List<MediaItem> imageList;

    public GalleryAdapter(Activity activity, List<MediaItem> items, List<MediaItem> imageList) {
        this.activity = activity;
        this.items = items;
        this.imageList = imageList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any viewType other than 1, such as 0 or 3, is reported as type 2, so every non-image
        // item becomes an ad row and onCreateViewHolder only ever receives 1 or 2.
        if (items.get(position).viewType == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 1) {
            return new ImageViewHolder(inflater.inflate(R.layout.item_wpimage, parent, false));
        } else if (viewType == 2) {
            return new AdsViewHolder(inflater.inflate(R.layout.native_ad, parent, false));
        } else {
            throw new RuntimeException("The type has to be ONE or TWO");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Ad rows need no binding here because their content is requested in the AdsViewHolder
        // constructor.
        if (holder.getItemViewType() == 1) {
            final ImageView imageView = holder.itemView.findViewById(R.id.wtsupImage);


            Glide.with(activity).load(items.get(position).path)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FullImageActivity.images = imageList;
                    final Intent intent = new Intent(activity, FullImageActivity.class);
                    // indexOf locates the tapped item in imageList by equality; if it is not in
                    // that list, the extra is -1.
                    intent.putExtra("position", imageList.indexOf(items.get(position)));
                    // The activity is started only from onFinished, so the full-screen view opens
                    // after the interstitial step reports completion.
                    AdManager.getInstance(activity).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                        @Override
                        public void onFinished() {
                            activity.startActivity(intent);
                        }
                    });

                }
            });
        }

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View view) {
            super(view);
        }
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout adContainer;
        public TextView adTitle;

        public AdsViewHolder(View v) {
            super(v);
            adContainer = v.findViewById(R.id.ads1);
            adTitle = v.findViewById(R.id.tvads1);


            // Because this runs in the constructor, a recycled ad holder keeps the ad it first
            // loaded instead of requesting one per position.
            AdManager.getInstance(activity).showNativeAd(adContainer, adTitle,
                    AdManager.admobNativeId,
                    AdManager.adxNativeId);

        }
    }


}
