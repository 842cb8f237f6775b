/*
 * Handles two kinds of callback for CustomPalettesActivity, and caseIndex, fixed at construction,
 * picks the branch in each. As a window-insets listener, index 4 pads a scrolling view, and any
 * other index pushes a floating button clear of the system bars. As an activity-result callback, 0
 * handles a created palette, 1 an edited palette, 2 an export Uri and any other index an import
 * Uri. A result that arrives before the adapter reports loaded is parked in activity.pendingResult
 * as a closure that re-enters onActivityResult with the same object, so it is only handled once
 * something later runs that closure.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.PaletteEntry;

import java.util.Collections;
import java.util.List;

public final class CustomPalettesCallback implements ActivityResultCallback, OnApplyWindowInsetsListener
{
    /**
     * The same value drives both switch statements, so an instance behaves sensibly only in the
     * role its index was chosen for.
     */
    public final int caseIndex;
    public final CustomPalettesActivity activity;
    
    public CustomPalettesCallback(final CustomPalettesActivity activity, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }
    
    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsets) {
        switch (caseIndex) {
            case 4: {
                // System bars and display cutout are merged into one Insets, so each side takes
                // whichever of the two is larger there.
                final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                final int fabSize = (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_size);
                // The cast truncates the margin before doubling; with a margin of 16px and a
                // button of 56px this gives 16 * 2 + 56 = 88px, added under the bottom inset so
                // the last item can scroll above the button.
                final int bottomExtra = (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin) * 2 + fabSize;
                // The top inset is left out of the padding because it is applied as a top margin
                // below, which moves the view's own bounds under the top bar while the other three
                // sides pad its content.
                view.setPadding(insets.left, 0, insets.right, insets.bottom + bottomExtra);
                // The cast needs a parent whose layout params are MarginLayoutParams; any other
                // type throws ClassCastException here.
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                layoutParams.topMargin = insets.top;
                view.setLayoutParams(layoutParams);
                // Returning CONSUMED keeps these insets from being passed on to the view's
                // children.
                return WindowInsetsCompat.CONSUMED;
            }
            default: {
                final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                // Here the button itself moves, through margins on the left, bottom and right,
                // while its top margin is left as it was.
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                layoutParams.leftMargin = insets.left + (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin);
                // Each side is inset plus margin, for example a 48px bottom inset and a 16px
                // margin give a bottomMargin of 64px.
                layoutParams.bottomMargin = insets.bottom + (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin);
                layoutParams.rightMargin = insets.right + (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin);
                view.setLayoutParams(layoutParams);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
    
    @Override
    public void onActivityResult(final Object o) {
        // After a recreation the result comes back before the palettes are loaded; it waits for
        // the load, so the list it changes and saves is the whole one.
        if (!activity.palettesAdapter.loaded) {
            // A single field holds the parked result, so if a second result arrives before loading
            // ends it replaces the first.
            activity.pendingResult = () -> onActivityResult(o);
            return;
        }
        switch (caseIndex) {
            case 0: {
                final ActivityResult result = (ActivityResult)o;
                final StringBuilder sb = new StringBuilder("createPaletteLauncher, resultCode (-1 is OK): ");
                sb.append(result.getResultCode());
                AppLog.log("CustomPalettesActivity", sb.toString());
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data != null) {
                        // The one returned entry is wrapped in a one-element list so prependItems
                        // can be reused, then the list scrolls to row 0 where the new palette now
                        // sits.
                        final List list = Collections.singletonList((PaletteEntry)data.getSerializableExtra("customPaletteResult"));
                        activity.palettesAdapter.prependItems(list);
                        activity.recyclerView.scrollToPosition(0);
                    }
                }
                return;
            }
            case 1: {
                final ActivityResult result = (ActivityResult)o;
                final StringBuilder sb = new StringBuilder("editPaletteLauncher, resultCode (-1 is OK): ");
                sb.append(result.getResultCode());
                AppLog.log("CustomPalettesActivity", sb.toString());
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data != null) {
                        final PaletteEntry paletteEntry = (PaletteEntry)data.getSerializableExtra("customPaletteResult");
                        final ColorListAdapter palettesAdapter = activity.palettesAdapter;
                        // editPosition must still index the palette being edited: the entry is
                        // replaced in place, only that one row is redrawn, and then the adapter's
                        // palette-change hook runs.
                        palettesAdapter.items.set(palettesAdapter.editPosition, paletteEntry);
                        palettesAdapter.notifyItemRangeChanged(palettesAdapter.editPosition, 1, null);
                        palettesAdapter.notifyPalettesChanged();
                    }
                }
                return;
            }
            case 2: {
                final Uri uri = (Uri)o;
                // A null Uri means no document was chosen, and nothing else happens.
                if (uri != null) {
                    AppLog.log("CustomPalettesActivity", "handleExport");
                    final CustomPalettesActivity context = this.activity;
                    final PaletteRepository repository = PaletteRepository.getInstance(context);
                    final CallbackAdapter callbackAdapter = new CallbackAdapter(context);
                    // Writing the export runs as a BackgroundTask on the repository's executor,
                    // with a CallbackAdapter around the activity as its listener.
                    repository.executor.execute(new BackgroundTask(repository, context, uri, callbackAdapter, 6));
                }
                return;
            }
            default: {
                final Uri uri = (Uri)o;
                if (uri != null) {
                    AppLog.log("CustomPalettesActivity", "handleImport");
                    final CustomPalettesActivity context = this.activity;
                    final PaletteRepository repository = PaletteRepository.getInstance(context);
                    final HistoryHost historyHost = new HistoryHost(11, context);
                    // Import uses the same executor and task class as export, but with a
                    // HistoryHost built from the activity as its listener.
                    repository.executor.execute(new BackgroundTask(repository, context, uri, historyHost, 5));
                }
                return;
            }
        }
    }
}
