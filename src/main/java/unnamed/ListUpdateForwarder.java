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
    public void onRemoved(int i, int i2) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemRangeRemoved(i, i2);
                return;
            default:
                ((ColorDatabaseHolder) this.delegate).notifyItemRangeRemoved(i + 1, i2);
                return;
        }
    }

    @Override
    public void onChanged(int i, int i2, Object obj) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemRangeChanged(i, i2, obj);
                return;
            default:
                ((ColorDatabaseHolder) this.delegate).notifyItemRangeChanged(i + 1, i2, obj);
                return;
        }
    }

    @Override
    public void onMoved(int i, int i2) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemMoved(i, i2);
                return;
            default:
                ((ColorDatabaseHolder) this.delegate).notifyItemMoved(i + 1, i2 + 1);
                return;
        }
    }

    @Override
    public void onInserted(int i, int i2) {
        switch (this.kind) {
            case 3:
                ((SimilarColorAdapter) this.delegate).notifyItemRangeInserted(i, i2);
                return;
            default:
                ((ColorDatabaseHolder) this.delegate).notifyItemRangeInserted(i + 1, i2);
                return;
        }
    }

    public ListUpdateForwarder(int kind, Object obj) {
        this.kind = kind;
        this.delegate = obj;
    }
}
