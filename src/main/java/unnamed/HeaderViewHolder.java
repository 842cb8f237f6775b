/*
 * Holds only the title view of a header row; no logic.
 */
package unnamed;

import android.widget.TextView;

public final class HeaderViewHolder {
    public TextView title;
}
