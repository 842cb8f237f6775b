/*
 * Supplies four composition locals to the screen content: a lifecycle owner, the tab, the items,
 * and a wrapped content receiver, and then renders a remembered content lambda built from the
 * items.
 */
package unnamed;

import java.util.Map;

public final class ScreenContentFunction implements QuadFunction {

    public final ScreenStore store;
    public final SelectionList selection;
    public final Map options;

    public ScreenContentFunction(ScreenStore store, SelectionList selection, Map options) {
        this.store = store;
        this.selection = selection;
        this.options = options;
    }

   @Override
   public final Object invoke(Object value0, Object value1, Object value2, Object value3) {
        ScreenTab tab = (ScreenTab) value0;
        ScreenItems items = (ScreenItems) value1;
        UiComposer composer = (UiComposer) value2;
        Integer flags = (Integer) value3;

       ScreenStore view = this.store;
       LifecycleState state;
       // The content is RESUMED only when the host's current key matches the active key and
       // nothing is selected; in every other case it is held at STARTED.
       if (ObjectChecks.areEqual(view.host.currentKey(), view.activeKey.getValue()) && selection.isEmpty()) {
           state = LifecycleState.RESUMED;
       }
       else {
           state = LifecycleState.STARTED;
       }
       LocalValue[] values = new LocalValue[4];
       LifecycleOwnerState lifecycleOwner = LifecycleHelpers.rememberLifecycleOwner(state, composer);
       values[0] = LocalLifecycle.local.provides(lifecycleOwner);
       values[1] = LocalTab.local.provides(tab);
       values[2] = LocalItems.local.provides(items);
       ContentReceiver listContentReceiver = new ContentReceiver(items);
       // The receiver built on the items is wrapped with this function's options map before it is
       // provided.
       values[3] = LocalContentReceiver.local.provides(ListMutations.wrap(listContentReceiver, this.options));
       // The content lambda is remembered under a fixed key and closes over the items.
       LocalProviders.provide(values, ComposableLambdas.remember(-1734941436, new IndexedLambda(7, items), composer), composer, 56);

       return UnitValue.INSTANCE;
   }
}
