/*
 * Binds one colour row of the palette editor. One Watcher class serves both fields, and its hex
 * flag picks which part of the ColorEntry an edit writes. After each edit the entry is updated
 * first. The adapter then shows that field's validity, and finally it recomputes whether saving is
 * allowed.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorEntry;

/**
 * The editor's colour row: number, name and hex, written back to the colour as they are typed;
 * the row shows the colour once its hex is valid. The button deletes the colour.
 */
public final class PaletteColorViewHolder extends RecyclerView.ViewHolder {
    public final CustomPaletteEditAdapter adapter;
    public final TextView positionText;
    public final EditText nameInput;
    public final EditText hexInput;
    public final TextWatcher nameWatcher;
    public final TextWatcher hexWatcher;

    public PaletteColorViewHolder(CustomPaletteEditAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        positionText = itemView.findViewById(R.id.color_position);
        nameInput = itemView.findViewById(R.id.color_name);
        hexInput = itemView.findViewById(R.id.color_value);
        ((ImageButton) itemView.findViewById(R.id.button_delete)).setOnClickListener(new ButtonClickListener(3, this));
        nameWatcher = new Watcher(false);
        hexWatcher = new Watcher(true);
    }

    private ColorEntry entry() {
        // Row positions are one ahead of the palette's colour list, since adapter row 0 is not a
        // colour; for example, row 3 edits colour 2. The position is read at every edit, so it
        // follows moves and removals.
        return adapter.palette.getColors().get(getBindingAdapterPosition() - 1);
    }

    public void updatePreview(ColorEntry entry) {
        // An invalid hex leaves the row transparent, so a stale colour is not kept.
        itemView.setBackgroundColor(FieldValidators.hasValidHex(entry) ? entry.getInt() : Color.TRANSPARENT);
    }

    private final class Watcher implements TextWatcher {
        private final boolean hex;

        Watcher(boolean hex) {
            this.hex = hex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ColorEntry entry = entry();
            // Hex edits also refresh the row's background, since the colour may have just become
            // valid or invalid.
            if (hex) {
                entry.setHex(s.toString());
                CustomPaletteEditAdapter.validateField(adapter, hexInput, FieldValidators.hasValidHex(entry),
                        R.string.message_custom_palettes_invalid_color_value);
                updatePreview(entry);
            } else {
                entry.setLocalizedName(s.toString(), false);
                CustomPaletteEditAdapter.validateField(adapter, nameInput, FieldValidators.hasLocalizedName(entry),
                        R.string.message_custom_palettes_invalid_color_name);
            }
            // Runs after every edit to either field, so the save state reflects the latest change.
            adapter.updateSaveState();
        }
    }
}
