package unnamed;

import melralor.colorpicker.models.HistoryEntry;

import java.util.Objects;

public final class HistoryDiffCallback extends mt2 {

    public final vm0 adapter;

    public HistoryDiffCallback(vm0 adapter) {
        super(0);
        this.adapter = adapter;
    }

    @Override
    public int compare(Object x, Object y) {
        HistoryEntry first = (HistoryEntry) x;
        return Long.compare(((HistoryEntry) y).getTimestamp(), first.getTimestamp());
    }

    @Override
    public void n(int position, int itemCount) {
        adapter.a.c(position, itemCount);
    }

    @Override
    public void d(int position, int itemCount) {
        adapter.a.d(position, itemCount, null);
    }

    @Override
    public boolean b(Object oldItem, Object newItem) {
        HistoryEntry oldEntry = (HistoryEntry) oldItem;
        HistoryEntry newEntry = (HistoryEntry) newItem;
        return oldEntry.getTimestamp() == newEntry.getTimestamp()
                && oldEntry.getColor() == newEntry.getColor();
    }

    @Override
    public boolean a(Object oldItem, Object newItem) {
        return Objects.equals((HistoryEntry) oldItem, (HistoryEntry) newItem);
    }

    @Override
    public void B(int position, int count) {
        adapter.d(position, count);
    }

    @Override
    public void s(int position, int itemCount) {
        adapter.a.e(position, itemCount);
    }
}
