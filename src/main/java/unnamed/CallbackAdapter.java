package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.models.HistoryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Collectors;

public class CallbackAdapter implements ActionModeCallback {

    public Object target;

    @Override
    public boolean onPrepareActionMode(ActionModeController mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionModeController mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_history_context, menu);
        return true;
    }

    public CallbackAdapter(Object credential) {
        this.target = credential;
    }

    @Override
    public boolean onActionItemClicked(ActionModeController mode, MenuItem menuItem) {
        HostHolder contextTarget = (HostHolder) this.target;
        HistoryActivity activity = (HistoryActivity) contextTarget.host;
        
        if (activity.historyAdapter.items.isEmpty()) {
            return false;
        }

        HistoryActivity actualActivity = (HistoryActivity) contextTarget.host;
        
        int itemId = menuItem.getItemId();
        if (itemId == R.id.copy) {
            ColorListAdapter stringFrags = actualActivity.historyAdapter;
            Collection objects = stringFrags.items;
            EntryTextMapper mapper = new EntryTextMapper(0);
            String joinedStrings = (String) objects.stream().map(mapper).collect(Collectors.joining(", "));
            HostHolder hostHolder = (HostHolder) stringFrags.host;
            ColorUtils2.copyText((HistoryActivity) hostHolder.host, joinedStrings, true);
        } else if (itemId == R.id.share) {
            ColorListAdapter stringFrags2 = actualActivity.historyAdapter;
            Collection objects2 = stringFrags2.items;
            EntryTextMapper mapper2 = new EntryTextMapper(0);
            String joinedStrings2 = (String) objects2.stream().map(mapper2).collect(Collectors.joining(", "));
            HostHolder hostHolder2 = (HostHolder) stringFrags2.host;
            ShareUtils.shareText((HistoryActivity) hostHolder2.host, joinedStrings2);
        } else if (itemId == R.id.delete) {
            ColorListAdapter histAdapter = actualActivity.historyAdapter;
            ArrayList<HistoryEntry> items = histAdapter.items;
            HistoryStore fixedItems = (HistoryStore) histAdapter.data;
            
            if (items != null && !items.isEmpty()) {
                Iterator<HistoryEntry> iter = items.iterator();
                while (iter.hasNext()) {
                    HistoryEntry colorEntry = iter.next();
                    int modInt = fixedItems.indexOf(colorEntry);
                    
                    if (modInt != -1) {
                        fixedItems.beginRemove();
                        fixedItems.removeAt(modInt);
                        fixedItems.dispatchRemoved(modInt, true);
                        
                        // Rebind every entry that moved up after the removal
                        int diff = fixedItems.size - modInt;
                        if (diff > 0) {
                            histAdapter.observers.notifyRangeChanged(modInt, diff, null);
                        }
                    }
                }
                histAdapter.refresh();
            }
        }
        actualActivity.pendingLauncher.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionModeController mode) {
        HostHolder contextHost = (HostHolder) this.target;
        HistoryActivity activity = (HistoryActivity) contextHost.host;
        activity.pendingLauncher = null;
        
        ColorListAdapter adapter = activity.historyAdapter;
        ArrayList<HistoryEntry> items = adapter.items;
        
        Iterator<HistoryEntry> iterator = items.iterator();
        while (iterator.hasNext()) {
            HistoryEntry colorEntry = iterator.next();

            int indexPos = ((HistoryStore) adapter.data).indexOf(colorEntry);
            adapter.observers.notifyRangeChanged(indexPos, 1, "PAYLOAD_SKIP_ANIMATION");
        }

        items.clear();
    }
}
