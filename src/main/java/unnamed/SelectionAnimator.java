package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Kind 1: animates a history row into or out of its selected look, scale and corner radius
 * together; the animator is kept on the holder so the next change can cancel it.
 */
public final class SelectionAnimator implements Runnable {
    public final ColorListAdapter adapter;
    public final View container;
    public final float scale;
    public final int duration;
    public final ColorViewHolder holder;
    public final float fromRadius;
    public final float toRadius;
    public final int kind;

    public SelectionAnimator(ColorListAdapter adapter, View container, float scale, int duration, ColorViewHolder holder, float fromRadius, float toRadius, int kind) {
        this.adapter = adapter;
        this.container = container;
        this.scale = scale;
        this.duration = duration;
        this.holder = holder;
        this.fromRadius = fromRadius;
        this.toRadius = toRadius;
        this.kind = kind;
    }

    @Override
    public void run() {
        container.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
        ValueAnimator animator = ValueAnimator.ofFloat(fromRadius, toRadius);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            ColorListAdapter.ensureGradientBackground(container).setCornerRadius((float) animation.getAnimatedValue());
            container.invalidateOutline();
        });
        holder.animator = animator;
        animator.start();
    }
}
