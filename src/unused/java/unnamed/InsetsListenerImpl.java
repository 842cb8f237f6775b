/*
 * Adapts a platform insets callback to an androidx compat listener. Below API 30 it also passes
 * the raw insets to InsetsHelper. When the insets equal the last ones seen, it forwards them
 * straight to the listener without storing them or requesting again. Otherwise it records them as
 * lastInsets and calls the listener, and on older APIs it then asks the view to re-apply insets.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.WeakHashMap;

public final class InsetsListenerImpl implements View.OnApplyWindowInsetsListener {
    @NonNull
    public final View view;
    @NonNull
    public final androidx.core.view.OnApplyWindowInsetsListener listener;
    @Nullable
    public WindowInsetsCompat lastInsets;

    public InsetsListenerImpl(@NonNull View view, @NonNull androidx.core.view.OnApplyWindowInsetsListener listener) {
        this.view = view;
        this.listener = listener;
        lastInsets = null;
    }

    @NonNull
    @Override
    public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets insets) {
        WindowInsetsCompat compat = WindowInsetsCompat.from(view, insets);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 30) {
            InsetsHelper.handleInsets(insets, this.view);
            // Repeated identical insets return here, so the requestApplyInsets below cannot
            // trigger an endless loop of re-dispatch.
            if (compat.equals(lastInsets)) {
                return listener.onApplyWindowInsets(view, compat).toWindowInsets();
            }
        }
        lastInsets = compat;
        WindowInsetsCompat result = listener.onApplyWindowInsets(view, compat);
        if (sdkInt >= 30) {
            return result.toWindowInsets();
        } else {
            WeakHashMap<?, ?> weakHashMap = ViewCompat.viewMap;
            view.requestApplyInsets();
            return result.toWindowInsets();
        }
    }
}
