/*
 * Lists browsing history as a mix of entry rows and date header rows, chosen per entry by whether
 * its title equals "Date". Entry rows work in two modes driven by the static
 * HistoryActiivity.selectionMode. Outside that mode, a tap opens the URL in a new browser tab and
 * closes the history screen. Inside it, a tap toggles a checkbox and updates the static
 * selectedCount and selectedItems, which the activity uses for its title. Long presses are handed
 * to the activity. The delete button removes the entry from HistoryTable and from items.
 */
package app.browser.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;
import com.altania.allstorystatussaver.browser.Activities.HistoryActiivity;

import java.util.ArrayList;

import database.HistoryDbHelper;
import history.HistoryEntry;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<HistoryEntry> items;
    public HistoryActiivity activity;
    public HistoryAdapter( ArrayList<HistoryEntry> historyEntries, HistoryActiivity activity) {
        this.items = historyEntries;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder can switch on it.
        // An entry titled exactly "Date" is a header; any other title, null included, gives a
        // normal row.
        return (!TextUtils.equals(items.get(position).title,"Date")) ? R.layout.browser_item_history : R.layout.browser_item_history_date_header ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case R.layout.browser_item_history:
                return new HistoryItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_item_history,parent,false));
            case R.layout.browser_item_history_date_header:
                return new DateHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_item_history_date_header,parent,false));
            default:
                // getItemViewType returns only the two layout ids above, so this branch is not
                // reached.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      HistoryEntry item = items.get(position);
      if(holder instanceof HistoryItemViewHolder){
          // Checkbox state is set on every bind because holders are recycled; otherwise a reused
          // holder would keep the previous row's tick.
          if ( HistoryActiivity.selectionMode ){
              ((HistoryItemViewHolder)holder).checkBox.setVisibility(View.VISIBLE);
              ((HistoryItemViewHolder)holder).deleteButton.setVisibility(View.GONE);
              // The tick comes from the list's contains, so it matches entries through
              // HistoryEntry's equals.
              if (HistoryActiivity.selectedItems.contains(item)){
                  ((HistoryItemViewHolder)holder).checkBox.setChecked(true);
              }
              else{
                  ((HistoryItemViewHolder)holder).checkBox.setChecked(false);
              }
          }
          else {
              ((HistoryItemViewHolder)holder).checkBox.setVisibility(View.GONE);
              ((HistoryItemViewHolder)holder).checkBox.setChecked(false);
              ((HistoryItemViewHolder)holder).deleteButton.setVisibility(View.VISIBLE);
          }

          ((HistoryItemViewHolder)holder).titleView.setText(item.title);
          ((HistoryItemViewHolder)holder).urlView.setText(item.url);
          ((HistoryItemViewHolder)holder).container.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  //if it is not in selectionMode then open the clicked url in a new browser tab
                  if ( !HistoryActiivity.selectionMode ){
                      // Passes addNewTab true and the entry URL as extras, then finishes this
                      // screen so it leaves the back stack.
                      Intent intent = new Intent(activity, BrowserMainActivity.class);
                      intent.putExtra("addNewTab", true);
                      intent.putExtra("url", item.url);
                      activity.startActivity(intent);
                      activity.finish();
                  }
                  //if its in selectionMode
                  else{
                      //if the item in which  click performed is checked uncheck it
                      if ( ((HistoryItemViewHolder)holder).checkBox.isChecked() ){
                          ((HistoryItemViewHolder)holder).checkBox.setChecked(false);
                          // The checkbox decides which way the toggle goes, and the count and the
                          // list are changed together in the same direction.
                          HistoryActiivity.selectedCount--;
                          HistoryActiivity.selectedItems.remove(item);
                      }
                      //if the item in which  click performed is unchecked  check it
                      else{
                          ((HistoryItemViewHolder)holder).checkBox.setChecked(true);
                          HistoryActiivity.selectedCount++;
                          HistoryActiivity.selectedItems.add(item);
                      }
                      // Lets the activity redraw its title from the new selection.
                      activity.updateSelectionTitle();
                  }
              }
          });

          ((HistoryItemViewHolder)holder).container.setOnLongClickListener(activity);
          ((HistoryItemViewHolder)holder).deleteButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  // A new helper is created for each delete, and the database is closed right
                  // after the single statement.
                  SQLiteDatabase db = new HistoryDbHelper(activity).getReadableDatabase();

                  String selection = "_id = ?";
                  // position was captured when this row was bound. The notifyItemRangeChanged
                  // below rebinds the rows that follow, so their listeners capture their shifted
                  // positions.
                  String[] selectionArgs = { String.valueOf(items.get(position).id) };

                  // Issue SQL statement.
                  db.delete("HistoryTable", selection, selectionArgs);
                  db.close();

                  // The list and adapter are updated after the database delete, so the row
                  // disappears without a reload from the database.
                  items.remove(position);
                  notifyItemRangeRemoved(position, 1);
                  int size = items.size();
                  // Rebinds from the removed position onward. For example, deleting position 3 of
                  // 10 leaves 9 items and rebinds rows from 3 on, so their captured positions and
                  // items match the shorter list.
                  notifyItemRangeChanged(position,size);
              }
          });

      }
      else if ( holder instanceof DateHeaderViewHolder ){
          ((DateHeaderViewHolder)holder).dateView.setText(item.date);
      }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Row for one history entry: title, URL, delete button, selection checkbox and the clickable
     * container.
     */
    public class HistoryItemViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView urlView;
        public ImageView deleteButton;
        public CheckBox checkBox;
        public LinearLayout container;

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_history_list_item_container);
            titleView = itemView.findViewById(R.id.tv_history_title);
            urlView = itemView.findViewById(R.id.tv_history_url);
            deleteButton = itemView.findViewById(R.id.ib_history_item_delete);
            checkBox = itemView.findViewById(R.id.history_item_check_box);
        }
    }

    /**
     * Row for a date header; onBindViewHolder fills in only dateView.
     */
    public class DateHeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView dateView;
        public LinearLayout container;

        public DateHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date_header);
            container = itemView.findViewById(R.id.ll_date_header_container);
        }
    }
}
