/*
 * Binds each SourceEntry of a list to one row of list_item_database_sources_entry, putting its
 * title and summary into the row's two text views. Rows handed back by the list for reuse are
 * filled in again rather than inflated anew.
 */
package melralor.colorpicker.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melralor.colorpicker.R;

import java.util.ArrayList;

public final class DatabaseSourcesAdapter extends ArrayAdapter<SourceEntry> {
    public final Activity activity;

    public DatabaseSourcesAdapter(SettingsActivity context, ArrayList<SourceEntry> items, SettingsActivity act) {
        super(context, R.layout.list_item_database_sources_entry, items);
        this.activity = act;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is passed in. It uses the activity given
            // as the last constructor argument, and attachToRoot is false, so the list rather than
            // the inflater adds the row to parent.
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.list_item_database_sources_entry,
                            parent, false);
        }

        SourceEntry source = getItem(position);
        // A null item leaves a recycled row showing the texts it had before.
        if (source != null) {
            TextView textTitle = convertView.findViewById(R.id.text_title);
            textTitle.setText(source.title);

            TextView textSummary = convertView.findViewById(R.id.text_summary);
            textSummary.setText(source.summary);
        }


        return convertView;
    }
}
