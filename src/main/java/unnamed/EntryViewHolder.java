/*
 * Groups the views of one row, with a palette preview among them, in plain public fields and no
 * logic.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import melralor.colorpicker.views.PalettePreview;

public final class EntryViewHolder {
    public View container;
    public TextView title;
    public TextView summary1;
    public TextView summary2;
    public ImageView logo;
    public PalettePreview preview;
}
