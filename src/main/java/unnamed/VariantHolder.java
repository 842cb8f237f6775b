package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

/**
 * Each instance's kind decides what value holds. Most methods cast value to the type one kind
 * stores, so calling a method meant for another kind throws ClassCastException.
 */
public final class VariantHolder implements BillingStateListener, ActionModeCallback {

    public final int kind;

    public VariantHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object value;

    @Override
    public void onBillingSetupFinished(BillingResponse billingResult) {
        // Any response code other than 0 is ignored without a log entry.
        if (billingResult.responseCode == 0) {
            Logger2.info("BillingManager", "onBillingSetupFinished");
            BillingManager billingManager = (BillingManager) value;
            Logger2.info("BillingManager", "queryProductDetails");
            final ParamsHolder queryProductDetailsParams;
            ArrayList prod1 = new ArrayList();

            ProductSpec product = new ProductSpec();
            prod1.add(product);
            queryProductDetailsParams = new ParamsHolder(22);
            // The list always holds the one product added above, so the empty branch is never
            // taken here.
            if (!prod1.isEmpty()) {
                HashSet hashSet = new HashSet();
                Iterator it = prod1.iterator();
                while (it.hasNext()) {
                    ProductSpec productDetails = (ProductSpec) it.next();
                    Objects.requireNonNull(productDetails);
                    hashSet.add("inapp");
                }
                // Every product is recorded as "inapp", so the set never grows past one.
                if (hashSet.size() > 1) {
                    LogHelper.error("All products should be of the same product type.");
                    return;
                } else if ((queryProductDetailsParams.value = ImmutableSeq.copyOf(prod1)) == null) {
                    LogHelper.error("Product list must be set to a non empty list.");
                    return;
                } else {
                    ProductQuery prod2 = new ProductQuery();
                    prod2.products = (ImmutableSeq)queryProductDetailsParams.value;
                    billingManager.billingClient.queryProductDetails(prod2, new ProductDetailsListener(billingManager));
                }
            } else {
                LogHelper.error("Product list cannot be empty.");
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger2.info("BillingManager", "onBillingServiceDisconnected");
    }

    @Override
    public boolean onPrepareActionMode(SupportActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(SupportActionMode mode, MenuItem item) {
        CustomPalettesActivity activity = (CustomPalettesActivity) ((TaggedWrapper) value).delegate;
        CustomPalettesActivity me = (CustomPalettesActivity) ((TaggedWrapper)value).delegate;
        // With nothing selected, this returns false and leaves the action mode open.
        if (((ArrayList) activity.palettesAdapter.data).isEmpty()) {
            return false;
        }
        if (item.getItemId() == R.id.delete) {
            ColorListAdapter palettesAdapter = me.palettesAdapter;
            ArrayList<PaletteEntry> data = (ArrayList<PaletteEntry>)palettesAdapter.data;
            AdapterNotifier notifier = palettesAdapter.notifier;
            ArrayList items = palettesAdapter.items;

            if (data != null && !data.isEmpty()) {
                for (PaletteEntry next : data) {
                    int indexOf = items.indexOf(next);
                    if (indexOf != -1) {
                        items.remove(indexOf);

                        // After each removal the shifted tail is marked changed. Removing index 1
                        // from five items gives removed(1, 1), then changed(1, 3).
                        notifier.notifyItemRangeRemoved(indexOf, 1);
                        int size2 = items.size() - indexOf;
                        if (size2 > 0) {
                            notifier.notifyItemRangeChanged(indexOf, size2, null);
                        }
                    }
                }
                palettesAdapter.notifyPalettesChanged();
            }
        }
        // Any item clicked with a non-empty selection ends the action mode, even when it is not
        // delete.
        me.pendingLauncher.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(SupportActionMode mode){
        // The launcher reference is cleared first. Each selected entry is then redrawn without
        // animation before the selection is emptied.
        CustomPalettesActivity activity = (CustomPalettesActivity) ((TaggedWrapper) value).delegate;
        activity.pendingLauncher = null;
        ColorListAdapter adapter = activity.palettesAdapter;

        ArrayList<PaletteEntry> data = (ArrayList<PaletteEntry>) adapter.data;
        int indexOf;
        for (PaletteEntry next : data) {
            indexOf = adapter.items.indexOf(next);
            adapter.notifier.notifyItemRangeChanged(indexOf, 1, "PAYLOAD_SKIP_ANIMATION");
        }
        data.clear();
    }

    @Override
    public boolean onCreateActionMode(SupportActionMode mode, Menu menu) {
        // Returning true lets the action mode start with this menu.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_custom_palettes_context, menu);
        return true;
    }
}
