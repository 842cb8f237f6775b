/*
 * Lists the colour history, which is shown only once both the palette repository and the history
 * data source are loaded. onCreate queues a LoadTask for whichever of the two is not loaded yet,
 * each with a LoadCallback that is given the other repository. When both were already loaded,
 * onCreate calls showHistory at once. showHistory fills the adapter, refreshes views and menu
 * through updateUI, and then runs any result held in pendingResult. Results from the editor,
 * export and import reach HistoryResultCallback modes 0 to 2, and the clear dialog and edited row
 * survive recreation through the saved Bundle.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import unnamed.ColorListAdapter;
import unnamed.DialogActionListener;
import unnamed.FileNames;
import unnamed.HistoryDataSource;
import unnamed.HistoryHost;
import unnamed.HistoryRepository;
import unnamed.HistoryResultCallback;
import unnamed.InsetsListener;
import unnamed.LoadCallback;
import melralor.colorpicker.helpers.AppLog;
import unnamed.MenuHelper;
import unnamed.PaletteRepository;

public class HistoryActivity extends BaseActivity {

    private static final String TAG = "HistoryActivity";
    /**
     * Held so onSaveInstanceState and onDestroy can check whether it is showing. It stays null
     * until first built.
     */
    public AlertDialog clearHistoryDialog = null;
    public TextView emptyHint;
    public ProgressBar progressBar;
    /**
     * Built in onCreate around a HistoryHost. showHistory fills it, and updateUI and
     * onPrepareOptionsMenu read its loaded flag and entries.
     */
    public ColorListAdapter historyAdapter;
    public RecyclerView recyclerView;
    public ActionMode actionMode;
    // A details screen's or file's result that came back before the history was loaded.
    public Runnable pendingResult;

    /**
     * Registered as fields, before creation, as registerForActivityResult requires. The editor
     * launcher uses the same StartActivityForResult contract as CustomPalettesActivity.
     */
    public final ActivityResultLauncher openEditorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HistoryResultCallback(this, 0));
    public final ActivityResultLauncher exportLauncher = registerForActivityResult(new ActivityResultContracts.CreateDocument("text/csv"), new HistoryResultCallback(this, 1));
    public final ActivityResultLauncher importLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new HistoryResultCallback(this, 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        AppLog.log(TAG, "onCreate");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Reopened from the flag that onSaveInstanceState wrote. A missing key reads as false.
        if (savedInstanceState != null && savedInstanceState.getBoolean("dialogClearHistory")) {
            showClearHistoryDialog();
        }

        emptyHint = findViewById(R.id.empty_history_hint);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new ColorListAdapter(new HistoryHost(17, this));
        // The row being edited, for the details screen's result after a recreation
        if (savedInstanceState != null)
            historyAdapter.editPosition = savedInstanceState.getInt("editPosition");
        recyclerView.setAdapter(historyAdapter);

        AppLog.log(TAG, "loadAndShowWhenReady");
        // Runs before any load starts, so the views and menu reflect the adapter's current loaded
        // state until showHistory fills it.
        updateUI();
        PaletteRepository paletteRepositoryInstance = PaletteRepository.getInstance(this);
        HistoryRepository historyRepositoryInstance = HistoryRepository.getInstance(this);

        // Palettes are loaded only when the repository reports they are not, so an already loaded
        // repository is reused without a new task.
        if (!paletteRepositoryInstance.isLoaded()) {
            // This callback is given the history repository, and the one below is given the
            // palette repository, so each load's callback holds the other repository.
            LoadCallback palettesCallback = new LoadCallback(7, this, historyRepositoryInstance);
            paletteRepositoryInstance.executor.execute(new LoadTask(paletteRepositoryInstance, this, palettesCallback, 1));
        }
        HistoryDataSource historyCache = historyRepositoryInstance.dataSource;
        if (!historyCache.loaded.get()) {
            LoadCallback historyCallback = new LoadCallback(8, this, paletteRepositoryInstance);
            // Uses LoadTask mode 0, while the palette load above and CustomPalettesActivity use
            // mode 1.
            historyRepositoryInstance.executor.execute(new LoadTask(historyRepositoryInstance, this, historyCallback, 0));
        }
        // The list is filled here only when both were loaded before this point. Otherwise onCreate
        // leaves the adapter as it is.
        if (paletteRepositoryInstance.isLoaded() && historyCache.loaded.get()) {
            // Palettes and history already loaded
            AppLog.log(TAG, "loadAndShowWhenReady, palettes and history loaded");
            showHistory(historyCache.getEntries());
        }

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());

        EdgeToEdgeHelper.configureWindow(getWindow());
        // InsetsListener modes 21 and 22 handle the list and the status bar background.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new InsetsListener(21));

        // The action bar is looked up again here. Removing its elevation drops the shadow under
        // it.
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setElevation(0);
        }

        // Insets for the custom status bar background
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.status_bar_background), new InsetsListener(22));
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        AppLog.log(TAG, "onCreateOptionsMenu");
        MenuHelper.enableIcons(menu);
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public final void onDestroy(){
        AppLog.log(TAG, "onDestroy");
        // A dialog still showing is dismissed so it does not outlive the activity's window. Its
        // showing state was already saved.
        if (clearHistoryDialog != null && clearHistoryDialog.isShowing()) {
            clearHistoryDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        AppLog.log(TAG, "onOptionsItemSelected, title = " + item.getTitle());
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        if (id == R.id.clear_all) { // Delete all History
            showClearHistoryDialog();
            return true;
        }
        if (id == R.id.action_export) {
            AppLog.log(TAG, "actionExport");

            // The timestamped name uses a history prefix, and the chosen Uri returns to
            // HistoryResultCallback mode 1 with the text/csv type set at registration.
            try {
                // Calls ActivityResultCallback
                exportLauncher.launch(FileNames.withTimestamp("Color_Picker_History_"), null);
            }
            catch (ActivityNotFoundException e) {
                // Shown when no app can handle the document picker. Other exceptions are only
                // logged, and the item counts as handled either way.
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
                importLauncher.launch(new String[]{"text/*"}, null);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(this,
                    R.string.message_file_picker_not_found,
                    Toast.LENGTH_LONG).show();
            }
            catch (Exception e) {
                AppLog.logException(e);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(@Nullable Menu menu) {
        if (menu != null) {
            AppLog.log(TAG, "onPrepareOptionsMenu");
            MenuItem menuItemDeleteAll = menu.findItem(R.id.clear_all);
            MenuItem menuItemExport = menu.findItem(R.id.action_export);
            // Hide clear and export actions while loading or if
            // History is empty
            if (!historyAdapter.loaded) {
                // Both items are used without null checks, so menu_history must define clear_all
                // and action_export.
                menuItemDeleteAll.setVisible(false);
                menuItemExport.setVisible(false);
            }
            else {
                // Here emptiness comes from getEntries() rather than a copy of items. Example:
                // when loaded with no entries, both actions are hidden.
                boolean isHistoryEmpty = historyAdapter.getEntries().isEmpty();
                menuItemDeleteAll.setVisible(!isHistoryEmpty);
                menuItemExport.setVisible(!isHistoryEmpty);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // Only true is stored, and an absent key reads as false on restore.
        if (clearHistoryDialog != null && clearHistoryDialog.isShowing()) {
            savedInstanceState.putBoolean("dialogClearHistory", true);
        }
        // Saved unconditionally so that onCreate always reads back a real index.
        savedInstanceState.putInt("editPosition", historyAdapter.editPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    public final void showClearHistoryDialog() {
        // Create the listener.
        DialogActionListener deleteButtonListener =
            new DialogActionListener(3, this);

        // Create custom dialog instance
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_delete_all_title);
        builder.setMessage(R.string.dialog_delete_all_message);
        // Delete runs DialogActionListener mode 3. Cancel has no listener, so it only dismisses
        // the dialog.
        builder.setPositiveButton(R.string.action_delete, deleteButtonListener);
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        // Stored so its showing state can be saved and it can be dismissed in onDestroy.
        clearHistoryDialog = builder.create();
        clearHistoryDialog.show();
    }

    public final void showHistory(ArrayList items) {
        AppLog.log(TAG, "loadAndShowWhenReady, updateAdapter");
        // A load that finishes after the activity is finishing or destroyed is dropped, so no
        // views of an ended activity are touched.
        if (!isFinishing() && !isDestroyed()) {
            // The entries are replaced first, then updateUI runs, then the pending result. The
            // result therefore runs against the loaded entries and a UI that already shows them.
            historyAdapter.replaceEntries(items);
            updateUI();
            Runnable pending = pendingResult;
            // The field is cleared before the result runs, so that result runs once. Any new
            // pending result set while it runs stays in the field instead of being wiped.
            pendingResult = null;
            if (pending != null)
                pending.run();
        }
    }

    public final void updateUI() {
        // Show a hint only if there are no history entries
        // Ensure loading is complete
        if (historyAdapter.loaded) {
            AppLog.log(TAG, "updateUI, loading complete");
            progressBar.setVisibility(View.GONE);
            // Example: when loaded with zero entries, the progress bar is hidden and the empty
            // hint is shown.
            emptyHint.setVisibility(historyAdapter.getEntries().isEmpty() ? View.VISIBLE : View.GONE);
        }
        else {
            AppLog.log(TAG, "updateUI, still loading");
            progressBar.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        }

        // Makes onPrepareOptionsMenu run again so clear and export follow the same loaded and
        // empty state as the views.
        invalidateOptionsMenu();
    }
}
