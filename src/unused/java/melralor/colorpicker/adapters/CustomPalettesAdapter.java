/*
 * Lists saved palettes with their name and color count in two modes. A tap opens the editor for
 * that palette with request code 1 and remembers its position, while a long press starts a
 * contextual action mode in which taps toggle selection and a delete action removes the selected
 * palettes. New palettes, edited ones written back through changeSelectedItem, and deletions are
 * saved with FileHelper.savePalettes. The context is cast to CustomPalettesActivity to start the
 * action mode, launch the editor and refresh its menu. Selection is held as palette objects rather
 * than positions, and each bind restores the highlight from it.
 */
package melralor.colorpicker.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPaletteEditActivity;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.helpers.FileHelper;
import melralor.colorpicker.models.CustomPalette;

import java.util.ArrayList;
import java.util.List;

public class CustomPalettesAdapter extends RecyclerView.Adapter<CustomPalettesAdapter.ViewHolderPalette> {

    Context context;

    ArrayList<CustomPalette> palettes = new ArrayList<>();
    /**
     * Looked up with contains and remove, so entries match by equals and stay valid when row
     * positions shift.
     */
    private List<CustomPalette> selectedItemsInActionMode = new ArrayList<>();

    /**
     * Non-null only while the action mode is shown; onDestroyActionMode resets it.
     */
    private ActionMode actionMode;

    /**
     * Row last opened in the editor; changeSelectedItem replaces the palette at this index with
     * the edited one.
     */
    int selectedItemPosition;

    /**
     * The adapter keeps the passed list itself, so changes here are visible to the caller's list
     * and the other way round.
     */
    public CustomPalettesAdapter(Context context, ArrayList<CustomPalette> palettes) {
        this.context = context;
        this.palettes = palettes;
    }

    @NonNull
    @Override
    public ViewHolderPalette onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_palette_item,
                parent, false);
        return new ViewHolderPalette(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderPalette holder, final int position) {

        final CustomPalette palette = palettes.get(position);
        holder.title.setText(palette.getName());
        int colorCount = palette.getColors().size();
        // Fills the palette_subtitle format with the color count, e.g. 3 for a palette of three
        // colors.
        holder.subtitle.setText(holder.itemView.getContext().getString(R.string.palette_subtitle,colorCount));

        // Listeners are recreated on every bind and capture this holder and palette.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Toggles first so the pressed row is already selected when the mode starts, and a
                // long press during the mode just toggles it.
                itemSelectedInActionMode(holder);

                // Deselecting the last item finished the action mode; none is started then.
                if (actionMode == null && !selectedItemsInActionMode.isEmpty()) {
                    actionMode = ((CustomPalettesActivity) context).startSupportActionMode(new ActionMode.Callback() {
                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            MenuInflater inflater = mode.getMenuInflater();
                            inflater.inflate(R.menu.menu_custom_palettes_context, menu);
                            return true;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            // false tells the framework the menu needed no update.
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            if (selectedItemsInActionMode.isEmpty())
                                return false;

                            if (item.getItemId() == R.id.delete) {
                                for (CustomPalette palette : selectedItemsInActionMode) {
                                    // Removal by object means rows shifted by earlier removals in
                                    // this loop are still found.
                                    palettes.remove(palette);
                                }
                                notifyDataSetChanged();

                                FileHelper.savePalettes(context,palettes);

                                //refresh menu
                                ((CustomPalettesActivity) context).refreshMenu();
                            }
                            // Finishing fires onDestroyActionMode, which clears the selection
                            // whichever action was chosen.
                            actionMode.finish();
                            return true;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                            actionMode = null;
                            // Clearing the list and redrawing every row removes all highlights.
                            unselectAllItems();
                        }
                    });
                }
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionMode != null) {
                    itemSelectedInActionMode(holder);
                } else {
                    // the bound position goes stale after insertions at the top
                    int adapterPosition = holder.getAdapterPosition();
                    // Falls back to the bound position only when the holder has no current adapter
                    // position.
                    selectedItemPosition = adapterPosition != RecyclerView.NO_POSITION ? adapterPosition : position;
                    Intent intent = new Intent(context, CustomPaletteEditActivity.class);
                    intent.putExtra("palette", palette);
                    ((CustomPalettesActivity)context).startActivityForResult(intent, 1);
                }
            }
        });

        // Holders are recycled, so each bind sets the highlight explicitly in both cases.
        if (selectedItemsInActionMode.contains(palettes.get(position))) {
            selectItem(holder);
        } else {
            unselectItem(holder);
        }
    }

    private void itemSelectedInActionMode(ViewHolderPalette holder) {
        // The position is read when the event fires, so it matches the row even after inserts
        // above it.
        final int pos = holder.getAdapterPosition();

        if (selectedItemsInActionMode.contains(palettes.get(pos))) {
            selectedItemsInActionMode.remove(palettes.get(pos));
            unselectItem(holder);

            if (selectedItemsInActionMode.isEmpty()) {
                // Finishing nulls actionMode through onDestroyActionMode, which is what the check
                // after this call in onLongClick relies on.
                actionMode.finish();
            }
        } else {
            selectedItemsInActionMode.add(palettes.get(pos));
            selectItem(holder);
        }
    }

    private void selectItem(ViewHolderPalette holder) {
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTranslucent));
    }

    private void unselectAllItems() {
        selectedItemsInActionMode.clear();
        notifyDataSetChanged();
    }

    private void unselectItem(ViewHolderPalette holder) {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectableItemBackground so an unselected row gets the standard
        // touch feedback back.
        holder.itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        holder.itemView.setBackgroundResource(typedValue.resourceId);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return palettes != null ? palettes.size() : 0;
    }

    static class ViewHolderPalette extends RecyclerView.ViewHolder {
        TextView title, subtitle;

        ViewHolderPalette(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_title);
            subtitle = itemView.findViewById(R.id.text_subtitle);
        }
    }

    /**
     * Inserts at index 0 so the newest palette is listed first; the list is created if it was
     * null.
     */
    public void addPalette(CustomPalette palette) {
        if (palettes == null) {
            palettes = new ArrayList<>();
        }
        palettes.add(0, palette);
        notifyItemInserted(0);
        FileHelper.savePalettes(context, palettes);
    }

    /**
     * Writes the edited palette into the row recorded by the last tap and saves the whole list.
     */
    public void changeSelectedItem(CustomPalette palette) {
        palettes.set(selectedItemPosition,palette);
        notifyItemChanged(selectedItemPosition);
        FileHelper.savePalettes(context, palettes);
    }

    public ArrayList<CustomPalette> getPalettes() {
        return palettes;
    }

    /**
     * Empties the shared list and redraws, without writing anything to the file.
     */
    public void clear() {
        palettes.clear();
        notifyDataSetChanged();
    }
}
