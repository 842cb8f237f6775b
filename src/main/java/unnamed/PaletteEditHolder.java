/*
 * Holds the palette editor's name field and a watcher that, after each edit, stores the text as
 * the palette's name. It then re-validates that name and refreshes the adapter's save state. The
 * watcher is only built here, not attached to the field. It reads adapter.palette at every change,
 * so it always writes to whichever palette the adapter holds at that moment.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;

/**
 * The editor's title row: the palette name, written back to the palette as it is typed.
 */
public final class PaletteEditHolder extends RecyclerView.ViewHolder {
    public final CustomPaletteEditAdapter adapter;
    public final EditText nameInput;
    public final TextWatcher nameWatcher;

    public PaletteEditHolder(CustomPaletteEditAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameInput = itemView.findViewById(R.id.palette_name);
        // Only afterTextChanged acts; the other two methods are empty because the interface
        // requires them.
        this.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is written before validation so that hasPaletteName and updateSaveState
                // both see the new text.
                adapter.palette.setLocalizedName(s.toString());
                CustomPaletteEditAdapter.validateField(adapter, nameInput,
                        FieldValidators.hasPaletteName(adapter.palette),
                        R.string.message_custom_palettes_invalid_palette_name);
                adapter.updateSaveState();
            }
        };
    }
}
