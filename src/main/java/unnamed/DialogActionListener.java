/*
 * Empties a list screen's adapter when its delete-all dialog is confirmed; the kind says which
 * screen the host is and how the adapter's two lists are cleared.
 */
package unnamed;

import android.content.DialogInterface;

import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;

import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;

/**
 * The "delete all" buttons: 2 deletes every custom palette, 3 the whole history. The adapters
 * save the emptied list.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;

    public DialogActionListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2: {
                ColorListAdapter adapter = ((CustomPalettesActivity) host).palettesAdapter;
                // Counted before clearing, since the removal notice needs the number of rows that
                // were shown.
                int count = adapter.items.size();
                adapter.items.clear();
                ((ArrayList) adapter.data).clear();
                adapter.notifyItemRangeRemoved(0, count);
                adapter.notifyPalettesChanged();
                break;
            }
            // Any kind other than 2 lands here, so the host must be a HistoryActivity or the cast
            // fails.
            default: {
                ColorListAdapter adapter = ((HistoryActivity) host).historyAdapter;
                adapter.items.clear();
                ((SortedList) adapter.data).clear();
                adapter.notifyHistoryChanged();
                break;
            }
        }
    }
}
