/*
 * Lists video files in a RecyclerView with native ad rows mixed in, and lets the user play,
 * select, delete, rename, share, save or inspect them. The shown list, videos, can be a subset of
 * allVideos that VideoFilter swaps in. A plain tap plays from the full list. A long press starts
 * an ActionMode whose callback plays or deletes the rows recorded in selectedItems. selectionMode,
 * actionMode and selectedItems together hold the selection state, and ending the mode resets all
 * three. Each row's overflow menu opens bottom dialogs, or copies, shares or describes that single
 * file.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ads.AdManager;
import app.model.MediaItem;
import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.activity.ViewVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * When false, bind leaves the size and date views as the layout sets them.
     */
    public final Boolean showDetails;
    public final Activity activity;
    /**
     * Non-null only while the contextual bar is open. A long press creates it and
     * onDestroyActionMode sets it back to null.
     */
    public ActionMode actionMode;
    public boolean selectionMode = false;
    /**
     * The list being shown. Positions in selectedItems and in every holder index into this list,
     * not into allVideos.
     */
    public List<MediaItem> videos = new ArrayList<>();
    /**
     * The full list. Filtering reads from it, and a plain tap opens the player over it.
     */
    public ArrayList<MediaItem> allVideos;
    /**
     * Compared with "wtsupVideo" to choose between the save and properties menu items. It must be
     * non-null, since equals is called on it.
     */
    public String source;

    /**
     * Drives the contextual bar opened by a long press. Its menu offers play and delete over the
     * selected rows.
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // selection mode ended
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting all selection state and rebinding every row hides the checkboxes and
            // clears highlights.
            selectionMode = false;
            actionMode = null;
            selectedItems.clear();
            notifyDataSetChanged();
        }

        // menu item picked while items are selected
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();

            if (itemId != R.id.delete) {
                if (itemId != R.id.play) {
                    return false;
                }

                // SparseBooleanArray keeps its keys in ascending order, so the selected videos
                // reach the player in list order. With positions 4 and 1 selected, the player gets
                // item 1 then item 4 and starts at the first.
                ArrayList<MediaItem> selectedVideos = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    selectedVideos.add(videos.get(selectedItems.keyAt(i)));
                }
                // The player reads this static list rather than an intent extra, so it must be set
                // before the activity starts.
                ViewVideo.videoList = selectedVideos;

                Intent intent = new Intent(activity, ViewVideo.class);
                intent.putExtra("VideoPosition", 0);
                intent.putExtra("ListType", "video");
                intent.putExtra("AdsLoaded", "No");
                activity.startActivity(intent);

                // Finishing the mode runs onDestroyActionMode, which clears the selection only
                // after it has been copied out above.
                actionMode.finish();
                return true;
            }

            // Delete asks for confirmation first. Nothing is removed until OK is tapped, and
            // Cancel only dismisses, leaving the mode and selection as they were.
            final Dialog delete = new Dialog(activity);
            // A full-width sheet at the bottom.
            delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
            delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            delete.setContentView(R.layout.dialog_delete);
            delete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            delete.getWindow().setGravity(Gravity.BOTTOM);
            delete.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // For each selected item, its MediaStore row is removed by matching the _data
                    // column to the file's path. The file itself is then removed if it still
                    // exists.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        File file = new File(videos.get(selectedItems.keyAt(i)).path);
                        String[] selectionArgs = new String[]{file.getAbsolutePath()};
                        ContentResolver contentResolver = activity.getContentResolver();
                        Uri contentUri = MediaStore.Files.getContentUri("external");
                        contentResolver.delete(contentUri, "_data=?", selectionArgs);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Walks from the end so each removal leaves the lower indexes, still to be
                    // checked, unchanged. With positions 1 and 3 selected in five items, item 3
                    // goes first and item 1 still sits at index 1.
                    for (int i = videos.size() - 1; i > -1; i--) {
                        if (selectedItems.get(i)) {
                            videos.remove(i);
                        }
                    }
                    notifyDataSetChanged();
                    delete.dismiss();

                    // Finishing the mode last clears selectedItems, which both loops above still
                    // need.
                    actionMode.finish();
                }
            });
            delete.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    delete.dismiss();
                }
            });
            delete.show();
            return true;

        }

        // inflates the selection menu
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_menu, menu);
            // Returning true lets the action mode start.
            return true;
        }

        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells ActionMode the menu was not changed.
            return false;
        }
    };
    /**
     * Keyed by position in videos. Deselection deletes the key, so only true values stay and
     * size() is the number of selected rows.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();


    public VideoAdapter(Activity activity, List<MediaItem> videos, ArrayList<MediaItem> allVideos, int screenWidth, boolean showDetails, String source) {
        this.activity = activity;
        this.allVideos = allVideos;
        this.videos = videos;
        this.showDetails = showDetails;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only 1 maps to a video row; every other value maps to 2, the ad row.
        if (videos.get(position).viewType == 1) {
            return 1;
        } else {
            return 2;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Any type other than 2 gets a video row.
        if (type == 2) {
            return new VideoAdHolder(inflater.inflate(R.layout.native_ad, parent, false));
        }
        return new VideoHolder(inflater.inflate(R.layout.item_video_list, parent, false));


    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter bound to this adapter.
        return new VideoFilter(this);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {


        if (viewHolder.getItemViewType() == 1) {

            VideoHolder holder = (VideoHolder) viewHolder;

            // Stored so the holder's listeners, which are set once in its constructor, act on the
            // item this recycled row shows now.
            holder.position = position;
            holder.nameView.setText(videos.get(position).title);
            // Shows the name of the directory holding the file. The path must have a parent
            // directory, since getParentFile returns null otherwise.
            holder.folderView.setText(new File(videos.get(position).path).getParentFile().getName());
            holder.durationView.setText(videos.get(position).duration);
            if (showDetails) {
                holder.sizeView.setText(videos.get(position).fileSize);
                holder.dateView.setText(videos.get(position).date);
            }

            // Glide loads the thumbnail from the file path into the row's image view.
            Glide.with(activity).load(videos.get(position).path).into(holder.thumbnail);

            // INVISIBLE rather than GONE keeps both views' space, so rows don't shift when
            // selection mode toggles.
            if (selectionMode) {
                holder.menuButton.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.menuButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            // A position missing from selectedItems reads as false. Setting both states on every
            // bind keeps a recycled row from showing another row's check.
            if (selectedItems.get(position)) {
                viewHolder.itemView.setSelected(true);
                holder.checkBox.setChecked(true);
            } else {
                viewHolder.itemView.setSelected(false);
                holder.checkBox.setChecked(false);
            }

        } else {
            VideoAdHolder adHolder = (VideoAdHolder) viewHolder;
            AdManager.getInstance(activity).showNativeAd(adHolder.adContainer, adHolder.adTitle, AdManager.admobNativeId, AdManager.adxNativeId);
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final ImageView menuButton;
        public final CheckBox checkBox;
        public TextView nameView;
        public TextView durationView;
        public TextView folderView;
        public TextView sizeView;
        public TextView dateView;
        /**
         * Position last bound. Every listener below indexes videos and selectedItems with it.
         */
        public int position;
        public final VideoAdapter adapter = VideoAdapter.this;

        /**
         * The "%d selected" titles below are formatted in the default locale.
         */
        @SuppressLint("DefaultLocale")
        public VideoHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumb);
            menuButton = v.findViewById(R.id.extra);
            nameView = v.findViewById(R.id.name);
            durationView = v.findViewById(R.id.duration);
            folderView = v.findViewById(R.id.folderName);
            checkBox = v.findViewById(R.id.delete);
            sizeView = v.findViewById(R.id.size);
            dateView = v.findViewById(R.id.date);


            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!getOuter().selectionMode) {

                        // The player gets the full list, not the filtered one, so the start index
                        // is looked up in allVideos. A filtered row at position 0 that is item 4
                        // of allVideos opens the player at 4.
                        ViewVideo.videoList = getOuter().allVideos;

                        final Intent intent = new Intent(activity, ViewVideo.class);
                        intent.putExtra("VideoPosition", getOuter().allVideos.indexOf(getOuter().videos.get(position)));
                        intent.putExtra("ListType", "video");
                        intent.putExtra("AdsLoaded", "No");


                        // The player is started inside onFinished, so it opens only once AdManager
                        // calls back.
                        AdManager.getInstance(activity).showInterstitialEvery(0, new AdManager.AdFinishListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                            }
                        });
                        return;
                    } else if (getOuter().selectedItems.get(position)) {
                        v.setSelected(false);
                        checkBox.setChecked(false);
                        getOuter().selectedItems.delete(position);
                        if (getOuter().selectedItems.size() == 0) {
                            actionMode.finish();
                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        v.setSelected(true);
                        checkBox.setChecked(true);
                        getOuter().selectedItems.put(position, true);
                    }
                    // Shows the new count, for example "3 selected".
                    actionMode.setTitle(String.format("%d selected", selectedItems.size()));
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(getOuter().activity, menuButton);
                    popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());

                    // Outside "wtsupVideo" the save item is hidden and properties is shown. The
                    // other items are left as the menu resource defines them.
                    if(source.equals("wtsupVideo"))
                    {
                        popup.getMenu().findItem(R.id.save).setVisible(true);
                        popup.getMenu().findItem(R.id.properties).setVisible(false);
                    }
                    else{
                        popup.getMenu().findItem(R.id.save).setVisible(false);
                        popup.getMenu().findItem(R.id.properties).setVisible(true);
                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            Dialog dialog;

                            switch (item.getItemId()) {
                                case R.id.delete:
                                    dialog = new Dialog(getOuter().activity);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setContentView(R.layout.dialog_delete);
                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                                    // Both buttons' handlers receive this holder and the dialog.
                                    dialog.findViewById(R.id.ok).setOnClickListener(new DeleteFileListener(VideoHolder.this, dialog));
                                    dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(VideoHolder.this, dialog));
                                    dialog.show();

                                    break;

                                case R.id.properties:
                                    dialog = new Dialog(getOuter().activity);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // The sheet is filled from the item at the holder's stored
                                    // position.
                                    dialog.setContentView(R.layout.dialog_properties);
                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                                    ((TextView) dialog.findViewById(R.id.name)).setText(getOuter().videos.get(position).title);
                                    ((TextView) dialog.findViewById(R.id.duration)).setText(getOuter().videos.get(position).duration);
                                    ((TextView) dialog.findViewById(R.id.fsize)).setText(getOuter().videos.get(position).fileSize);
                                    ((TextView) dialog.findViewById(R.id.location)).setText(getOuter().videos.get(position).path);
                                    ((TextView) dialog.findViewById(R.id.date)).setText(getOuter().videos.get(position).date);
                                    dialog.show();

                                    break;

                                case R.id.rename:
                                    dialog = new Dialog(getOuter().activity);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setContentView(R.layout.dialog_rename);
                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                                    // The rename handler receives the text field and the dialog
                                    // along with this holder.
                                    EditText editText = dialog.findViewById(R.id.newName);
                                    TextView ok = dialog.findViewById(R.id.ok);
                                    TextView cancel = dialog.findViewById(R.id.cancel);

                                    cancel.setOnClickListener(new DismissDialogClickListener(VideoHolder.this, dialog));
                                    ok.setOnClickListener(new RenameClickListener(VideoHolder.this, editText, dialog));
                                    dialog.show();

                                    break;

                                case R.id.save:
                                    try {
                                        // The copy goes to DCIM/WhatsappStatus under external
                                        // storage, and mkdirs creates any missing parent
                                        // directories.
                                        String root = String.valueOf(Environment.getExternalStorageDirectory());
                                        File myDir = new File(root + "/DCIM/WhatsappStatus");

                                        if (!myDir.exists()) {
                                            myDir.mkdirs();
                                        }
                                        // The name carries the save's time in milliseconds, so
                                        // each save gets a file of its own.
                                        long time = System.currentTimeMillis();

                                        String path = getOuter().videos.get(position).path;
                                        // The extension keeps its dot, so "a/b.mp4" gives ".mp4".
                                        // A path with no dot makes lastIndexOf return -1,
                                        // substring throws, and the outer catch shows the failure
                                        // toast.
                                        String extension = path.substring(path.lastIndexOf("."));
                                        File destFile = new File(myDir, "WhatsappVideo_" + time + extension);

                                        try (FileInputStream in = new FileInputStream(getOuter().videos.get(position).path);
                                             FileOutputStream out = new FileOutputStream(destFile)) {
                                            byte[] buf = new byte[1024];
                                            int len;

                                            // Copies in 1 KB chunks until read returns -1 at end of
                                            // stream; both streams close on every path.
                                            while ((len = in.read(buf)) > 0) {
                                                out.write(buf, 0, len);
                                            }
                                        }

                                        // Checked after the copy so that a missing destination
                                        // reports failure instead of adding a media entry.
                                        if (!destFile.exists()) {
                                            Toast.makeText(getOuter().activity, "Save Failed,Please try again !", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Registers the copy with MediaStore so other apps can
                                            // list it, using the path, time, name and size of the
                                            // new file.
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.Video.Media.DATA, destFile.getPath());
                                            values.put(MediaStore.Video.Media.DATE_TAKEN, destFile.lastModified());
                                            values.put(MediaStore.Video.Media.DISPLAY_NAME, destFile.getName());
                                            values.put(MediaStore.Video.Media.SIZE, destFile.length());
                                            try {
                                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                                // The duration is read through a FileProvider URI
                                                // whose authority is the package name. Any failure
                                                // here, including null metadata that makes parseLong
                                                // throw, stores a duration of 0.
                                                retriever.setDataSource(getOuter().activity, FileProvider.getUriForFile(getOuter().activity, getOuter().activity.getPackageName(), destFile));
                                                values.put(MediaStore.Video.Media.DURATION, Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                                values.put(MediaStore.Video.Media.DURATION, 0);
                                            }
                                            getOuter().activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            Toast.makeText(getOuter().activity, "Saved :" + destFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getOuter().activity, "Save Failed,Please try again !", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    break;


                                case R.id.share:
                                    // Share Code

                                    final Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("video/*");
                                    // The file goes out as a FileProvider content URI under the
                                    // package-name authority. The read-grant flag lets the chosen
                                    // app open it.
                                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getOuter().activity, getOuter().activity.getPackageName(), new File(getOuter().videos.get(position).path)));
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    share.putExtra(Intent.EXTRA_TEXT, getOuter().videos.get(position).title);
                                    share.putExtra(Intent.EXTRA_SUBJECT, getOuter().videos.get(position).title);
                                    getOuter().activity.startActivity(Intent.createChooser(share, "Share Video"));
                                    break;

                                default:
                            }
                            // Returns true for every item, unknown ids included, so the click
                            // always counts as handled.
                            return true;
                        }

                    });
                    popup.show();
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View v) {
                    // Starts the mode only once, and later long presses reuse it. The requested
                    // rebind runs on a later layout pass, after selectionMode is set below, so the
                    // rows then show checkboxes.
                    if (actionMode == null) {
                        // The activity must be an AppCompatActivity, or this cast throws.
                        actionMode = ((AppCompatActivity) activity).startSupportActionMode(actionModeCallback);
                        notifyDataSetChanged();
                    }

                    getOuter().selectionMode = true;
                    // Toggles like a tap in selection mode. Deselecting the last item calls
                    // actionMode.finish() and returns without updating the title.
                    if (getOuter().selectedItems.get(position)) {
                        checkBox.setChecked(false);
                        v.setSelected(false);
                        getOuter().selectedItems.delete(position);
                        if (getOuter().selectedItems.size() == 0) {
                            actionMode.finish();
                            return true;
                        }

                    } else {
                        checkBox.setChecked(true);
                        v.setSelected(true);
                        getOuter().selectedItems.put(position, true);
                    }
                    actionMode.setTitle(String.format("%d selected", selectedItems.size()));

                    return true;
                }
            });
        }

        private VideoAdapter getOuter() {
            return VideoAdapter.this;
        }
    }

    /**
     * Holds the ad container and title that AdManager fills on each bind.
     */
    public class VideoAdHolder extends RecyclerView.ViewHolder {

        public LinearLayout adContainer;
        public TextView adTitle;


        public VideoAdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.ads1);
            adTitle = view.findViewById(R.id.tvads1);
        }
    }
}
