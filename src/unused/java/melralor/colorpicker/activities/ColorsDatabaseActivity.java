/*
 * Shows the color records of one palette in a list and filters them as the user types a search.
 * onCreate restores the palette and query, sets up edge-to-edge insets and fills the adapter
 * through updateColorsList. The options menu then wires the SearchView, whose listener and posted
 * runnables all end in applyQueryFilter. applyQueryFilter matches each record's name and hex text
 * against the query and computes a diff between the adapter's shown records and the matches. It
 * then replaces the adapter's filtered list and replays the diff as insert, remove, move and
 * change events. The palette, query and dialog state survive recreation through the saved-instance
 * bundle.
 */
package melralor.colorpicker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.h4_2;
import com.google.android.gms.internal.ads.qb1;

import melralor.colorpicker.R;
import melralor.colorpicker.helpers.ColorHelper;
import melralor.colorpicker.helpers.PaletteDialogHelper;
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.ColorRecord;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k5.k_2;
import k5.l_2;
import k5.m_2;
import k5.n_2;

import updates.ItemListUpdate;

import ui.ActionExpandListener;

import adapters.ColorsRecordsAdapter;
import adapters.DiffCallback;

import unnamed.EdgeToEdgeHelper;
import unnamed.WindowUtils;

public class ColorsDatabaseActivity extends BaseActivity {

    private static final String TAG = "ColorsDatabaseActivity";

    public static final int DEFAULT_MODE = 0;

    /**
     * Palette string whose records are listed; saved under "palette" and passed to ColorHelper and
     * the palette dialog.
     */
    public String palette;
    /**
     * Last query text that was filtered; null until a query is restored, shared or typed, and
     * compared by the listener to skip repeat filtering.
     */
    public String searchQuery;
    /**
     * Shown only when a filter leaves no records, while the list is made invisible.
     */
    public TextView emptyView;
    public RecyclerView recyclerView;
    /**
     * Created on the first updateColorsList call and reused afterwards; applyQueryFilter reads its
     * allRecords and rewrites its filteredRecords.
     */
    public ColorsRecordsAdapter adapter;
    /**
     * Kept so its showing state can be saved and so it can be dismissed in onDestroy.
     */
    public AlertDialog paletteDialog;
    public SearchView searchView;
    public MenuItem searchItem;
    public OnBackPressedCallback backCallback;

    /**
     * The back callback is registered before any restore, and updateColorsList runs last, after
     * the layout manager and insets listeners exist. On a fresh start the palette comes from the
     * default preference string.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(TAG, "onCreate");
        AppLog.setTheme(this, R.style.AppThemeDark, R.style.AppTheme_SearchView);
        setContentView(R.layout.activity_colors_database);
        emptyView = findViewById(R.id.nothing_found);
        emptyView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view_colors);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backCallback = new BackCallback(this);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        if (savedInstanceState != null) {
            palette = savedInstanceState.getString("palette");
            searchQuery = savedInstanceState.getString("query");
            AppLog.log(TAG, "onCreate savedInstanceState != null, palette = "+palette+", searchQuery = "+searchQuery);
            // getBoolean returns false when the key is absent, which is the case whenever the
            // dialog was closed at save time, so only an open dialog is rebuilt.
            if (savedInstanceState.getBoolean("dialogPalettes")) {
                paletteDialog = PaletteDialogHelper.create(this, false, palette, () -> updateColorsList());
                paletteDialog.show();
            }
        }
        else {
            palette = this.getString(R.string.pref_color_palette_default);
        }
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        View rootView = decorView.getRootView();
        WindowUtils.setupRootView(rootView);
        EdgeToEdgeHelper.configureWindow(window);
        // Pads the list by the left, right and bottom system-bar and cutout insets so rows stay
        // clear of them; the top stays 0 because the status-bar background view takes that space.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (v, insets) -> {
            Insets systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout()
            );
            v.setPadding(systemInsets.left, 0, systemInsets.right, systemInsets.bottom);
            return insets;
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
        final View statusBarBackgroundView = findViewById(R.id.status_bar_background);
        // Sizes the status-bar background view to the top inset, for example 24 px high for a 24
        // px top inset, so it fills exactly the strip behind the bar.
        ViewCompat.setOnApplyWindowInsetsListener(statusBarBackgroundView, (v, insets) -> {
            Insets systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout()
            );
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.height = systemInsets.top;
            v.setLayoutParams(mlp);
            return insets;
        });

        updateColorsList();
    }

    /**
     * The dialog flag is written only while the dialog shows, so a closed dialog is not reopened
     * by onCreate.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("palette", palette);
        outState.putString("query", searchQuery);
        if (paletteDialog != null && paletteDialog.isShowing()) {
            outState.putBoolean("dialogPalettes", true);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Reloads the palette's records and display name from ColorHelper; the adapter and its
     * RecyclerView attachment are created only on the first call, and later calls hand new data to
     * the same adapter. Also serves as the palette dialog's callback.
     */
    public final void updateColorsList() {
        final String paletteName = ColorHelper.getPaletteName(this, palette);
        AppLog.log(TAG, "updateColorsList, palette = "+paletteName);
        List<ColorRecord> colorRecords = ColorHelper.getColorRecords(this, palette);
        if (adapter == null) {
            adapter = new ColorsRecordsAdapter();
            adapter.update(paletteName, colorRecords);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.update(paletteName, colorRecords);
        }
    }

    /**
     * Filters the adapter's full record list against a query and updates the list with
     * fine-grained change events instead of a full refresh. Matching ignores case and surrounding
     * spaces in the query; an empty query keeps every record.
     */
    public static void applyQueryFilter(ColorsDatabaseActivity activity, String newfilter) {
        ColorsRecordsAdapter adapter = activity.adapter;
        Context context = activity.getWindow().getContext();
        ArrayList<ColorRecord> filteredList = new ArrayList<>();
        // The empty test uses the untrimmed text, so a query of only spaces trims to an empty
        // string, which every name contains, and also keeps all records.
        if (newfilter.isEmpty()) {
            filteredList.addAll(adapter.allRecords);
        } else {
            // Example: the query " Red " becomes "red" and keeps a record whose name or hex string
            // contains "red" in any case.
            String query = newfilter.toLowerCase().trim();
            for (ColorRecord record : (ArrayList<ColorRecord>) adapter.allRecords) {
                String name = ColorHelper.getColorName(context, record.getNameId());
                String hex = ColorHelper.colorToHex(record.getValue());
                if (!name.toLowerCase().contains(query) && !hex.toLowerCase().contains(query)) {
                    continue;
                }
                filteredList.add(record);
            }
        }
        AppLog.log("ColorsRecordsAdapter", "filter query = " + newfilter + ", filteredList = " + filteredList.size());

        // Myers diff between the shown records and the filtered ones
        DiffCallback diffCallback = new DiffCallback(adapter, filteredList);
        int oldSize = diffCallback.c();
        int newSize = filteredList.size();
        // diagonals collects the matched runs found; stack holds pending sub-ranges, seeded with
        // one entry holding 0 and oldSize, then 0 and newSize.
        ArrayList<k_2> diagonals = new ArrayList<>();
        ArrayList<m_2> stack = new ArrayList<>();
        m_2 fullRange = new m_2();
        fullRange.a = 0;
        fullRange.b = oldSize;
        fullRange.c = 0;
        fullRange.d = newSize;
        stack.add(fullRange);
        // Both arrays are indexed by diagonal k plus mid so negative k fits. Example: oldSize 3
        // and newSize 4 give max = 8 / 2 * 2 + 1 = 9 and mid = 4, covering k from -4 to 4.
        int max = (oldSize + newSize + 1) / 2 * 2 + 1;
        int[] forward = new int[max];
        int mid = max / 2;
        int[] backward = new int[max];
        // Entries whose range yields no snake are parked here and reused for later left parts
        // instead of allocating new ones.
        ArrayList<m_2> rangePool = new ArrayList<>();
        while (!stack.isEmpty()) {
            m_2 range = stack.remove(stack.size() - 1);
            qb1 snake;
            // The labeled block leaves snake null when the size test on the range fails or no
            // meeting point is found within maxD rounds; a found snake breaks out early.
            findSnake: {
                if (range.b() >= 1 && range.a() >= 1) {
                    int oldRangeSize = range.b();
                    int maxD = (range.a() + oldRangeSize + 1) / 2;
                    int oldStart = range.a;
                    // Seeds index k = 1 in both arrays so that the d = 0 step, which takes its
                    // start from k + 1, begins at the range's start in the forward pass and at its
                    // end in the backward pass.
                    int startIndex = 1 + mid;
                    forward[startIndex] = oldStart;
                    backward[startIndex] = range.b;
                    for (int d = 0; d < maxD; d++) {
                        boolean checkInBackwards = Math.abs(range.b() - range.a()) % 2 == 1;
                        int delta = range.b() - range.a();
                        int minK = -d;
                        int k = minK;
                        while (true) {
                            if (k > d) {
                                snake = null;
                                break;
                            }
                            int startX;
                            int x;
                            // Chooses the start for diagonal k: from k + 1, keeping x, at the
                            // lower edge or when that path reached further; otherwise from k - 1
                            // with x advanced by one.
                            if (k != minK && (k == d || forward[k + 1 + mid] <= forward[k - 1 + mid])) {
                                startX = forward[k - 1 + mid];
                                x = startX + 1;
                            } else {
                                startX = forward[k + 1 + mid];
                                x = startX;
                            }
                            int newStart = range.c;
                            // y follows from x and the diagonal: x minus k, shifted from the
                            // range's a origin to its c origin.
                            int y = x - range.a + newStart - k;
                            int startY;
                            // startY records where this step began, one row back when the step
                            // moved only y.
                            if (d != 0 && x == startX) {
                                startY = y - 1;
                            } else {
                                startY = y;
                            }
                            // Slides along the diagonal while diffCallback.b reports the items at
                            // x and y as matching, staying inside the range's end bounds b and d.
                            for (; x < range.b && y < range.d && diffCallback.b(x, y); x++, y++) {}
                            forward[k + mid] = x;
                            // When the size difference is odd, overlap is tested in the forward
                            // pass: diagonal k maps to delta - k in the backward array, and a
                            // backward x at or before the forward x means the two paths meet.
                            if (checkInBackwards) {
                                int backwardsK = delta - k;
                                if (backwardsK >= minK + 1 && backwardsK <= d - 1 && backward[backwardsK + mid] <= x) {
                                    snake = new qb1();
                                    snake.a = startX;
                                    snake.b = startY;
                                    snake.c = x;
                                    snake.d = y;
                                    snake.e = false;
                                    break;
                                }
                            }
                            k += 2;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                        // The backward pass mirrors the forward one from the range's end, moving x
                        // and y down, and tests overlap only when the difference is even.
                        boolean checkForwards = (range.b() - range.a()) % 2 == 0;
                        int backDelta = range.b() - range.a();
                        int backK = minK;
                        while (true) {
                            if (backK > d) {
                                snake = null;
                                break;
                            }
                            int backStartX;
                            int backX;
                            if (backK != minK && (backK == d || backward[backK + 1 + mid] >= backward[backK - 1 + mid])) {
                                backStartX = backward[backK - 1 + mid];
                                backX = backStartX - 1;
                            } else {
                                backStartX = backward[backK + 1 + mid];
                                backX = backStartX;
                            }
                            int backY = range.d - (range.b - backX - backK);
                            int backStartY = d != 0 && backX == backStartX ? backY + 1 : backY;
                            // Slides backward while the items just before x and y match.
                            for (; backX > range.a && backY > range.c && diffCallback.b(backX - 1, backY - 1); backX--, backY--) {}
                            backward[backK + mid] = backX;
                            if (checkForwards) {
                                int forwardsK = backDelta - backK;
                                // Stores the slid-to point in a and b and the step's start in c
                                // and d, so in both directions a and b hold the lower coordinates.
                                if (forwardsK >= minK && forwardsK <= d && forward[forwardsK + mid] >= backX) {
                                    snake = new qb1();
                                    snake.a = backX;
                                    snake.b = backY;
                                    snake.c = backStartX;
                                    snake.d = backStartY;
                                    snake.e = true;
                                    break;
                                }
                            }
                            backK += 2;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                    }
                }
                snake = null;
            }
            // A found snake splits the range: the part before it and the part after it are both
            // pushed, the later part last so it is popped next.
            if (snake != null) {
                if (snake.a() > 0) {
                    int endY = snake.d;
                    int startY = snake.b;
                    int yDiff = endY - startY;
                    int endX = snake.c;
                    int startX = snake.a;
                    int xDiff = endX - startX;
                    // With equal x and y spans the whole snake is one diagonal of length xDiff.
                    // Otherwise one step is not diagonal: a backward snake keeps its start, while
                    // a forward snake skips its first step, moving y by one when y spanned more,
                    // else x. Example: start (2, 3) and end (5, 7) give xDiff 3 and yDiff 4, so
                    // the entry starts at (2, 4).
                    diagonals.add(yDiff != xDiff
                            ? snake.e ? new k_2(startX, startY, snake.a()) : yDiff > xDiff ? new k_2(startX, startY + 1, snake.a()) : new k_2(startX + 1, startY, snake.a())
                            : new k_2(startX, startY, xDiff));
                }
                m_2 left;
                if (rangePool.isEmpty()) {
                    left = new m_2();
                } else {
                    left = rangePool.remove(rangePool.size() - 1);
                }
                left.a = range.a;
                left.c = range.c;
                left.b = snake.a;
                left.d = snake.b;
                stack.add(left);
                // The popped entry is reused in place as the part after the snake.
                range.a = snake.c;
                range.c = snake.d;
                stack.add(range);
            } else {
                rangePool.add(range);
            }
        }
        // Sorted with the n_2.a comparator; the dispatch loop below reads the list from its last
        // entry to its first.
        Collections.sort(diagonals, n_2.a);
        // the diff result reuses the forward array for the statuses of the old items
        h4_2 diffResult = new h4_2(diffCallback, diagonals, forward, backward);
        // The adapter's filtered list is replaced before any event is sent, so every notification
        // describes the new contents.
        adapter.filteredRecords.clear();
        adapter.filteredRecords.addAll(filteredList);
        ItemListUpdate updateCallback = new ItemListUpdate(17, adapter);
        int currentListSize = diffResult.a;
        // Events pass through BatchingListUpdateCallback, which merges runs of the same kind, such
        // as consecutive removals, into one call.
        BatchingListUpdateCallback batchingCallback = new BatchingListUpdateCallback(updateCallback);
        ArrayDeque<l_2> postponedUpdates = new ArrayDeque<>();
        int posNew = diffResult.b;
        int diagonalIndex = diagonals.size() - 1;
        // Dispatch runs from the end of both lists toward the start, so each event touches only
        // positions at or after posOld and earlier indices stay valid; currentListSize tracks the
        // length as events are applied.
        int posOld = currentListSize;
        while (diagonalIndex >= 0) {
            k_2 diagonal = diagonals.get(diagonalIndex);
            int diagonalX = diagonal.a;
            int diagonalY = diagonal.b;
            int diagonalSize = diagonal.c;
            int endX = diagonalX + diagonalSize;
            int endY = diagonalY + diagonalSize;
            // Old items after this diagonal: a status with a bit of 0xc set is paired with a
            // postponed entry found through h4_2.a, or is postponed itself; any other item is
            // removed and the size shrinks. Example: status 0x24 has bit 4 set, passes 2 as status
            // >> 4, and also gets onChanged after its move.
            while (posOld > endX) {
                posOld--;
                int status = forward[posOld];
                if ((status & 0xc) != 0) {
                    l_2 postponed = h4_2.a(postponedUpdates, status >> 4, false);
                    if (postponed != null) {
                        // Example: with currentListSize 10 and a postponed b of 3, the move target
                        // is 10 - 3 - 1 = 6.
                        int updatedNewPos = currentListSize - postponed.b - 1;
                        batchingCallback.onMoved(posOld, updatedNewPos);
                        if ((status & 4) != 0) {
                            batchingCallback.onChanged(updatedNewPos, 1, null);
                        }
                    } else {
                        postponedUpdates.add(new l_2(posOld, true, currentListSize - posOld - 1));
                    }
                } else {
                    batchingCallback.onRemoved(posOld, 1);
                    currentListSize--;
                }
            }
            // New items after this diagonal: flagged ones are paired with or added to
            // postponedUpdates as above, and the rest are inserted at posOld, growing the size.
            while (posNew > endY) {
                posNew--;
                int status = ((int[]) diffResult.d)[posNew];
                if ((status & 0xc) != 0) {
                    l_2 postponed = h4_2.a(postponedUpdates, status >> 4, true);
                    if (postponed == null) {
                        postponedUpdates.add(new l_2(posNew, false, currentListSize - posOld));
                        continue;
                    }
                    batchingCallback.onMoved(currentListSize - postponed.b - 1, posOld);
                    if ((status & 4) != 0) {
                        batchingCallback.onChanged(posOld, 1, null);
                    }
                    continue;
                }
                batchingCallback.onInserted(posOld, 1);
                currentListSize++;
            }
            int oldPos = diagonalX;
            // Items on the diagonal stay in place; only those whose low four status bits equal 2
            // get onChanged.
            for (int i = 0; i < diagonalSize; i++) {
                if ((forward[oldPos] & 0xf) == 2) {
                    batchingCallback.onChanged(oldPos, 1, null);
                }
                oldPos++;
            }
            diagonalIndex--;
            // The next diagonal's trailing items end where this diagonal begins.
            posOld = diagonalX;
            posNew = diagonalY;
        }
        // Flushes the last batched event, which BatchingListUpdateCallback holds back until an
        // event of another kind arrives or this call.
        batchingCallback.dispatchLastEvent();
        // Then asks the first row to rebind with the background-only payload.
        adapter.notifyItemRangeChanged(0, 1, "PAYLOAD_RETRIEVE_ONLY_BACKGROUND");

        // An empty result hides the list (INVISIBLE keeps its layout) and shows the empty view;
        // the list is scrolled back to the top after every filter.
        final int count = filteredList.size();
        activity.recyclerView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        activity.recyclerView.scrollToPosition(0);
    }

    /**
     * Always-enabled back handler that finishes the activity; the toolbar home button reaches it
     * through the dispatcher too.
     */
    private static final class BackCallback extends OnBackPressedCallback {

        private final ColorsDatabaseActivity mActivity;

        public BackCallback(ColorsDatabaseActivity activity) {
            super(true);
            mActivity = activity;
        }

        @Override
        public void handleOnBackPressed() {
            mActivity.finish();
        }
    };

    /**
     * Expand calls come before the posted runnables so setQuery runs on an expanded field, and the
     * text listener is attached last, before any posted runnable runs.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_colors_database, menu);

        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        if (searchItem != null && searchView != null) {
            searchItem.setOnActionExpandListener(new ActionExpandListener(this));

            final Intent intent = getIntent();
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                AppLog.log(TAG, "onCreateOptionsMenu Intent ACTION_SEARCH");
                searchItem.expandActionView();
            }
            // Shared plain text becomes the query, unless a query was restored or the share carries
            // no text. The query is set from a posted runnable so that it runs after the field has
            // been expanded.
            if ((searchQuery == null) && (intent.getType() != null) && (intent.getType().equals("text/plain"))
                    && (intent.getStringExtra(Intent.EXTRA_TEXT) != null)) {
                AppLog.log(TAG, "onCreateOptionsMenu Intent SHARE");
                searchQuery = intent.getStringExtra(Intent.EXTRA_TEXT);
                searchItem.expandActionView();
                searchView.post(new SearchRunnable(this, searchQuery));
            }

            // After a share searchQuery is already set, so this branch also runs and posts a
            // second runnable after SearchRunnable; restored queries reach here as well.
            if (!TextUtils.isEmpty(searchQuery)) {
                AppLog.log(TAG, "onCreateOptionsMenu activity recreated, searchQuery = "+searchQuery);
                searchItem.expandActionView();
                searchView.post(new QueryRunnable(this));
            }

            searchView.setOnQueryTextListener(new SearchQueryListener(this));
        }
        return true;
    }

    /**
     * Dismisses a showing palette dialog before the activity is destroyed; whether it should
     * reopen was already written by onSaveInstanceState.
     */
    @Override
    public final void onDestroy() {
        if (paletteDialog != null && paletteDialog.isShowing()) {
            paletteDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes through the back dispatcher so BackCallback finishes the activity.
        if (id == android.R.id.home) {
            this.getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        else if (id == R.id.color_palette) {
            paletteDialog = PaletteDialogHelper.create(this, false, palette, () -> updateColorsList());
            paletteDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores a query: setQuery with submit true, then filters directly, because the listener
     * skips text equal to searchQuery.
     */
    private static final class QueryRunnable implements Runnable {

        private final ColorsDatabaseActivity mActivity;

        QueryRunnable(ColorsDatabaseActivity activity){
            mActivity = activity;
        }

        @Override
        public void run() {
            mActivity.searchView.setQuery(mActivity.searchQuery, true);
            applyQueryFilter(mActivity, mActivity.searchQuery);
        }
    };

    /**
     * Puts shared text into the field without submitting, and filters directly for the same reason
     * as QueryRunnable.
     */
    private static final class SearchRunnable implements Runnable {

        private final ColorsDatabaseActivity mActivity;
        private final String mSearchQuery;

        SearchRunnable(
                ColorsDatabaseActivity activity,
                String searchQuery
        ){
            mActivity = activity;
            mSearchQuery = searchQuery;
        }

        @Override
        public void run() {
            mActivity.searchView.setQuery(mSearchQuery, false);
            applyQueryFilter(mActivity, mSearchQuery);
        }
    };

    /**
     * Filters on both typing and submit; searchQuery is updated only after the filter, so repeats
     * of the last filtered text are skipped.
     */
    private static final class SearchQueryListener implements SearchView.OnQueryTextListener {

        final ColorsDatabaseActivity mActivity;

        public SearchQueryListener(ColorsDatabaseActivity activity) {
            mActivity = activity;
        }

        @Override
        public boolean onQueryTextSubmit(String newFilter) {
            AppLog.log(TAG, "onQueryTextSubmit, newFilter = "+newFilter);
            // Prevents double filterings for untouched query string typed previously.
            if (newFilter.equals(mActivity.searchQuery)) {
                return true;
            }
            applyQueryFilter(mActivity, newFilter);
            mActivity.searchQuery = newFilter;
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newFilter) {
            AppLog.log(TAG, "onQueryTextChange, newFilter = "+newFilter);
            // Same skip as in onQueryTextSubmit: setQuery calls from the posted runnables pass
            // text equal to searchQuery and do not filter again.
            if (newFilter.equals(mActivity.searchQuery)) {
                return true;
            }
            applyQueryFilter(mActivity, newFilter);
            mActivity.searchQuery = newFilter;
            return true;
        }
    };
}
