package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A history row: the swatch container, its texts, the selection state last shown (null: none
 * since creation or recycling), the posted and the running selection animation.
 */
public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView title;
    public TextView summary1;
    public TextView summary2;
    public TextView summary3;
    public TextView summary4;
    public Boolean selected;
    public Runnable pendingAnimation;
    public ValueAnimator animator;

    public ColorViewHolder(View itemView) {
        super(itemView);
    }
}
