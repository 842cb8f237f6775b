/*
 * Turns a diff's ListUpdateCallback events into RecyclerView adapter notifications. Each of the
 * four callbacks switches on kind. Kind 3 passes positions unchanged to a SimilarColorAdapter.
 * Every other kind adds one to each position before notifying a ColorDatabaseAdapter, because
 * adapter row 0 there is not part of the diffed list. The delegate must match the kind, or the
 * cast fails.
 */
package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Passes a list diff's updates on to an adapter: kind 3 to the similar colours, any other kind to
 * the colour database, whose rows start after its header row.
 */
public class ListUpdateForwarder implements ListUpdateCallback {

    public final Object delegate;
    public final int kind;

    @Override
    public void onRemoved(int position, int count) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemRangeRemoved(position, count);
                return;
            default:
                ((ColorDatabaseAdapter) this.delegate).notifyItemRangeRemoved(position + 1, count);
                return;
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemRangeChanged(position, count, payload);
                return;
            default:
                ((ColorDatabaseAdapter) this.delegate).notifyItemRangeChanged(position + 1, count, payload);
                return;
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemMoved(fromPosition, toPosition);
                return;
            default:
                ((ColorDatabaseAdapter) this.delegate).notifyItemMoved(fromPosition + 1, toPosition + 1);
                return;
        }
    }

    @Override
    public void onInserted(int position, int count) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemRangeInserted(position, count);
                return;
            default:
                ((ColorDatabaseAdapter) this.delegate).notifyItemRangeInserted(position + 1, count);
                return;
        }
    }

    public ListUpdateForwarder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
