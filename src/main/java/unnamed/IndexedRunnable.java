/*
 * Runs once per call: it first moves focus to the given text field and then asks the system input
 * method manager to open the soft keyboard for that field.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Kind 18: focuses a text field and shows the keyboard for it.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final EditText editText;

    public IndexedRunnable(int kind, EditText editText) {
        this.kind = kind;
        this.editText = editText;
    }

    @Override
    public void run() {
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT marks
        // the request as implicit, so the system may decline it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
