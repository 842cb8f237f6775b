package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.models.PaletteEntry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class CustomPalettesCallback implements ResultCallback, InsetsListener
{
    public final int caseIndex;
    public final CustomPalettesActivity activity;
    
    public CustomPalettesCallback(final CustomPalettesActivity activity, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }
    
    @Override
    public WindowInsetsData applyWindowInsets(final View view, final WindowInsetsData windowInsets) {
        final int caseIndex = this.caseIndex;
        final BaseActivity activity = this.activity;
        switch (caseIndex) {
            case 4: {
                final int initMarker = CustomPalettesActivity.initMarker;
                final InsetValues insets = windowInsets.impl.getInsets(647);
                final int fabSize = (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_size);
                final int bottomExtra = (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin) * 2 + fabSize;
                view.setPadding(insets.left, 0, insets.right, insets.bottom + bottomExtra);
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                layoutParams.topMargin = insets.top;
                view.setLayoutParams(layoutParams);
                return WindowInsetsData.CONSUMED;
            }
            default: {
                final int initMarker = CustomPalettesActivity.initMarker;
                final InsetValues insets = windowInsets.impl.getInsets(647);
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                layoutParams.leftMargin = insets.left + (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin);
                layoutParams.bottomMargin = insets.bottom + (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin);
                layoutParams.rightMargin = insets.right + (int)activity.getResources().getDimension(R.dimen.custom_palettes_fab_margin);
                view.setLayoutParams(layoutParams);
                return WindowInsetsData.CONSUMED;
            }
        }
    }
    
    @Override
    public void onResult(final Object o) {
        final int caseIndex = this.caseIndex;
        final CustomPalettesActivity activity = this.activity;
        switch (caseIndex) {
            case 0: {
                final LaunchResult result = (LaunchResult)o;
                final int initMarker = CustomPalettesActivity.initMarker;
                final StringBuilder sb = new StringBuilder("createPaletteLauncher, resultCode (-1 is OK): ");
                sb.append(result.resultCode);
                DebugLog.log("CustomPalettesActivity", sb.toString());
                if (result.resultCode == -1) {
                    final Intent data = result.data;
                    if (data != null) {
                        final List list = Collections.singletonList((PaletteEntry)data.getSerializableExtra("customPaletteResult"));
                        activity.palettesAdapter.prependItems(list);
                        activity.recyclerView.scrollTo(0);
                    }
                }
                return;
            }
            case 1: {
                final LaunchResult result = (LaunchResult)o;
                final int initMarker = CustomPalettesActivity.initMarker;
                final StringBuilder sb = new StringBuilder("editPaletteLauncher, resultCode (-1 is OK): ");
                sb.append(result.resultCode);
                DebugLog.log("CustomPalettesActivity", sb.toString());
                if (result.resultCode == -1) {
                    final Intent data = result.data;
                    if (data != null) {
                        final PaletteEntry paletteEntry = (PaletteEntry)data.getSerializableExtra("customPaletteResult");
                        final PalettesAdapter palettesAdapter = activity.palettesAdapter;
                        palettesAdapter.items.set(palettesAdapter.mode, paletteEntry);
                        final int mode = palettesAdapter.mode;
                        palettesAdapter.observers.notifyRangeChanged(mode, 1, null);
                        palettesAdapter.notifyPalettesChanged();
                    }
                }
                return;
            }
            case 2: {
                final Uri uri = (Uri)o;
                final int initMarker = CustomPalettesActivity.initMarker;
                if (uri != null) {
                    DebugLog.log("CustomPalettesActivity", "handleExport");
                    final CustomPalettesActivity context = this.activity;
                    final PaletteRepository repository = PaletteRepository.getInstance(context);
                    final CallbackAdapter callbackAdapter = new CallbackAdapter(context);
                    ((ExecutorService)repository.executor).execute(new BackgroundTask(repository, context, uri, callbackAdapter, 6));
                }
                return;
            }
            default: {
                final Uri uri = (Uri)o;
                final int initMarker = CustomPalettesActivity.initMarker;
                if (uri != null) {
                    DebugLog.log("CustomPalettesActivity", "handleImport");
                    final CustomPalettesActivity context = this.activity;
                    final PaletteRepository repository = PaletteRepository.getInstance(context);
                    final HistoryHost historyHost = new HistoryHost(11, context);
                    ((ExecutorService)repository.executor).execute(new BackgroundTask(repository, context, uri, historyHost, 5));
                }
                return;
            }
        }
    }
}
