package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The saved colours. Loads and saves run on its executor, one after the other; results are posted
 * to the main thread through its handler.
 */
public final class HistoryRepository {
    private static HistoryRepository instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HistoryDataSource dataSource = new HistoryDataSource();

    private HistoryRepository() {
    }

    public static synchronized HistoryRepository getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryRepository();
        }
        return instance;
    }
}
