/*
 * Shows the custom palettes in a ColorListAdapter whose contents are loaded by a LoadTask queued
 * on the PaletteRepository executor. Until the adapter reports loaded, the progress bar shows and
 * the clear and export actions are hidden. Editing, creating, exporting and importing each start
 * another activity through a launcher registered at construction, and each result comes back to
 * CustomPalettesCallback with its own mode number. updateUI re-reads the adapter's loaded flag and
 * items every time it is called, so views and menu only change when it runs. Open dialogs and the
 * row being edited survive recreation through the saved Bundle.
 */
package melralor.colorpicker.activities;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import melralor.colorpicker.R;
import melralor.colorpicker.repositories.LoadTask;

import java.util.ArrayList;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewCompat;

import unnamed.EdgeToEdgeHelper;
import unnamed.WindowUtils;
import unnamed.ButtonClickListener;
import unnamed.ColorListAdapter;
import unnamed.CustomPalettesCallback;
import unnamed.DialogActionListener;
import unnamed.FileNames;
import unnamed.LoadCallback;
import melralor.colorpicker.helpers.AppLog;
import unnamed.MenuHelper;
import unnamed.PaletteHost;
import unnamed.PaletteRepository;
import unnamed.InsetsListener;

public class CustomPalettesActivity extends BaseActivity {

    private static final String TAG = "CustomPalettesActivity";

    /**
     * Held so onSaveInstanceState and onDestroy can check whether each dialog is showing. Each
     * stays null until its dialog is first built.
     */
    public AlertDialog clearAllDialog = null;
    public AlertDialog helpDialog = null;

    public RecyclerView recyclerView;
    public TextView emptyHint;
    public ProgressBar progressBar;
    public FloatingActionButton floatingButton;
    /**
     * Built in onCreate around a PaletteHost. Its loaded flag and items drive updateUI and
     * onPrepareOptionsMenu.
     */
    public ColorListAdapter palettesAdapter;
    public ActionMode actionMode;
    // An editor's or file's result that came back before the palettes were loaded.
    public Runnable pendingResult;

    /**
     * Launchers are registered in field initializers because registerForActivityResult must run
     * before the activity is created. Edit and new share the StartActivityForResult contract and
     * differ only in callback modes 0 and 1.
     */
    public final ActivityResultLauncher editPaletteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CustomPalettesCallback(this, 0));
    public final ActivityResultLauncher newPaletteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CustomPalettesCallback(this, 1));

    /**
     * Export uses the CreateDocument contract and import OpenDocument. Their results arrive in
     * CustomPalettesCallback modes 2 and 3.
     */
    public final ActivityResultLauncher exportLauncher = registerForActivityResult(new ActivityResultContracts.CreateDocument("text/csv"), new CustomPalettesCallback(this, 2));
    public final ActivityResultLauncher importLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new CustomPalettesCallback(this, 3));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_palettes);

        AppLog.log(TAG, "onCreate");

        if (savedInstanceState != null) {
            // The dialogs are reopened before the views are found, because only the flags that
            // onSaveInstanceState wrote decide whether they show.
            if (savedInstanceState.getBoolean("dialogClearAll"))
                showClearAllDialog();
            // Builds the same help dialog as the action_help menu item, so a change to one block
            // should be mirrored in the other.
            if (savedInstanceState.getBoolean("dialogHelp")) {
                // Create a custom dialog instance
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.custom_palettes_help_title);
                builder.setMessage(R.string.custom_palettes_help_message);
                builder.setNegativeButton(R.string.dialog_button_close, null);
                helpDialog = builder.create();
                helpDialog.show();
            }
        }

        /* Set up view elements
         */
        emptyHint = findViewById(R.id.empty_palettes_hint);
        progressBar = findViewById(R.id.progress_bar);
        floatingButton = findViewById(R.id.fab);
        // Clicks on the floating button go to ButtonClickListener mode 4.
        floatingButton.setOnClickListener(new ButtonClickListener(4, this));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before updateUI and the load start, since both read it.
        palettesAdapter = new ColorListAdapter(new PaletteHost(11, this));
        // The row being edited, for the editor's result after a recreation
        if (savedInstanceState != null)
            palettesAdapter.editPosition = savedInstanceState.getInt("editPosition");
        recyclerView.setAdapter(palettesAdapter);

        AppLog.log(TAG, "loadAndShowWhenReady");
        // Runs before the load is queued, so the first frame shows the loading state read from the
        // adapter, and the menu is invalidated to match.
        updateUI();
        PaletteRepository paletteRepository = PaletteRepository.getInstance(this);
        LoadCallback loadCallback = new LoadCallback(3, this, paletteRepository);
        // The LoadTask is queued on the repository's own executor instead of running here. The
        // LoadCallback, built with this activity and the repository, receives the outcome.
        paletteRepository.executor.execute(new LoadTask(paletteRepository, this, loadCallback, 1));

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());

        EdgeToEdgeHelper.configureWindow(getWindow());
        // Insets for the list and the floating button go to CustomPalettesCallback modes 4 and 5,
        // while the status bar background uses InsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new CustomPalettesCallback(this, 4));
        ViewCompat.setOnApplyWindowInsetsListener(floatingButton, new CustomPalettesCallback(this, 5));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }

        // Insets for the custom status bar background
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.status_bar_background), new InsetsListener(13));
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        AppLog.log(TAG, "onCreateOptionsMenu");
        // Icons are enabled on the menu before it is inflated.
        MenuHelper.enableIcons(menu);
        getMenuInflater().inflate(R.menu.menu_custom_palette, menu);
        return true;
    }

    @Override
    public final void onDestroy(){
        if (clearAllDialog != null && clearAllDialog.isShowing()) {
            // Showing dialogs are dismissed so they do not outlive the activity's window. Their
            // showing state was already saved for recreation.
            clearAllDialog.dismiss();
        }
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        AppLog.log(TAG, "onOptionsItemSelected, title = " + item.getTitle());
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home goes through the back dispatcher so it behaves like a system back press.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        if (id == R.id.clear_all) { // Delete all custom palettes
            showClearAllDialog();
            return true;
        }
        if (id == R.id.action_help) {
            // Create custom dialog instance
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.custom_palettes_help_title);
            builder.setMessage(R.string.custom_palettes_help_message);
            builder.setNegativeButton(R.string.dialog_button_close, null);
            helpDialog = builder.create();
            helpDialog.show();
            return true;
        }
        if (id == R.id.action_export) {
            AppLog.log(TAG, "actionExport");

            // The suggested file name comes from FileNames.withTimestamp with this prefix.
            // CreateDocument offers it with the text/csv type set at registration, and the chosen
            // Uri comes back to callback mode 2.
            try {
                // Calls ActivityResultCallback
                exportLauncher.launch(FileNames.withTimestamp("Color_Picker_Palettes_"), null);
            }
            catch (ActivityNotFoundException e) {
                // Thrown when no app can handle the document picker, and the user gets a toast.
                // Any other exception is only logged, and the item counts as handled either way.
                Toast.makeText(this,
                    R.string.message_file_picker_not_found,
                    Toast.LENGTH_LONG).show();
            }
            catch(Exception e) {
                AppLog.logException(e);
            }
            return true;
        }
        if (id == R.id.action_import) {
            AppLog.log(TAG, "actionImport");

            try {
                // Calls ActivityResultCallback
                importLauncher.launch(new String[]{"text/*"}, null);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(this,
                    R.string.message_file_picker_not_found,
                    Toast.LENGTH_LONG).show();
            }
            catch(Exception e) {
                AppLog.logException(e);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            AppLog.log(TAG, "onPrepareOptionsMenu");
            MenuItem menuItemDeleteAll = menu.findItem(R.id.clear_all);
            MenuItem menuItemExport = menu.findItem(R.id.action_export);
            // Hide clear and export actions while loading or if
            // no custom palettes exist
            if (!palettesAdapter.loaded) {
                // Both findItem results are used without null checks, so menu_custom_palette must
                // define both ids.
                menuItemDeleteAll.setVisible(false);
                menuItemExport.setVisible(false);
            }
            else {
                // The items are copied into a new ArrayList only to test for emptiness. Example:
                // when loaded with no palettes both actions are hidden, and when loaded with three
                // both are shown.
                boolean isPaletteListEmpty = new ArrayList<>(palettesAdapter.items).isEmpty();
                menuItemDeleteAll.setVisible(!isPaletteListEmpty);
                menuItemExport.setVisible(!isPaletteListEmpty);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // Only true is ever written. An absent key reads as false in onCreate, so a closed dialog
        // is not reopened.
        if (clearAllDialog != null && clearAllDialog.isShowing()) {
            savedInstanceState.putBoolean("dialogClearAll", true);
        }
        if (helpDialog != null && helpDialog.isShowing()) {
            savedInstanceState.putBoolean("dialogHelp", true);
        }
        // Written unconditionally so that onCreate can always restore it.
        savedInstanceState.putInt("editPosition", palettesAdapter.editPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    public final void showClearAllDialog() {
        // Create the listener.
        DialogActionListener deleteButtonListener =
            new DialogActionListener(2, this);

        // Create custom dialog instance
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_delete_all_title);
        builder.setMessage(R.string.dialog_delete_all_message);
        // Delete runs DialogActionListener mode 2. Cancel has a null listener, so clicking it only
        // dismisses the dialog.
        builder.setPositiveButton(R.string.action_delete, deleteButtonListener);
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        // Kept in clearAllDialog so its showing state can be saved and it can be dismissed in
        // onDestroy.
        clearAllDialog = builder.create();
        clearAllDialog.show();
    }

    public final void updateUI() {
        // Show a hint only if there are no palettes
        // Ensure loading is complete
        if (palettesAdapter.loaded) {
            AppLog.log(TAG, "updateUI, loading complete");
            // Example: when loaded with zero items, the progress bar is hidden and the empty hint
            // is shown. When loaded with items, both are hidden.
            progressBar.setVisibility(View.GONE);
            emptyHint.setVisibility(new ArrayList<>(palettesAdapter.items).isEmpty() ? View.VISIBLE : View.GONE);
        }
        else {
            AppLog.log(TAG, "updateUI, still loading");
            progressBar.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        }

        // Invalidating the menu makes onPrepareOptionsMenu run again, so clear and export follow
        // the same loaded and empty state as the views.
        invalidateOptionsMenu();
    }
}
