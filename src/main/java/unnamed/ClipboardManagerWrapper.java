package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Reads the sampled colour's label out to accessibility services (a screen reader) when it
 * changes; nothing is announced while none is on. The system clipboard is not touched: copying to
 * it is the save button's job (ColorUtils2.copyToClipboard, by setting).
 */
public final class ClipboardManagerWrapper {
    private static ClipboardManagerWrapper instance;
    private final AccessibilityManager manager;
    private String lastText;

    private ClipboardManagerWrapper(Context context) {
        manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static synchronized ClipboardManagerWrapper from(Context context) {
        if (instance == null) {
            instance = new ClipboardManagerWrapper(context.getApplicationContext());
        }
        return instance;
    }

    public void copy(String text) {
        if (manager == null || !manager.isEnabled() || text.equals(lastText)) {
            return;
        }
        lastText = text;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }
}
