/*
 * Edits one CustomPalette in a RecyclerView whose rows are a name field at position 0, one row per
 * color record, and an add button as the last row, so the color row at adapter position p shows
 * record p-1. Text watchers write each edit straight into the palette's name or records. They flag
 * empty or unparseable input with an error background, and they re-check palette.isValid() to
 * enable the save menu item passed to bindSaveMenuItem. The delete button removes a record, or
 * blanks it when it is the only one, so one color row always remains. The add button appends an
 * empty record and scrolls to the bottom.
 */
package melralor.colorpicker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.helpers.ColorHelper;
import melralor.colorpicker.models.CustomPalette;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class CustomPaletteEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = this.getClass().getSimpleName();

    CustomPalette palette;

    /**
     * View type codes produced by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    int TYPE_TITLE = 0;
    int TYPE_COLOR = 1;
    int TYPE_ADD_BUTTON = 2;

    /**
     * Set only when the palette arrives with no colors; the next bind of the title row clears it
     * and focuses the name field once.
     */
    boolean isNeedFocusPaletteName = false;

    /**
     * Save action whose enabled state follows palette.isValid(); while it is null,
     * updateMenuSaveButton does nothing.
     */
    MenuItem saveMenuItem;

    /**
     * Captured on attach so scrollToBottom can reach the list; null before then.
     */
    RecyclerView recyclerView;

    /**
     * An empty palette gets one blank record so there is always a color row to fill in; position 1
     * is the slot right after the title row.
     */
    public CustomPaletteEditAdapter(CustomPalette palette) {
        this.palette = palette;
        if (palette.getColors().size() == 0) {
            palette.getColors().add(new CustomPalette.ColorRecord());
            notifyItemInserted(1);
            isNeedFocusPaletteName = true;
        }
    }

    public CustomPalette getPalette() {
        return palette;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 colors getItemCount is 5, so position 0 is the title, 1 to 3 are colors
        // and 4 is the add button.
        if (position == 0)
            return TYPE_TITLE;
        if (position == getItemCount() - 1)
            return TYPE_ADD_BUTTON;
        return TYPE_COLOR;
    }

    @Override
    public int getItemCount() {
        // palette title and add button are inserted into the list as extra items
        return palette.getColors().size() + 2;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_palette_edit_title_item,
                    parent, false);
            return new ViewHolderTitle(view);
        }
        if (viewType == TYPE_COLOR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_palette_edit_color_item, parent,
                    false);
            return new ViewHolderColor(view);
        }
        if (viewType == TYPE_ADD_BUTTON) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_palette_edit_add_item, parent,
                    false);
            return new ViewHolderAddButton(view);
        }
        // getItemViewType only produces the three codes above, so each of them returns a holder
        // before this line.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_TITLE) {
            ViewHolderTitle h = (ViewHolderTitle) holder;
            // hard reset error for palette name
            editTextSetError(h.paletteName, null);

            // setText fires the title watcher, which writes the same name back into the palette
            // and re-runs the empty check.
            h.paletteName.setText(palette.getName());
            if (isNeedFocusPaletteName) {
                isNeedFocusPaletteName = false;
                focusAndShowKeyboard(h.paletteName);
            }
        } else if (holder.getItemViewType() == TYPE_COLOR) {
            ViewHolderColor h = (ViewHolderColor) holder;
            // Subtract 1 to skip the title row.
            final CustomPalette.ColorRecord colorRecord = palette.getColors().get(position-1);

            // hard reset background for items
            h.itemView.setBackgroundColor(h.itemView.getContext().getResources().getColor(android.R.color.transparent));
            // Start with the icon tinted like the text on a transparent row; the value watcher
            // retints it once a color parses.
            DrawableCompat.setTint(h.buttonDelete.getDrawable(), h.colorValue.getCurrentTextColor());
            // hard reset error for color name
            editTextSetError(h.colorName,null);
            h.colorName.setText(colorRecord.getName());
            // hard reset error for color value
            editTextSetError(h.colorValue,null);
            // Setting the text fires the value watcher, which prefixes the missing '#' (e.g.
            // "FF0000" becomes "#FF0000"), stores it and recolors the row.
            h.colorValue.setText(colorRecord.getValueWithoutHashTag());

            // update the save button after the views have been updated
            h.itemView.post(this::updateMenuSaveButton);
        }
    }


    /**
     * Holds the palette name field; its watcher is attached once when the holder is created, not
     * on each bind, and copies every edit into the palette name.
     */
    class ViewHolderTitle extends RecyclerView.ViewHolder {
        EditText paletteName;

        ViewHolderTitle(View itemView) {
            super(itemView);
            paletteName = itemView.findViewById(R.id.palette_name);
            paletteName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    palette.setName(s.toString());

                    checkInputForEmpty(paletteName);
                    updateMenuSaveButton();
                }
            });
        }
    }

    /**
     * Holds one color row; all listeners are attached once at creation and look up their record
     * from the holder's current position, so a recycled holder edits whichever record it now
     * shows.
     */
    class ViewHolderColor extends RecyclerView.ViewHolder {
        EditText colorName;
        EditText colorValue;
        AppCompatImageButton buttonDelete;

        ViewHolderColor(View itemView) {
            super(itemView);
            colorName = itemView.findViewById(R.id.color_name);
            colorValue = itemView.findViewById(R.id.color_value);
            buttonDelete = itemView.findViewById(R.id.button_delete);
            colorName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = getAdapterPosition() - 1; // position for ColorRecord
                    // The position is read at edit time rather than captured at bind, so the write
                    // goes to the record this holder shows now.
                    CustomPalette.ColorRecord r = palette.getColors().get(pos);
                    r.setName(s.toString());

                    checkInputForEmpty(colorName);
                    updateMenuSaveButton();
                }
            });
            colorValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d(TAG,"colorValue afterTextChanged");

                    // fix hash tag
                    if (!s.toString().isEmpty()) {
                        // Example: "FF00" becomes "#FF00", and "#F#F" has two hashes so becomes
                        // "#FF"; an empty field is left empty.
                        if (!s.toString().startsWith("#") || StringUtils.countMatches(s,"#") > 1) {
                                String validText = s.toString().replace("#", "");
                                colorValue.setText("#" + validText);
                                // setText leaves the cursor at the start; move it to the end so
                                // typing continues after the characters already there.
                                colorValue.setSelection(colorValue.length());
                                // setText ran this listener again with the corrected text, and s
                                // is the replaced editable.
                                return;
                        }
                    }

                    int pos = getAdapterPosition() - 1; // position for ColorRecord
                    CustomPalette.ColorRecord r = palette.getColors().get(pos);
                    // The value is stored even when it does not parse; palette.isValid decides
                    // whether it can be saved.
                    r.setValue(s.toString());

                    checkInputForEmpty(colorValue);
                    checkColorValueAndSetBackgroundColor(colorValue, itemView, buttonDelete);
                    updateMenuSaveButton();
                }
            });
            // Input filters run before the edit is applied, so this recolors from the text as it
            // was before the keystroke; the watcher recolors again afterwards. Returning source
            // accepts the input unchanged.
            InputFilter colorValueFilter = (source, start, end, dest, dstart, dend) -> {
                checkColorValueAndSetBackgroundColor(colorValue, itemView, buttonDelete);

                return source;
            };

            // Existing filters are kept and the new ones appended in order, so AllCaps upper-cases
            // the input after the recolor filter has seen it.
            ArrayList<InputFilter> inputFilters = new ArrayList<>(Arrays.asList(colorValue.getFilters()));
            inputFilters.add(colorValueFilter);
            inputFilters.add(new InputFilter.AllCaps());
            colorValue.setFilters(inputFilters.toArray(new InputFilter[0]));

            buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition() - 1;
                    // Skips the removal when the holder has no position (NO_POSITION gives -2
                    // here) or the record is already gone.
                    if (pos >= 0 && pos < palette.getColors().size()) {
                        // With more than one record the row is removed; the sole record is blanked
                        // instead, and rebinding row 1 sets empty texts, which the watchers store
                        // and flag as errors.
                        if (palette.getColors().size() != 1) {
                            palette.getColors().remove(pos);
                            notifyItemRemoved(getAdapterPosition());
                        } else {
                            palette.getColors().get(getAdapterPosition() - 1).setName("");
                            palette.getColors().get(getAdapterPosition() - 1).setValue("");
                            notifyItemChanged(1);
                        }
                    }
                    // Runs on every click, including ones the guard above ignored.
                    updateMenuSaveButton();
                }
            });
        }
    }

    class ViewHolderAddButton extends RecyclerView.ViewHolder {
        AppCompatButton buttonAddColor;

        public ViewHolderAddButton(View itemView) {
            super(itemView);
            buttonAddColor = itemView.findViewById(R.id.button_add_color);
            buttonAddColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    palette.getColors().add(new CustomPalette.ColorRecord());
                    // The button's current position is where the new record's row appears: with 2
                    // colors the button sat at 3, the new record takes 3 and the button moves to
                    // 4.
                    notifyItemInserted(getAdapterPosition());

                    scrollToBottom();
                }
            });
        }
    }

    /**
     * Until this is called, edits do not change any save button state.
     */
    public void bindSaveMenuItem(MenuItem menuItem) {
        saveMenuItem = menuItem;
    }

    /**
     * Only a zero-length value counts as empty; a string of spaces passes.
     */
    private void checkInputForEmpty(EditText editText) {
        Log.d(TAG, "isValidInput \"" + editText.getText() + "\"");
        if (editText.getText().toString().isEmpty()) {
            editTextSetError(editText, editText.getContext().getString(R.string.error_empty_value));
        } else {
            editTextSetError(editText, null);
        }
    }

    /**
     * Error text and background are set together; a null error clears the message and restores the
     * normal background.
     */
    private void editTextSetError(EditText editText, String error) {
        editText.setError(error);

        Drawable defaultDrawable = AppCompatResources.getDrawable(editText.getContext(), R.drawable.background_edittext_normal);
        Drawable errorDrawable = AppCompatResources.getDrawable(editText.getContext(), R.drawable.background_edittext_error);
        if (error != null) {
            editText.setBackground(errorDrawable);
        } else {
            editText.setBackground(defaultDrawable);
        }
    }

    /**
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws otherwise: "#FF0000" paints the
     * row red with a contrasting icon, while "#FF00" gets the wrong-value error, a transparent row
     * and a text-colored icon. Success leaves any earlier error in place; the watcher's empty
     * check runs first and clears it for non-empty text.
     */
    private void checkColorValueAndSetBackgroundColor(EditText v, View itemView, AppCompatImageButton buttonDelete) {
        int parsedColor;
        try {
            parsedColor = Color.parseColor(v.getText().toString());
            itemView.setBackgroundColor(parsedColor);
            // change icon color
            DrawableCompat.setTint(buttonDelete.getDrawable(), ColorHelper.getContrastColor(parsedColor));
        } catch (Exception e) {
            editTextSetError(v, v.getContext().getString(R.string.error_wrong_color_value));
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent));
            // change icon color
            DrawableCompat.setTint(buttonDelete.getDrawable(), v.getCurrentTextColor());
        }
    }

    private void focusAndShowKeyboard(EditText editText) {
        // Posted so focus and the keyboard request run after the current bind pass, once the view
        // is in place.
        editText.post(() -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    private void scrollToBottom() {
        // The last position is the add button row, so the newly added record sits just above it.
        if (recyclerView != null)
            recyclerView.scrollToPosition(getItemCount() - 1);
    }

    private void updateMenuSaveButton() {
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(palette.isValid());
        }
    }

}
