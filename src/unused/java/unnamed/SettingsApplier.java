/*
 * Function that installs incoming SessionSettings on the target controller, then calls refresh and
 * notifyChanged(null) in that order; it always returns null.
 */
package unnamed;

public final class SettingsApplier implements ValueFunction {
    public final SessionController target;

    public SettingsApplier(SessionController sessionController) {
        this.target = sessionController;
    }

    @Override
    public Object apply(Object obj) {
        SessionSettings settings = (SessionSettings) obj;
        BaseSessionController controller = this.target;
        controller.settings = settings;
        controller.refresh();
        controller.notifyChanged(null);
        return null;
    }
}
