/*
 * One class serves as two different functions, chosen by arity. With arity 0 it renders
 * ScaffoldLayout again with the captured slots and updated flags. With arity 1 it is a subcompose
 * measure step: it measures the top bar, snackbar, floating button, bottom bar and main content in
 * that order, works out the button position and the bottom offsets, publishes content padding, and
 * returns a layout of the full maximum size that ScaffoldPlacement fills. Fields hold different
 * types in each shape and are cast back in invoke. In shape 1, contentSlot is composed as the top
 * bar, topBarSlot as the snackbar, snackbarSlot as the button, and fabSlot holds the
 * PaddingHolder.
 */
package unnamed;

public final class ScaffoldContentLambda implements BiSlotFunction
{
    /**
     * Set to 0 by the first constructor and to 1 by the second; any value other than 0 takes the
     * measuring branch.
     */
    public final int arity;
    public final Object paddingValues;
    public final SlotFunction mainContentSlot;
    public final BiSlotFunction contentSlot;
    public final int flags;
    public final Object fabSlot;
    public final Object snackbarSlot;
    public final Object bottomBarSlot;
    public final Object topBarSlot;
    
    public ScaffoldContentLambda(final LayoutModifier paddingValues, final SlotHost topBarSlot, final SlotContent snackbarSlot, final SlotTheme bottomBarSlot, final ComposableSlot fabSlot, final ComposableSlot mainContentSlot, final BiSlotFunction contentSlot, final int flags) {
        this.arity = 0;
        this.paddingValues = paddingValues;
        this.topBarSlot = topBarSlot;
        this.snackbarSlot = snackbarSlot;
        this.bottomBarSlot = bottomBarSlot;
        this.fabSlot = fabSlot;
        this.mainContentSlot = mainContentSlot;
        this.contentSlot = contentSlot;
        this.flags = flags;
    }
    
    public ScaffoldContentLambda(final InsetsProvider paddingValues, final BiSlotFunction contentSlot, final BiSlotFunction topBarSlot, final BiSlotFunction snackbarSlot, final int flags, final BiSlotFunction bottomBarSlot, final PaddingHolder fabSlot, final BiSlotFunction mainContentSlot) {
        this.arity = 1;
        this.paddingValues = paddingValues;
        this.contentSlot = contentSlot;
        this.topBarSlot = topBarSlot;
        this.snackbarSlot = snackbarSlot;
        this.flags = flags;
        this.bottomBarSlot = bottomBarSlot;
        this.fabSlot = fabSlot;
        this.mainContentSlot = mainContentSlot;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int arity = this.arity;
        final SlotFunction mainContentSlot = this.mainContentSlot;
        final Object fabSlot = this.fabSlot;
        final Object bottomBarSlot = this.bottomBarSlot;
        final int flags = this.flags;
        final Object snackbarSlot = this.snackbarSlot;
        final Object topBarSlot = this.topBarSlot;
        final Object paddingValues = this.paddingValues;
        switch (arity) {
            case 0: {
                final LayoutModifier modifier = (LayoutModifier)paddingValues;
                final SlotHost slotHost = (SlotHost)topBarSlot;
                final SlotContent slotContent = (SlotContent)snackbarSlot;
                final SlotTheme slotTheme = (SlotTheme)bottomBarSlot;
                final ComposableSlot firstSlot = (ComposableSlot)fabSlot;
                final ComposableSlot secondSlot = (ComposableSlot)mainContentSlot;
                final ComposerScope composer = (ComposerScope)o;
                ((Integer)o2).intValue();
                // The flags are passed on with bit 0 set, through ChangedFlags.update.
                ScaffoldLayout.render(modifier, slotHost, slotContent, slotTheme, firstSlot, secondSlot, this.contentSlot, composer, ChangedFlags.update(flags | 0x1));
                return NoResult.INSTANCE;
            }
            default: {
                final InsetsProvider insets = (InsetsProvider)paddingValues;
                final BiSlotFunction snackbarContent = (BiSlotFunction)topBarSlot;
                final BiSlotFunction fabContent = (BiSlotFunction)snackbarSlot;
                final BiSlotFunction bottomBarContent = (BiSlotFunction)bottomBarSlot;
                final PaddingHolder paddingHolder = (PaddingHolder)fabSlot;
                final BiSlotFunction mainContent = (BiSlotFunction)mainContentSlot;
                final SubcomposeScope scope = (SubcomposeScope)o;
                final LayoutConstraints constraints = (LayoutConstraints)o2;
                final int h = LayoutConstraints.maxWidth(constraints.value);
                final int g = LayoutConstraints.maxHeight(constraints.value);
                // h and g are the maximum width and height, and a, a copy of the constraints with
                // four zero arguments, is the base every slot is measured against.
                final long a = LayoutConstraints.copy(constraints.value, 0, 0, 0, 0, 10);
                final int d = insets.getLeft(scope, scope.getLayoutDirection());
                final int b = insets.getRight(scope, scope.getLayoutDirection());
                final int c = insets.getBottom(scope);
                int bottomBarEmpty = 1;
                final ScaffoldSlot key = ScaffoldSlot.TopBar;
                final PlacedItem topBar = ((MeasurableItem)CollectionUtils.first(scope.subcompose(this.contentSlot, key))).measure(a);
                final MeasurableItem snackbarMeasurable = (MeasurableItem)CollectionUtils.first(scope.subcompose(snackbarContent, ScaffoldSlot.Snackbar));
                // The snackbar and the button are measured with a shifted horizontally by -(d + b)
                // and vertically by -c; for example d = 10, b = 14 and c = 48 give offsets of -24
                // and -48.
                final int horizontalInset = -d - b;
                final int verticalInset = -c;
                final PlacedItem snackbar = snackbarMeasurable.measure(ConstraintsUtil.offset(horizontalInset, verticalInset, a));
                final PlacedItem fab = ((MeasurableItem)CollectionUtils.first(scope.subcompose(fabContent, ScaffoldSlot.Fab))).measure(ConstraintsUtil.offset(horizontalInset, verticalInset, a));
                final int fabWidth = fab.width;
                final Direction ltr = Direction.Ltr;
                FabPosition fabPosition;
                // A button measured at zero by zero counts as absent, which also leaves
                // fabOffsetFromBottom null below.
                if (fabWidth == 0 && fab.height == 0) {
                    fabPosition = null;
                }
                else {
                    final int fabHeight = fab.height;
                    int fabLeft;
                    // flags 0 puts the button at the start edge, 2 or 3 at the end edge, and
                    // anything else centred. With h = 400, width 56, no side insets and 16
                    // rounding to 32px, the end edge in left-to-right gives 400 - 32 - 56 = 312.
                    if (flags == 0) {
                        if (scope.getLayoutDirection() == ltr) {
                            fabLeft = scope.roundToPx(16.0f) + d;
                        }
                        else {
                            fabLeft = h - scope.roundToPx(16.0f) - fabWidth - b;
                        }
                    }
                    else if (flags != 2 && flags != 3) {
                        // Adding d - b shifts the centre toward the middle of the area between the
                        // insets, so with h = 400 and width 56 and no insets it is (400 - 56) / 2
                        // = 172.
                        fabLeft = (h - fabWidth + d - b) / 2;
                    }
                    else if (scope.getLayoutDirection() != ltr) {
                        fabLeft = scope.roundToPx(16.0f) + d;
                    }
                    else {
                        fabLeft = h - scope.roundToPx(16.0f) - fabWidth - b;
                    }
                    fabPosition = new FabPosition(fabLeft, fabHeight, 2);
                }
                final PlacedItem bottomBar = ((MeasurableItem)CollectionUtils.first(scope.subcompose(bottomBarContent, ScaffoldSlot.BottomBar))).measure(a);
                int snackbarOffset = 0;
                // A bottom bar also counts as present only when it has a non-zero size.
                if (bottomBar.width != 0 || bottomBar.height != 0) {
                    bottomBarEmpty = 0;
                }
                Integer fabOffsetFromBottom;
                if (fabPosition != null) {
                    final int fabHeight = fabPosition.height;
                    int base;
                    int extra;
                    // With a bottom bar and flags other than 3, the button sits 16 above the bar,
                    // so a bar of 80, a button of 56 and 16 rounding to 32 give 80 + 56 + 32 =
                    // 168. Otherwise the offset is 16 + button height + bottom inset.
                    if (bottomBarEmpty == 0 && flags != 3) {
                        base = bottomBar.height + fabHeight;
                        extra = scope.roundToPx(16.0f);
                    }
                    else {
                        base = scope.roundToPx(16.0f) + fabHeight;
                        extra = insets.getBottom(scope);
                    }
                    fabOffsetFromBottom = extra + base;
                }
                else {
                    fabOffsetFromBottom = null;
                }
                final int snackbarHeight = snackbar.height;
                // A snackbar is lifted by its own height above the button offset, or else above
                // the bottom bar, or else above the bottom inset; a 48-high snackbar over an
                // offset of 168 gives 216, and a zero-high one keeps an offset of 0.
                if (snackbarHeight != 0) {
                    int intValue;
                    if (fabOffsetFromBottom != null) {
                        intValue = fabOffsetFromBottom;
                    }
                    else {
                        Integer bottomBarHeight = bottomBar.height;
                        if (bottomBarEmpty != 0) {
                            bottomBarHeight = null;
                        }
                        intValue = bottomBarHeight != null ? bottomBarHeight.intValue() : insets.getBottom(scope);
                    }
                    snackbarOffset = snackbarHeight + intValue;
                }
                // Top padding is the top bar height when a top bar exists, or else the top inset;
                // bottom likewise uses the bar or the bottom inset. Start and end swap left and
                // right in right-to-left layouts, and all four are converted to dp.
                final float top = topBar.width == 0 && topBar.height == 0 ? scope.toDp(insets.getTop(scope)) : scope.toDp(topBar.height);
                final float bottom = bottomBarEmpty != 0 ? scope.toDp(insets.getBottom(scope)) : scope.toDp(bottomBar.height);
                final Direction layoutDirection = scope.getLayoutDirection();
                final float start = layoutDirection == ltr ? scope.toDp(insets.getLeft(scope, layoutDirection)) : scope.toDp(insets.getRight(scope, layoutDirection));
                final Direction layoutDirection2 = scope.getLayoutDirection();
                final float end = layoutDirection2 == ltr ? scope.toDp(insets.getRight(scope, layoutDirection2)) : scope.toDp(insets.getLeft(scope, layoutDirection2));
                final ContentPadding contentPadding = new ContentPadding(start, top, end, bottom);
                // The padding is stored before the main content is composed, so that content reads
                // this pass's values.
                paddingHolder.state.setValue(contentPadding);
                final PlacedItem mainContentItem = ((MeasurableItem)CollectionUtils.first(scope.subcompose(mainContent, ScaffoldSlot.MainContent))).measure(a);
                final ScaffoldPlacement placement = new ScaffoldPlacement(mainContentItem, topBar, snackbar, h, insets, scope, g, snackbarOffset, bottomBar, fabPosition, fab, fabOffsetFromBottom);
                // The layout always takes the full maximum width and height, and ScaffoldPlacement
                // gets every measured piece and offset to place.
                return scope.layout(h, g, EmptyLineMap.INSTANCE, placement);
            }
        }
    }
}
