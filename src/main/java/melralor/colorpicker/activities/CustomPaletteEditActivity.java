/*
 * Edits one palette on a Gson-made copy and keeps the opened version in originPalette, so the two
 * can be compared before saving is allowed. A fresh launch takes the palette from the intent extra
 * "customPalette", or builds one from emptyPalette when that extra is absent. A recreation
 * restores the copy, the baseline, the back-callback state and any open dialog from the Bundle
 * that onSaveInstanceState wrote. onPrepareOptionsMenu reads both palettes to enable Save, and the
 * Save action returns the copy as an OK result and finishes.
 */
package melralor.colorpicker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import melralor.colorpicker.R;
import melralor.colorpicker.models.PaletteEntry;

import java.io.StringReader;
import java.util.UUID;

import unnamed.EdgeToEdgeHelper;
import unnamed.WindowUtils;
import unnamed.BackPressedCallback;
import unnamed.CustomPaletteEditAdapter;
import unnamed.FieldValidators;
import melralor.colorpicker.helpers.AppLog;
import unnamed.PaletteDragCallback;
import unnamed.PaletteEditHost;
import unnamed.UnsavedChangesListener;
import unnamed.InsetsListener;

/**
 * Edits one custom palette on a copy and hands it back to CustomPalettesActivity under the extra
 * "customPaletteResult". originPalette is the unchanged baseline, and editAdapter.palette holds the
 * edits.
 */
public class CustomPaletteEditActivity extends BaseActivity {

    public static final String TAG = "CustomPaletteEditActivity";

    /**
     * Handles back presses. Its enabled flag is written to the Bundle under "backAsks" and
     * restored in onCreate, so the flag outlives a rotation.
     */
    public BackPressedCallback backPressedCallback;
    /**
     * Kept so onSaveInstanceState and onDestroy can check whether the unsaved-changes dialog is
     * showing. It stays null until the dialog is first shown.
     */
    public AlertDialog unsavedChangesDialog = null;

    public CustomPaletteEditAdapter editAdapter;
    public PaletteEntry originPalette;
    public RecyclerView recyclerView;
    /**
     * Gets a new random UUID id each time the activity object is built, with null as the second
     * constructor argument. It is the template for a new palette and also a value the edited
     * palette is compared with before Save is enabled.
     */
    public final PaletteEntry emptyPalette = new PaletteEntry(UUID.randomUUID().toString(), null);

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_custom_palette_edit);

        AppLog.log(TAG, "onCreate");

        recyclerView = findViewById(R.id.recycler_view);

        // Create the OnBackPressedCallback
        backPressedCallback = new BackPressedCallback(2, this);

        // Add the callback to the dispatcher
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // Show a dialog again if we were showing one before the rotation
        if (savedState != null && savedState.getBoolean("dialogUnsavedChanges"))
            showUnsavedChangesDialog();

        // Built before the branch so the restored adapter and the fresh adapter get the same host.
        PaletteEditHost editHost = new PaletteEditHost(13, this);

        // A Bundle without "customPalette" falls through to the fresh-launch branch and rebuilds
        // from the intent.
        if (savedState != null && savedState.containsKey("customPalette")) {
            AppLog.log(TAG, "onCreate, restore state after rotation");

            PaletteEntry palette = (PaletteEntry) savedState
                .getSerializable("customPalette");
            if (palette != null)
                editAdapter = new CustomPaletteEditAdapter(palette, editHost);

            // Retrieve the origin palette (for detecting if it was changed)
            PaletteEntry retrievedPalette = (PaletteEntry) savedState
                .getSerializable("originCustomPalette");
            if (retrievedPalette != null)
                originPalette = retrievedPalette;

            // Leaving asks first again if it did before the recreation.
            backPressedCallback.setEnabled(savedState.getBoolean("backAsks"));
        }
        else {
            AppLog.log(TAG, "onCreate, launched from CustomPalettesActivity");

            Gson gson = new Gson();

            Intent intent = getIntent();
            // An existing palette arrives as a Serializable extra. Whether that extra is present
            // is what tells editing apart from creating.
            if (intent.hasExtra("customPalette"))
                originPalette = (PaletteEntry) intent.getSerializableExtra("customPalette");
            else {
                // New empty palette
                String jsonEmptyPalette = gson.toJson(emptyPalette);
                // The JSON round trip gives originPalette its own object with the same field
                // values as emptyPalette, so later work on originPalette never touches
                // emptyPalette itself.
                originPalette = (PaletteEntry) gson.fromJson(new StringReader(jsonEmptyPalette), TypeToken.get(PaletteEntry.class));
            }

            // Create a copy
            String jsonPalette = gson.toJson(originPalette);
            // Gson builds new objects from the JSON, so the adapter's palette shares no objects
            // with originPalette. Without this copy every edit would also change the baseline, and
            // the unchanged check in onPrepareOptionsMenu could no longer see any edit.
            PaletteEntry palette = (PaletteEntry) gson.fromJson(new StringReader(jsonPalette), TypeToken.get(PaletteEntry.class));

            editAdapter = new CustomPaletteEditAdapter(palette, editHost);
        }

        // Setup the recycler view with its adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(editAdapter);

        // Attach the item touch helper to the recycler view
        new ItemTouchHelper(new PaletteDragCallback(this)).attachToRecyclerView(recyclerView);

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());

        EdgeToEdgeHelper.configureWindow(getWindow());
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new InsetsListener(11));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A zero elevation removes the action bar's shadow.
            actionBar.setElevation(0);
        }

        // Insets for the custom status bar background
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.status_bar_background), new InsetsListener(12));
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedState) {
        AppLog.log(TAG, "onSaveInstanceState");

        // The flag is only written while the dialog is showing. A missing key reads back as false
        // in onCreate, so no dialog reappears.
        if (unsavedChangesDialog != null && unsavedChangesDialog.isShowing()) {
            savedState.putBoolean("dialogUnsavedChanges", true);
        }
        // Both palettes are stored so that a recreated activity compares the same edited copy
        // against the same baseline.
        savedState.putSerializable("customPalette", editAdapter.palette);
        savedState.putSerializable("originCustomPalette", originPalette);
        savedState.putBoolean("backAsks", backPressedCallback.isEnabled());

        super.onSaveInstanceState(savedState);
    }

    @Override
    public final void onDestroy(){
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first. onSaveInstanceState has already recorded it so it can be shown again.
        if (unsavedChangesDialog != null && unsavedChangesDialog.isShowing()) {
            unsavedChangesDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The positive button gets the listener built with mode 0, and the negative button gets the
     * one built with mode 1.
     */
    public final void showUnsavedChangesDialog() {
        // create the listeners.
        UnsavedChangesListener disallowButtonListener =
            new UnsavedChangesListener(this, 0);
        UnsavedChangesListener allowButtonListener =
            new UnsavedChangesListener(this, 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_unsaved_changes_title);
        builder.setMessage(R.string.dialog_unsaved_changes_message);
        builder.setPositiveButton(R.string.dialog_unsaved_changes_button_positive, disallowButtonListener);
        builder.setNegativeButton(R.string.dialog_unsaved_changes_button_negative, allowButtonListener);
        // The dialog is kept in the field so its showing state can be checked later.
        unsavedChangesDialog = builder.create();
        unsavedChangesDialog.show();
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom_palette_edit, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu may be null and the save item may be missing. Either case skips the check and
        // defers to the superclass.
        if (menu != null) {
            MenuItem menuSaveItem = menu.findItem(R.id.save);
            if (menuSaveItem != null) {
                PaletteEntry palette = editAdapter.palette;
                // Disallow saving an unchanged, empty or invalid palette
                boolean cantSavePalette = originPalette.equals(palette)
                    || palette.equals(emptyPalette)
                    || !FieldValidators.hasPaletteName(editAdapter.palette)
                    || !FieldValidators.isValidPalette(editAdapter.palette);
                // Example: an existing palette that is opened and not yet edited equals
                // originPalette, so Save stays disabled. After a change that keeps a name, passes
                // isValidPalette and differs from emptyPalette, Save becomes enabled.
                menuSaveItem.setEnabled(!cantSavePalette);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        AppLog.log(TAG, "onOptionsItemSelected, title = " + item.getTitle());
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home goes through the dispatcher so it takes the same path as a system back press,
            // including backPressedCallback when that callback is enabled.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        if (id == R.id.save) { // Save palette
            // The edited copy, not originPalette, is returned. The result Intent only carries the
            // extra back to the caller and is not started.
            PaletteEntry palette = editAdapter.palette;
            // Return the palette to CustomPalettesActivity
            setResult(RESULT_OK,
                new Intent(this, CustomPalettesActivity.class)
                    .putExtra("customPaletteResult", palette));
            // finish() is called directly, so the back callback is not consulted after saving.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
