/*
 * Shows the details of one color and lets the user edit it when the model allows. The model comes
 * from the launching intent on first start or from saved state later. It is kept unchanged as the
 * baseline, while currentColor and currentPaletteId hold the working values that seek bars,
 * palette choices and similar-color picks change. Each change goes through updateColor, which
 * compares the working values with the model, sets colorChanged (driving the save/undo items and
 * the back callback) and redraws every color-space row. updateSimilarColors refreshes the list of
 * nearby colors. Saving returns a HistoryEntry result and finishes.
 */
package melralor.colorpicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorDisplayable;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.SimilarColorEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import melralor.colorpicker.helpers.AppLog;
import unnamed.InsetsListener;
import unnamed.StringFormatter;
import unnamed.MenuHelper;
import unnamed.CopyClickListener;
import unnamed.DetailsClickListener;
import unnamed.PaletteDialogs;
import unnamed.ColorSelectListener;
import unnamed.SimilarColorAdapter;
import unnamed.DialogButtonListener;
import unnamed.PaletteFormatter;
import unnamed.SeekBarListener;
import unnamed.DiffCallback;
import unnamed.WindowUtils;
import unnamed.ColorContrast;
import unnamed.TimeFormats;
import unnamed.SimilarColorFormatter;
import unnamed.EdgeToEdgeHelper;
import unnamed.ColorFormat;
import unnamed.BackPressedCallback;
import unnamed.SimilarColorFinder;
import unnamed.UiUtils;

public class ColorDetailsActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    private static final String TAG = "ColorDetailsActivity";

    public View statusBarBackground;
    public View colorView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timestampView;

    public TextView hexText;
    public TextView rgbText;
    public TextView cmyText;
    public TextView cmykText;
    public TextView rybText;

    public TextView hslText;
    public TextView hsvText;
    public TextView labText;
    public TextView xyzText;

    public CardView editCard;
    public SeekBar redSeekBar;
    public SeekBar greenSeekBar;
    public SeekBar blueSeekBar;
    public TextView redText;
    public TextView greenText;
    public TextView blueText;

    public RecyclerView recyclerView;
    public SimilarColorAdapter similarColorsAdapter;
    public View similarColorsContainer;

    public View secondaryItemsContainer;
    public TextView cardDetailsText;

    public Menu optionsMenu;
    public BackPressedCallback backPressedCallback;

    /**
     * Baseline color as received; never modified here, so undo and the changed check always
     * compare against it.
     */
    public ColorDisplayable colorModel;
    /**
     * Working ARGB color shown on screen; starts equal to the model's hex and is restored from
     * "currentColorInt" after recreation.
     */
    public int currentColor;
    public String currentPaletteId;
    /**
     * Derived in updateColor, never set directly elsewhere here; true when either the color or the
     * palette differs from the model.
     */
    public boolean colorChanged;
    /**
     * Whether the secondary details section is open; saved so recreation reopens it in the same
     * state.
     */
    public boolean cardDetailsExpanded;

    public AlertDialog unsavedChangesDialog;
    public AlertDialog palettesDialog;

    /*
    -------------------- Lifecycle --------------------
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_details);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        AppLog.log(TAG, "onCreate");

        statusBarBackground = findViewById(R.id.status_bar_background);

        colorView = findViewById(R.id.color_view);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        timestampView = findViewById(R.id.timestamp);

        hexText = findViewById(R.id.text_hex);
        rgbText = findViewById(R.id.rgb_text);
        cmyText = findViewById(R.id.cmy_text);
        cmykText = findViewById(R.id.cmyk_text);
        hslText = findViewById(R.id.hsl_text);
        hsvText = findViewById(R.id.hsv_text);
        labText = findViewById(R.id.lab_text);
        xyzText = findViewById(R.id.xyz_text);
        rybText = findViewById(R.id.ryb_text);

        editCard = findViewById(R.id.card_edit);
        redSeekBar = findViewById(R.id.seek_bar_red);
        greenSeekBar = findViewById(R.id.seek_bar_green);
        blueSeekBar = findViewById(R.id.seek_bar_blue);
        redText = findViewById(R.id.text_red);
        greenText = findViewById(R.id.text_green);
        blueText = findViewById(R.id.text_blue);

        similarColorsContainer = findViewById(R.id.container_similar_colors);
        cardDetailsText = findViewById(R.id.text_card_details);
        recyclerView = findViewById(R.id.recycler_view);
        secondaryItemsContainer = findViewById(R.id.secondary_items_container);

        backPressedCallback = new BackPressedCallback(1, this);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // Listeners
        colorView.setOnClickListener(new DetailsClickListener(this, 1));
        SeekBarListener seekBarListener = new SeekBarListener(0, this);
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        findViewById(R.id.card_details).setOnClickListener(new DetailsClickListener(this, 0));

        // RecyclerView setup
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        if (savedInstanceState != null) {
            AppLog.log(TAG, "onCreate savedInstanceState != null (restore state)");
            // The working values and flags are restored as saved rather than re-read from the
            // intent, so edits made before recreation survive.
            currentColor = savedInstanceState.getInt("currentColorInt");
            currentPaletteId = savedInstanceState.getString("currentPaletteId");
            colorChanged = savedInstanceState.getBoolean("isColorChanged");
            cardDetailsExpanded = savedInstanceState.getBoolean("isCardDetailsExpanded");
            colorModel = (ColorDisplayable) savedInstanceState.getSerializable("colorDisplayable");
            // Dialogs that were open when state was saved are rebuilt here, since onDestroy
            // dismissed the previous instances.
            if (savedInstanceState.getBoolean("dialogUnsavedChanges")) {
                showUnsavedChangesDialog();
            }
            if (savedInstanceState.getBoolean("dialogPalettes")) {
                showPalettesDialog();
            }
        } else {
            AppLog.log(TAG, "onCreate savedInstanceState == null (first launch)");
            Intent intent = getIntent();
            // On first launch the working color and palette start equal to the model's, so
            // updateColor will find colorChanged false.
            if (intent.hasExtra("colorDisplayable")) {
                colorModel = (ColorDisplayable) intent.getSerializableExtra("colorDisplayable");
                if (colorModel != null) {
                    currentColor = Color.parseColor(colorModel.getHex());
                    currentPaletteId = colorModel.getPaletteId();
                }
            }
        }

        AppLog.log(TAG, "onCreate colorDisplayable " + ((colorModel != null) ? "!= null" : "== null"));
        // Without a model nothing can be shown, so the activity reports it and finishes; finish()
        // does not leave onCreate, so the setup below still runs.
        if (colorModel != null) {
            updateColor();
            updateSimilarColors();
        } else {
            Toast.makeText(this, R.string.message_unknown_color, Toast.LENGTH_LONG).show();
            finish();
        }

        // Applies the restored or default expansion state, which is false on first launch.
        updateCardDetails(cardDetailsExpanded);

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());
        EdgeToEdgeHelper.configureWindow(getWindow());

        // Apply system bar insets to the scrolling content and the status bar background
        View nestedScrollView = findViewById(R.id.nested_scroll_view);
        // Both insets listeners are installed after the window is configured edge to edge, so the
        // content and the status bar background can react to the system bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(nestedScrollView, new InsetsListener(17));

        if (getSupportActionBar() != null) {
            // Zero elevation stops the action bar from casting a shadow over the status bar
            // background and the color view below.
            getSupportActionBar().setElevation(0f);
        }

        ViewCompat.setOnApplyWindowInsetsListener(statusBarBackground, new InsetsListener(18));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppLog.log(TAG, "onCreateOptionsMenu");
        MenuHelper.enableIcons(menu);
        getMenuInflater().inflate(R.menu.menu_color_details, menu);
        // The menu reference is kept so later calls from updateColor can toggle and tint items;
        // until this point optionsMenu is null and those calls skip the menu, which is why both
        // updates run again here.
        optionsMenu = menu;

        updateMenuItemsVisibility();
        updateActionBarColors();

        return true;
    }

    @Override
    public final void onDestroy() {
        // Dismissing dialogs that are still showing keeps their windows from outliving the
        // activity; onSaveInstanceState has already recorded whether they were open.
        if (palettesDialog != null && palettesDialog.isShowing()) {
            palettesDialog.dismiss();
        }
        if (unsavedChangesDialog != null && unsavedChangesDialog.isShowing()) {
            unsavedChangesDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        AppLog.log(TAG, "onOptionsItemSelected, title: " + item.getTitle());

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation is sent through the back dispatcher so backPressedCallback handles it
            // exactly as a system back press.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else if (id == R.id.save) {
            returnResultAndFinish();
            return true;
        } else if (id == R.id.undo) {
            // Undo copies the model's values back into the working fields; updateColor then
            // computes colorChanged as false, which hides save and undo again.
            if (colorModel != null) {
                currentColor = Color.parseColor(colorModel.getHex());
                currentPaletteId = colorModel.getPaletteId();
                updateColor();
                updateSimilarColors();
            }
            return true;
        } else if (id == R.id.color_palette) {
            showPalettesDialog();
            return true;
        } else if (id == R.id.share) {
            ColorContrast.shareColor(this, colorModel.getHex());
            return true;
        } else if (id == R.id.copy) {
            UiUtils.copyToClipboard(this, colorModel.getHex(), true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only a true flag is written; onCreate reads the missing key as false and reopens
        // nothing.
        if (unsavedChangesDialog != null && unsavedChangesDialog.isShowing()) {
            outState.putBoolean("dialogUnsavedChanges", true);
        }
        if (palettesDialog != null && palettesDialog.isShowing()) {
            outState.putBoolean("dialogPalettes", true);
        }
        outState.putInt("currentColorInt", currentColor);
        outState.putString("currentPaletteId", currentPaletteId);
        outState.putBoolean("isColorChanged", colorChanged);
        outState.putBoolean("isCardDetailsExpanded", cardDetailsExpanded);
        // The baseline model is saved too, so after recreation the changed check still compares
        // against the original values.
        outState.putSerializable("colorDisplayable", colorModel);
        super.onSaveInstanceState(outState);
    }

    /*
    -------------------- Methods --------------------
     */

    public final void updateColor() {
        // Must only be called once colorModel is set, since the comparison below reads its hex and
        // palette id.
        AppLog.log(TAG, "updateColor, currentColor: " + ColorFormat.toHex(currentColor) + ", currentPaletteId: " + currentPaletteId);

        // Example: model "#FF0000" in palette A, working color red in palette B gives isColorSame
        // true, isPaletteSame false, so colorChanged is true. Objects.equals makes two null
        // palette ids count as the same.
        boolean isColorSame = Color.parseColor(colorModel.getHex()) == currentColor;
        boolean isPaletteSame = Objects.equals(colorModel.getPaletteId(), currentPaletteId);

        colorChanged = !(isColorSame && isPaletteSame);

        // The callback is told about every change so the back behaviour follows the current
        // colorChanged value.
        if (backPressedCallback != null) {
            backPressedCallback.setChanged(colorChanged);
        }

        updateMenuItemsVisibility();

        updateActionBarColors();

        colorView.setBackgroundColor(currentColor);
        String colorName = colorModel.getLocalizedName();
        // With no stored name, the title falls back to the name of the closest color found in the
        // current palette.
        if (colorName == null) {
            colorName = SimilarColorFormatter.format(this, SimilarColorFinder.find(currentColor, this, currentPaletteId));
        }
        titleView.setText(colorName);
        subtitleView.setText(PaletteFormatter.getLocalizedName(this, currentPaletteId));

        // A zero timestamp leaves the timestamp view with whatever text it already holds.
        if (colorModel.getTimestamp() != 0) {
            String timestamp = TimeFormats.formatTimestamp(this, colorModel.getTimestamp());
            timestampView.setText(timestamp);
        }

        int red = Color.red(currentColor);
        int green = Color.green(currentColor);
        int blue = Color.blue(currentColor);

        // The seek bars and their labels mirror the working color's 0 to 255 channels. A model
        // that cannot be edited hides the whole edit card instead.
        if (colorModel.isEditable()) {
            redSeekBar.setProgress(red);
            greenSeekBar.setProgress(green);
            blueSeekBar.setProgress(blue);
            redText.setText(String.valueOf(red));
            greenText.setText(String.valueOf(green));
            blueText.setText(String.valueOf(blue));
        } else {
            editCard.setVisibility(View.GONE);
        }

        // Each format below is computed from the same red, green and blue values, so all rows
        // describe the one working color.
        String hex = ColorFormat.toHex(currentColor);
        String textHex = StringFormatter.formatString(this, R.string.color_hex_format, hex);
        hexText.setText(textHex);

        String textRgb = StringFormatter.formatString(this, R.string.color_rgb_format, red, green, blue);
        rgbText.setText(textRgb);

        float[] outCmy = new float[3];
        ColorFormat.toCmy(red, green, blue, outCmy);
        String textCmy = StringFormatter.formatString(this, R.string.color_cmy_format,
                ColorFormat.toPercent(outCmy[0]),
                ColorFormat.toPercent(outCmy[1]),
                ColorFormat.toPercent(outCmy[2]));
        cmyText.setText(textCmy);

        float[] outCmyk = new float[4];
        ColorFormat.toCmyk(red, green, blue, outCmyk);
        String textCmyk = StringFormatter.formatString(this, R.string.color_cmyk_format,
                ColorFormat.toPercent(outCmyk[0]),
                ColorFormat.toPercent(outCmyk[1]),
                ColorFormat.toPercent(outCmyk[2]),
                ColorFormat.toPercent(outCmyk[3]));
        cmykText.setText(textCmyk);

        float[] outputHsl = new float[3];
        ColorUtils.colorToHSL(currentColor, outputHsl);
        // The hue is rounded to whole degrees, while saturation and lightness go through
        // ColorFormat.toPercent.
        String textHsl = StringFormatter.formatString(this, R.string.color_hsl_format, Math.round(outputHsl[0]), ColorFormat.toPercent(outputHsl[1]), ColorFormat.toPercent(outputHsl[2]));
        hslText.setText(textHsl);

        float[] outputHsv = new float[3];
        Color.RGBToHSV(red, green, blue, outputHsv);
        String textHsv = StringFormatter.formatString(this, R.string.color_hsv_format, Math.round(outputHsv[0]), ColorFormat.toPercent(outputHsv[1]), ColorFormat.toPercent(outputHsv[2]));
        hsvText.setText(textHsv);

        float[] outRyb = new float[3];
        ColorFormat.toRyb(red, green, blue, outRyb);
        String textRyb = StringFormatter.formatString(this, R.string.color_ryb_format,
                ColorFormat.toPercent(outRyb[0]),
                ColorFormat.toPercent(outRyb[1]),
                ColorFormat.toPercent(outRyb[2]));
        rybText.setText(textRyb);

        double[] outLab = new double[3];
        ColorUtils.colorToLAB(currentColor, outLab);
        // Lab and XYZ values are passed to the format strings as unrounded doubles, unlike the
        // rows above that go through toPercent.
        String textLab = StringFormatter.formatString(this, R.string.color_lab_format, outLab[0], outLab[1], outLab[2]);
        labText.setText(textLab);

        double[] outXyz = new double[3];
        ColorUtils.colorToXYZ(currentColor, outXyz);
        String textXyz = StringFormatter.formatString(this, R.string.color_xyz_format, outXyz[0], outXyz[1], outXyz[2]);
        xyzText.setText(textXyz);

        // The hex entry copies the plain hex value, the others their formatted text
        int index = 0;
        hexText.setOnClickListener(new CopyClickListener(this, hex, index++));
        rgbText.setOnClickListener(new CopyClickListener(this, textRgb, index++));
        cmyText.setOnClickListener(new CopyClickListener(this, textCmy, index++));
        cmykText.setOnClickListener(new CopyClickListener(this, textCmyk, index++));
        hslText.setOnClickListener(new CopyClickListener(this, textHsl, index++));
        hsvText.setOnClickListener(new CopyClickListener(this, textHsv, index++));
        rybText.setOnClickListener(new CopyClickListener(this, textRyb, index++));
        labText.setOnClickListener(new CopyClickListener(this, textLab, index++));
        xyzText.setOnClickListener(new CopyClickListener(this, textXyz, index++));
    }

    public final void updateActionBarColors() {
        AppLog.log(TAG, "updateActionBarColors");

        // Status bar background, action bar, up arrow, title and menu icons are all recolored from
        // the working color, so this must run after every color change.
        statusBarBackground.setBackgroundColor(currentColor);
        int contrastColor = ColorContrast.getContrastColor(currentColor);

        Window window = getWindow();
        // When the contrast color is not white, a light status bar appearance is requested so the
        // system icons stay readable against the working color.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(contrastColor != Color.WHITE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(currentColor));

            Drawable upArrow = getDrawable(R.drawable.abc_ic_ab_back_material);
            if (upArrow != null) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                upArrow = upArrow.mutate();
                upArrow.setTint(contrastColor);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
            }

            // Concatenating the current title turns it into plain text, dropping any earlier font
            // span, so repeated calls wrap the bare title only once.
            String title = "<font color='" + ColorFormat.toHex(contrastColor) + "'>" + getSupportActionBar().getTitle() + "</font>";
            getSupportActionBar().setTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));

            // The menu may not exist yet when called from onCreate; items without icons are left
            // as they are.
            if (optionsMenu != null) {
                for (int i = 0; i < optionsMenu.size(); i++) {
                    MenuItem item = optionsMenu.getItem(i);
                    Drawable icon = item.getIcon();
                    if (icon != null) {
                        icon.setTint(contrastColor);
                        item.setIcon(icon);
                    }
                }
            }
        }
    }

    public final void updateCardDetails(boolean isExpanded) {
        AppLog.log(TAG, "updateCardDetails, isExpanded: " + isExpanded);
        // The end icon shows "less" while expanded and "more" while collapsed.
        Drawable collapse = AppCompatResources.getDrawable(this, R.drawable.ic_expand_less_24);
        Drawable expand = AppCompatResources.getDrawable(this, R.drawable.ic_expand_more_24);
        cardDetailsText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, isExpanded ? collapse : expand, null);

        TransitionSet transitions = new TransitionSet();
        transitions.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitions.addTransition(new Fade());
        transitions.addTransition(new ChangeBounds());
        transitions.setDuration(getResources().getInteger(R.integer.anim_duration));
        transitions.setInterpolator(new AccelerateDecelerateInterpolator());
        // The transition has to start before the visibility change, so the change inside the
        // scroll view is captured and the fade and resize run together.
        TransitionManager.beginDelayedTransition((NestedScrollView) findViewById(R.id.nested_scroll_view), transitions);
        secondaryItemsContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
    }

    public final void updateMenuItemsVisibility() {
        AppLog.log(TAG, "updateMenuItemsVisibility");
        if (optionsMenu != null) {
            // The palette choice is only shown for editable models; save and undo appear only
            // while the working values differ from the model.
            optionsMenu.findItem(R.id.color_palette).setVisible(colorModel.isEditable());
            optionsMenu.findItem(R.id.save).setVisible(colorChanged);
            optionsMenu.findItem(R.id.undo).setVisible(colorChanged);
        }
    }

    public final void updateSimilarColors() {
        AppLog.log(TAG, "updateSimilarColors, adapter " + ((similarColorsAdapter == null) ? "== null" : "!= null"));

        // Asks for up to 10 colors near the working color within the current palette.
        List<SimilarColorEntry> colors = SimilarColorFinder.findSimilarColors(
                this,
                currentPaletteId,
                currentColor,
                10
        );

        // With no results the list is hidden and the adapter keeps its old items untouched.
        if (colors == null || colors.isEmpty()) {
            similarColorsContainer.setVisibility(View.GONE);
            return;
        }

        if (similarColorsAdapter != null) {
            // The adapter is given the new palette id before its rows are updated.
            similarColorsAdapter.paletteId = currentPaletteId;
            // Compare old and new items, replace the list, then notify the adapter of the changes
            ArrayList<SimilarColorEntry> items = similarColorsAdapter.items;
            // The diff is computed while items still holds the old entries, because that same list
            // is then cleared and refilled before the changes are dispatched.
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffCallback(items, colors, 1));
            items.clear();
            items.addAll(colors);
            diff.dispatchUpdatesTo(similarColorsAdapter);
        } else {
            // The adapter is created on the first non-empty result only; later calls reuse it
            // through the diff path above.
            similarColorsAdapter = new SimilarColorAdapter(colors, currentPaletteId, new ColorSelectListener(this));
            recyclerView.setAdapter(similarColorsAdapter);
        }

        similarColorsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is kept in a field so onSaveInstanceState can see whether it is open and
     * onDestroy can dismiss it.
     */
    public final void showUnsavedChangesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_unsaved_changes_title);
        builder.setMessage(R.string.dialog_unsaved_changes_message);
        builder.setPositiveButton(R.string.dialog_unsaved_changes_button_positive, new DialogButtonListener(this, 0));
        builder.setNegativeButton(R.string.dialog_unsaved_changes_button_negative, new DialogButtonListener(this, 1));
        unsavedChangesDialog = builder.create();
        unsavedChangesDialog.show();
    }

    public final void returnResultAndFinish() {
        // Without a model there is no original timestamp to keep, so no result is set and the
        // activity stays open.
        if (colorModel == null) {
            return;
        }
        // The entry carries the working color and palette together with the model's original
        // timestamp.
        HistoryEntry entry = new HistoryEntry(currentColor, currentPaletteId, colorModel.getTimestamp());
        setResult(Activity.RESULT_OK, new Intent(this, ColorDetailsActivity.class).putExtra("historyEntry", entry));
        finish();
    }

    public final void showPalettesDialog() {
        // Returning early while a dialog is showing prevents a second dialog from being stacked on
        // the first.
        if (palettesDialog != null && palettesDialog.isShowing()) {
            return;
        }
        palettesDialog = PaletteDialogs.create(this, true, currentPaletteId, new ColorSelectListener(this));
        palettesDialog.show();
        // Configuration is applied after show().
        PaletteDialogs.configure(palettesDialog);
    }

}
