/*
 * Turns location callbacks into events dispatched to a LocationView. Close and skip each send a
 * singleton event. An update sends a LocationEvent built from the chosen location together with
 * the configured source name and id. A default location from the config always replaces whatever
 * location was reported.
 */
package unnamed;

public final class LocationPresenter implements LocationCallbacks
{
    public final LocationEntry defaultLocation;
    public final String sourceId;
    public final String sourceName;
    public final LocationView view;
    
    public LocationPresenter(final LocationView view, final LocationRequestConfig config) {
        this.view = view;
        this.defaultLocation = config.defaultLocation;
        this.sourceName = config.sourceName;
        this.sourceId = config.sourceId;
    }
    
    @Override
    public final void onClose() {
        this.view.dispatch(CloseEvent.INSTANCE);
    }
    
    @Override
    public final void onLocationUpdate(LocationEntry location) {
        final LocationEntry defaultLocation2 = this.defaultLocation;
        if (defaultLocation2 != null) {
            // A configured default wins even when a real location is reported.
            location = defaultLocation2;
        }
        String label = "";
        int kind = 1;
        // With neither a default nor a reported location, the choice falls back to an empty label
        // and kind 1.
        if (location != null) {
            label = location.label;
            kind = location.kind;
        }
        final LocationChoice choice = new LocationChoice(kind, label);
        final EventSink sink = this.view;
        sink.dispatch(new LocationEvent(22, choice, this.sourceName, this.sourceId));
    }
    
    @Override
    public final void onSkip() {
        this.view.dispatch(SkipEvent.INSTANCE);
    }
}
