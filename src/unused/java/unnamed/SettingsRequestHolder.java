/*
 * Built from a default message instance. submit calls b() before passing the request to C on Y,
 * cast to oo5.
 */
package unnamed;

public final class SettingsRequestHolder extends v48 {
    public final void submit(vn5 request) {
        b();
        ((oo5) Y).C(request);
    }

    public SettingsRequestHolder(x48 defaultInstance) {
        super(defaultInstance);
    }
}
