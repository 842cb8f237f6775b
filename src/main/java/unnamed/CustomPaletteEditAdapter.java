/*
 * Backs a RecyclerView that edits one palette: position 0 is the palette name, the middle
 * positions are its colors in order, and the last position is an "add color" row. Binding copies
 * model values into the EditTexts and marks each field valid or invalid by setting both the error
 * text and the background. Text watchers are detached while text is set and attached again
 * afterwards, so binding is not seen as user input. A one-shot focus flag set by the constructor
 * is consumed by the first title bind. updateSaveState refreshes the host activity's menu and
 * back-press handling after edits.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPaletteEditActivity;
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.List;
import java.util.UUID;

public final class CustomPaletteEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PaletteEntry palette;
    public final PaletteEditHost host;
    /**
     * Set when the adapter is attached to a RecyclerView and reset to null when it is detached, so
     * it is null whenever the adapter is not attached.
     */
    public RecyclerView recyclerView;
    /**
     * One-shot request to focus the name field, consumed and cleared by the first bind of the
     * title row.
     */
    public boolean focusPending = false;

    public CustomPaletteEditAdapter(PaletteEntry entry, PaletteEditHost host) {
        palette = entry;
        // An empty palette gets one blank color with a fresh random id, so the editor always shows
        // at least one color row to fill in.
        if (palette.getColors().isEmpty()) {
            palette.getColors().add(new ColorEntry(UUID.randomUUID().toString(), ""));
            focusPending = true;
        }
        this.host = host;
    }

    /**
     * A valid field clears any error; an invalid one shows the string found for the given resource
     * id.
     */
    public static void validateField(CustomPaletteEditAdapter adapter,
                                     EditText editText,
                                     boolean isValid,
                                     int invalidMessage) {
        AppLog.log("CustomPaletteEditAdapter", "validateField, isValid: " + isValid);
        if (isValid) {
            setFieldError(editText, null);
        } else {
            String error = editText.getContext().getString(invalidMessage);
            setFieldError(editText, error);
        }
    }

    /**
     * A null error removes the error text and restores the normal background; any non-null value
     * shows the error background.
     */
    public static void setFieldError(EditText editText, String error) {
        AppLog.log("CustomPaletteEditAdapter", "editTextSetError: " + error);
        editText.setError(error);
        int drawable;
        if (error != null) {
            drawable = R.drawable.background_edittext_error;
        } else {
            drawable = R.drawable.background_edittext_normal;
        }
        editText.setBackground(AppCompatResources.getDrawable(editText.getContext(), drawable));
    }

    @Override
    public int getItemCount() {
        // Two extra items frame the colors: with 3 colors the count is 5, giving title at 0,
        // colors at 1 to 3, and "add color" at 4.
        return palette.getColors().size() + 2;
    }

    // 0: palette title, 1: color row, 2: trailing "add color" row
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        if (position == getItemCount() - 1)
            return 2;
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaletteEditHolder) {
            PaletteEditHolder titleHolder = (PaletteEditHolder) holder;
            EditText editText = titleHolder.nameInput;
            // The watcher is removed first so that setText below does not reach it as an edit; it
            // is added back once the field is filled and checked.
            editText.removeTextChangedListener(titleHolder.nameWatcher);
            PaletteEntry entry = titleHolder.adapter.palette;
            editText.setText(entry.getLocalizedName());
            CustomPaletteEditAdapter.validateField(titleHolder.adapter, editText,
                    FieldValidators.hasPaletteName(entry),
                    R.string.message_custom_palettes_invalid_palette_name);
            editText.addTextChangedListener(titleHolder.nameWatcher);
            // The flag is cleared before posting, so the focus action is queued only once, even if
            // the title row is bound again.
            if (titleHolder.adapter.focusPending) {
                titleHolder.adapter.focusPending = false;
                AppLog.log("CustomPaletteEditAdapter", "focusAndShowKeyboard");
                editText.post(new IndexedRunnable(18, editText));
            }
        } else if (holder instanceof PaletteColorViewHolder) {
            PaletteColorViewHolder colorHolder = (PaletteColorViewHolder) holder;
            // Positions are shifted by one for the title row, so position 1 is color 0, and the
            // shown number is the position itself, counting from 1.
            ColorEntry entry = colorHolder.adapter.palette.getColors().get(position - 1);
            colorHolder.positionText.setText(String.valueOf(position));
            EditText name = colorHolder.nameInput, value = colorHolder.hexInput;
            // Both watchers are detached before either field is set, and are only attached again
            // after validation and the preview update.
            name.removeTextChangedListener(colorHolder.nameWatcher);
            value.removeTextChangedListener(colorHolder.hexWatcher);
            name.setText(entry.getLocalizedName());
            value.setText(entry.getHex());
            CustomPaletteEditAdapter.validateField(colorHolder.adapter, name,
                    FieldValidators.hasLocalizedName(entry),
                    R.string.message_custom_palettes_invalid_color_name);
            CustomPaletteEditAdapter.validateField(colorHolder.adapter, value,
                    FieldValidators.hasValidHex(entry),
                    R.string.message_custom_palettes_invalid_color_value);
            colorHolder.updatePreview(entry);
            name.addTextChangedListener(colorHolder.nameWatcher);
            value.addTextChangedListener(colorHolder.hexWatcher);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An "UPDATE_ORDER" payload only rewrites the number of a color row, which is enough after
        // rows move; title and add rows keep their views, and any other payload, or none, does a
        // full bind.
        if (!payloads.isEmpty() && payloads.contains("UPDATE_ORDER")) {
            if (holder instanceof PaletteColorViewHolder) {
                PaletteColorViewHolder colorHolder = (PaletteColorViewHolder) holder;
                colorHolder.positionText.setText(String.valueOf(position));
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new PaletteEditHolder(this,
                    inflater.inflate(R.layout.list_item_custom_palette_title, parent, false));
        } else if (viewType == 1) {
            return new PaletteColorViewHolder(this,
                    inflater.inflate(R.layout.list_item_custom_palette_color, parent, false));
        }
        // Any view type other than 0 or 1 gets the "add color" row.
        return new AddColorViewHolder(this,
                inflater.inflate(R.layout.list_item_custom_palette_add_color, parent, false));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public void updateSaveState() {
        if (host != null) {
            // The host's receiver has to be a CustomPaletteEditActivity, or this cast throws; a
            // null host leaves the menu and back handling untouched.
            CustomPaletteEditActivity activity = (CustomPaletteEditActivity) host.receiver;
            activity.invalidateOptionsMenu();
            PaletteEntry current = activity.editAdapter.palette;
            // Leaving asks first only when the palette differs from both the original and the empty one
            activity.backPressedCallback.setEnabled(!activity.originPalette.equals(current) && !current.equals(activity.emptyPalette));
        }
    }
}
