/*
 * Runs the history screen's contextual action bar. Creating the mode inflates the history context
 * menu. A click on copy, share or delete acts on the entries collected in the activity's
 * historyAdapter.items: copy and share join their text with ", ", and delete removes them from the
 * adapter's SortedList. Finishing the mode leads to onDestroyActionMode, which rebinds those
 * entries and empties the collection.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.SortedList;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.models.HistoryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Collectors;

public class CallbackAdapter implements ActionMode.Callback {

    /**
     * Held as Object and cast to HistoryHost wherever it is used, so any other type throws
     * ClassCastException there.
     */
    public Object target;

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed, so the items inflated at creation
        // stay as they are.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_history_context, menu);
        return true;
    }

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        HistoryHost host = (HistoryHost) this.target;
        HistoryActivity activity = (HistoryActivity) host.activity;
        
        // With nothing collected, the click is left unhandled and the mode is not finished, so it
        // stays open.
        if (activity.historyAdapter.items.isEmpty()) {
            return false;
        }

        int itemId = menuItem.getItemId();
        if (itemId == R.id.copy) {
            ColorListAdapter historyAdapter = activity.historyAdapter;
            Collection objects = historyAdapter.items;
            EntryTextMapper mapper = new EntryTextMapper(0);
            // Each entry becomes text through EntryTextMapper(0), and the texts are joined in the
            // collection's order, so entries with texts a, b and c give "a, b, c".
            String joinedStrings = (String) objects.stream().map(mapper).collect(Collectors.joining(", "));
            HistoryHost hostHolder = (HistoryHost) historyAdapter.host;
            UiUtils.copyToClipboard((HistoryActivity) hostHolder.activity, joinedStrings, true);
        } else if (itemId == R.id.share) {
            ColorListAdapter historyAdapter2 = activity.historyAdapter;
            Collection objects2 = historyAdapter2.items;
            EntryTextMapper mapper2 = new EntryTextMapper(0);
            String joinedStrings2 = (String) objects2.stream().map(mapper2).collect(Collectors.joining(", "));
            HistoryHost hostHolder2 = (HistoryHost) historyAdapter2.host;
            ShareUtils.shareText((HistoryActivity) hostHolder2.activity, joinedStrings2);
        } else if (itemId == R.id.delete) {
            ColorListAdapter histAdapter = activity.historyAdapter;
            ArrayList<HistoryEntry> items = histAdapter.items;
            SortedList sortedItems = (SortedList) histAdapter.data;
            
            if (items != null && !items.isEmpty()) {
                Iterator<HistoryEntry> iter = items.iterator();
                while (iter.hasNext()) {
                    HistoryEntry colorEntry = iter.next();
                    // An entry no longer in the list gives -1 and is skipped rather than removed.
                    int index = sortedItems.indexOf(colorEntry);
                    
                    if (index != -1) {
                        sortedItems.removeItemAt(index);

                        // Rebind every entry that moved up after the removal
                        int diff = sortedItems.size() - index;
                        // Removing index 1 from five items leaves four, so diff is 3 and positions
                        // 1 to 3 are rebound; removing the last item gives 0 and no call.
                        if (diff > 0) {
                            histAdapter.notifyItemRangeChanged(index, diff, null);
                        }
                    }
                }
                histAdapter.notifyHistoryChanged();
            }
        }
        // Ending the mode makes the framework call onDestroyActionMode, which rebinds and clears
        // the collection.
        activity.actionMode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        HistoryHost host = (HistoryHost) this.target;
        HistoryActivity activity = (HistoryActivity) host.activity;
        activity.actionMode = null;
        
        ColorListAdapter adapter = activity.historyAdapter;
        ArrayList<HistoryEntry> items = adapter.items;
        
        Iterator<HistoryEntry> iterator = items.iterator();
        while (iterator.hasNext()) {
            HistoryEntry colorEntry = iterator.next();

            int position = ((SortedList) adapter.data).indexOf(colorEntry);
            // The non-null payload reaches onBindViewHolder's payload list for this single row
            // instead of a plain full rebind.
            adapter.notifyItemRangeChanged(position, 1, "PAYLOAD_SKIP_ANIMATION");
        }

        // Cleared only after the loop, which needs the entries, so the next mode starts empty.
        items.clear();
    }
}
