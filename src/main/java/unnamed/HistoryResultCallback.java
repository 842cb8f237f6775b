package unnamed;

import android.content.Intent;
import android.net.Uri;

import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.models.HistoryEntry;

import java.lang.reflect.Array;
import java.util.concurrent.ExecutorService;

public final class HistoryResultCallback implements ResultCallback {
    public final int kind;
    public final HistoryActivity activity;

    public HistoryResultCallback(HistoryActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 0: {
                LaunchResult result = (LaunchResult) obj;
                int i = HistoryActivity.defaultValue;
                LogHelper.log("HistoryActivity", "colorDetailsLauncher, resultCode (-1 is OK): " + result.resultCode);
                if (result.resultCode == -1) {
                    Intent data = result.data;
                    if (data != null) {
                        HistoryEntry entry = (HistoryEntry) data.getSerializableExtra("historyEntry");
                        ColorListAdapter adapter = this.activity.historyAdapter;
                        SortedItemList list = (SortedItemList) adapter.data;
                        int position = adapter.mode;
                        list.assertNotMutating();
                        Object old = list.get(position);
                        // 1 when the shown contents of the item change
                        int contentsChanged;
                        if (old != entry && list.callback.contentsEqual(old, entry)) {
                            contentsChanged = 0;
                        } else {
                            contentsChanged = 1;
                        }
                        if (old != entry && list.callback.compare(old, entry) == 0) {
                            // same sort position: replace in place
                            list.items[position] = entry;
                            if (contentsChanged != 0) {
                                SortedListCallback callback = list.callback;
                                callback.notifyChanged(position, 1, callback.changePayload(old, entry));
                            }
                        } else {
                            if (contentsChanged != 0) {
                                SortedListCallback callback = list.callback;
                                callback.notifyChanged(position, 1, callback.changePayload(old, entry));
                            }
                            list.removeAt(position, false);
                            int index = list.findIndex(entry, list.items, 0, list.size, 1);
                            insert: {
                                if (index == -1) {
                                    index = 0;
                                } else if (index < list.size) {
                                    Object existing = list.items[index];
                                    if (list.callback.sameItem(existing, entry)) {
                                        boolean same = list.callback.contentsEqual(existing, entry);
                                        Object[] items = list.items;
                                        if (same) {
                                            items[index] = entry;
                                            break insert;
                                        }
                                        items[index] = entry;
                                        SortedListCallback callback = list.callback;
                                        callback.notifyChanged(index, 1, callback.changePayload(existing, entry));
                                        break insert;
                                    }
                                }
                                int size = list.size;
                                if (index > size) {
                                    StringBuilder builder = TextBuilders.start("cannot add item to ", index, " because size is ");
                                    Failures.indexOutOfBounds(list.size, builder);
                                    return;
                                }
                                Object[] items = list.items;
                                if (size == items.length) {
                                    // grow the backing array by 10 slots
                                    Object[] grown = (Object[]) Array.newInstance(HistoryEntry.class, items.length + 10);
                                    System.arraycopy(list.items, 0, grown, 0, index);
                                    grown[index] = entry;
                                    System.arraycopy(list.items, index, grown, index + 1, list.size - index);
                                    list.items = grown;
                                } else {
                                    System.arraycopy(items, index, items, index + 1, size - index);
                                    list.items[index] = entry;
                                }
                                list.size++;
                            }
                            if (position != index) {
                                list.callback.notifyMoved(position, index);
                            }
                        }
                        adapter.notifyHistoryChanged();
                    }
                }
                return;
            }
            case 1: {
                Uri uri = (Uri) obj;
                int i = HistoryActivity.defaultValue;
                if (uri != null) {
                    LogHelper.log("HistoryActivity", "handleExport");
                    HistoryActivity activity = this.activity;
                    HistoryRepository repository = HistoryRepository.getInstance(activity);
                    IndexedCallback callback = new IndexedCallback(16, activity);
                    ((ExecutorService) repository.executor).execute(new RepositoryTask(repository, activity, uri, callback, 3));
                    return;
                }
                return;
            }
            default: {
                Uri uri2 = (Uri) obj;
                int i = HistoryActivity.defaultValue;
                if (uri2 != null) {
                    LogHelper.log("HistoryActivity", "handleImport");
                    HistoryActivity activity2 = this.activity;
                    HistoryRepository repository = HistoryRepository.getInstance(activity2);
                    PreferenceReader reader = new PreferenceReader(activity2);
                    ((ExecutorService) repository.executor).execute(new RepositoryTask(repository, activity2, uri2, reader, 4));
                    return;
                }
                return;
            }
        }
    }
}
