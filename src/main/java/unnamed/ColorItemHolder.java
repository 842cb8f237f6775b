package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A colour row (list_item_color). */
public final class ColorItemHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView title;
    public TextView summary1;
    public TextView summary2;
    public TextView summary3;
    public TextView summary4;

    public ColorItemHolder(View itemView) {
        super(itemView);
    }
}
