/*
 * Shows one palette's colors as a searchable list. onCreate takes the palette id and query from
 * saved state if there is any. Otherwise it reads the saved palette preference and falls back to
 * the default when that id is not among the registered palettes. It then queues a LoadTask on the
 * repository's executor. The adapter holds two lists: colors is the whole palette and currentList
 * is what is displayed. updateColorList replaces both from the repository, while filterColors
 * rebuilds only currentList from colors and diffs it against its old contents. The palette id, the
 * query and whether the palette dialog was open are saved in onSaveInstanceState and read back in
 * onCreate.
 */
package melralor.colorpicker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.repositories.LoadTask;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Objects;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;

import melralor.colorpicker.helpers.AppLog;
import unnamed.InsetsListener;
import unnamed.ColorDatabaseAdapter;
import unnamed.DiffCallback;
import unnamed.ColorAdapterCallback;
import unnamed.ListUpdateForwarder;
import unnamed.PaletteRepository;
import unnamed.PreferenceStore;
import unnamed.PaletteRegistry;
import unnamed.UpdateRunnable;
import unnamed.EdgeToEdgeHelper;
import unnamed.SearchPatterns;
import unnamed.PaletteDialogs;
import unnamed.SearchQueryListener;
import unnamed.ActionExpandListener;
import unnamed.BackPressedCallback;
import unnamed.PaletteSelectionCallback;
import unnamed.SearchRunnable;
import unnamed.WindowUtils;

public class ColorDatabaseActivity extends BaseActivity {

	public static final int NO_FLAGS = 0;

	public ProgressBar progressbar;
	public SearchView searchView;
	public MenuItem searchMenuItem;
	public RecyclerView mRecyclerView;
	public TextView nothingFoundView;

	/**
	 * Id of the palette being displayed; it is used to look the palette up in updateColorList,
	 * passed to the palette dialog and kept across recreation.
	 */
	public String paletteId;
	/**
	 * Last search query, null when there is none; restored from state or taken from shared text,
	 * and re-applied when the menu is built.
	 */
	public String searchQuery;
	public ColorDatabaseAdapter colorAdapter;

	/**
	 * Kept so the dialog is not opened twice, is dismissed in onDestroy and has its open state
	 * saved.
	 */
	public AlertDialog paletteDialog;
	public ActionMode.Callback actionModeCallback;
	public BackPressedCallback backPressedCallback;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_color_database);
		AppLog.log("ColorDatabaseActivity", "onCreate");

		progressbar = findViewById(R.id.progress_bar);
		nothingFoundView = findViewById(R.id.nothing_found);
		// Shown only when a filter leaves no matches.
		nothingFoundView.setVisibility(View.GONE);

		mRecyclerView = findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		colorAdapter = new ColorDatabaseAdapter(new ColorAdapterCallback(9, this));
		mRecyclerView.setAdapter(colorAdapter);

		backPressedCallback = new BackPressedCallback(0, this);
		// Registered with the activity as lifecycle owner, so the dispatcher drops it when the
		// activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

		if (savedInstanceState != null) {
			paletteId = savedInstanceState.getString("paletteId");
			searchQuery = savedInstanceState.getString("searchQuery");
			AppLog.log("ColorDatabaseActivity", "onCreate savedInstanceState != null, paletteId: " + paletteId + ", searchQuery: " + searchQuery);

			// The flag is written only while the dialog is showing; otherwise getBoolean returns
			// false and no dialog opens.
			if (savedInstanceState.getBoolean("dialogPalettes"))
				showPaletteDialog();

		} else {
			// Starts true so a null saved id also falls back to the default without loading the
			// registry.
			boolean paletteNotExist = true;

			PreferenceStore store = PreferenceStore.of(this);
			var key = store.context.getString(R.string.pref_color_palette_key);
			var defaultValue = store.context.getString(R.string.pref_color_palette_default);
			String savedPaletteId = store.reader.getString(key, defaultValue);

			if (savedPaletteId != null) {
				// The registry is loaded only when there is an id to look up in it.
				PaletteRegistry.load(this);
				paletteNotExist = !PaletteRegistry.palettes.containsKey(savedPaletteId);
			}
			// Fall back to the default palette when the saved one is missing or unknown
			paletteId = paletteNotExist ? getString(R.string.pref_color_palette_default) : savedPaletteId;
		}

		// Runs after paletteId is settled in either branch.
		loadAndShowWhenReady();
		setupInsets();
	}

	private void loadAndShowWhenReady() {
		AppLog.log("ColorDatabaseActivity", "loadAndShowWhenReady");
		PaletteRepository repository = PaletteRepository.getInstance(this);
		PaletteSelectionCallback callback = new PaletteSelectionCallback(this);
		// The load runs on the repository's executor rather than on the main thread, with the
		// selection callback handed to the task.
		repository.executor.execute(new LoadTask(repository, this, callback, 1));
	}

	private void setupInsets() {
		WindowUtils.setupRootView(getWindow().getDecorView().getRootView());
		EdgeToEdgeHelper.configureWindow(getWindow());

		ViewCompat.setOnApplyWindowInsetsListener(mRecyclerView, new InsetsListener(15));

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setElevation(0.0F);

		View statusBarBackground = findViewById(R.id.status_bar_background);
		ViewCompat.setOnApplyWindowInsetsListener(statusBarBackground, new InsetsListener(16));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_color_database, menu);

		searchMenuItem = menu.findItem(R.id.search);
		searchView = (SearchView) searchMenuItem.getActionView();
		// Without a search item or action view the menu still shows, but none of the search
		// handling below is wired.
		if (searchMenuItem == null || searchView == null)
			return true;

		searchMenuItem.setOnActionExpandListener(new ActionExpandListener(this));
		Intent intent = getIntent();

		// A search intent opens the search field straight away.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			AppLog.log("ColorDatabaseActivity", "onCreateOptionsMenu Intent ACTION_SEARCH");
			searchMenuItem.expandActionView();
		}

		// Shared text becomes the query, unless a query was restored or the share carries no text.
		// The non-empty check below then also fires for it.
		if (searchQuery == null && intent.getType() != null && intent.getType().equals("text/plain")
				&& intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
			AppLog.log("ColorDatabaseActivity", "onCreateOptionsMenu Intent SHARE");
			searchQuery = intent.getStringExtra(Intent.EXTRA_TEXT);
			searchMenuItem.expandActionView();
			// Posted, so the query is applied later from the view's message queue, after this
			// method has returned.
			searchView.post(new SearchRunnable(15, this, searchQuery));
		}

		// Covers both a restored query and shared text set just above; a null or empty query
		// leaves search collapsed.
		if (!TextUtils.isEmpty(searchQuery)) {
			AppLog.log("ColorDatabaseActivity", "onCreateOptionsMenu activity recreated, searchQuery = " + searchQuery);
			searchMenuItem.expandActionView();
			searchView.post(new UpdateRunnable(15, this));
		}

		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		return true;
	}

	@Override
	public final void onDestroy() {
		// A dialog still showing would otherwise outlive its activity window; whether it was open
		// is recorded separately in onSaveInstanceState.
		if (paletteDialog != null && paletteDialog.isShowing())
			paletteDialog.dismiss();

		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
		AppLog.log("ColorDatabaseActivity", "onOptionsItemSelected, title: " + item.getTitle());
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// The Up button goes through the back dispatcher, so backPressedCallback handles it
			// the same way as the back key.
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		} else if (itemId == R.id.color_palette) {
			showPaletteDialog();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public final void showPaletteDialog() {
		// Guards against a second dialog when both restored state and the menu ask for one.
		if (paletteDialog != null && paletteDialog.isShowing())
			return;

		paletteDialog = PaletteDialogs.create(this, false, paletteId,
				new PaletteSelectionCallback(this));

		paletteDialog.show();
		// Configured only after show().
		PaletteDialogs.configure(paletteDialog);
	}

	/**
	 * Rebuilds the displayed list from the full palette, keeping entries whose search key contains
	 * the normalized query, and animates the change with DiffUtil.
	 */
	public final void filterColors(@NonNull String text) {
		ColorDatabaseAdapter holder = colorAdapter;
		ArrayList<ColorEntry> colors = holder.colors;
		ArrayList<ColorEntry> currentList = holder.currentList;
		final ArrayList<ColorEntry> filteredList = new ArrayList<>();

		if (!text.isEmpty()) {
			// The text is decomposed to NFD, matches of SearchPatterns.DIACRITICS are removed, and
			// the result is lowercased and trimmed; for example " Red " becomes "red" and then
			// matches any key containing "red".
			String normalized = Normalizer.normalize(text, Normalizer.Form.NFD);

			final String filterPattern = SearchPatterns.DIACRITICS
					.matcher(normalized)
					.replaceAll("")
					.toLowerCase()
					.trim();

			for (ColorEntry item : colors) {
				if (item.getSearchKey().contains(filterPattern)) {
					filteredList.add(item);
				}
			}
		} else
			filteredList.addAll(colors);

		AppLog.log("ColorDatabaseAdapter", "filter, query: " + text + ", filteredList: " + filteredList.size());
		// The diff must be computed before currentList is changed, because it compares the old
		// contents with filteredList.
		final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(currentList, filteredList, 0));

		// The list object the adapter holds is refilled in place rather than replaced.
		currentList.clear();
		currentList.addAll(filteredList);

		diffResult.dispatchUpdatesTo(new ListUpdateForwarder(9, holder));
		// Refresh the header item without animating it
		holder.notifyItemRangeChanged(0, 1, "PAYLOAD_SKIP_ANIMATION");

		int filteredSize = filteredList.size();
		boolean hasResults = filteredSize > 0;

		// INVISIBLE keeps the list's space in the layout while the "nothing found" view shows.
		mRecyclerView.setVisibility(hasResults ? View.VISIBLE : View.INVISIBLE);
		nothingFoundView.setVisibility(hasResults ? View.GONE : View.VISIBLE);

		// Jumps to the top so the first matches are in view.
		mRecyclerView.scrollToPosition(0);
	}

	/**
	 * Loads paletteId's palette from the repository and replaces both adapter lists with its
	 * colors, dropping any active filter.
	 */
	public final void updateColorList() {
		AppLog.log("ColorDatabaseActivity", "updateColorListAndScrollToTop, paletteId: " + paletteId);
		// A null result logs an exception and leaves the current list as it is.
		PaletteEntry palette = PaletteRepository.getInstance(this).getPalette(paletteId);

		if (palette != null) {
			ColorDatabaseAdapter holder = colorAdapter;
			AppLog.log("ColorDatabaseAdapter", "setData, palette: " + palette.getId());
			ArrayList<ColorEntry> currentList = holder.currentList;
			// The diff is taken before the lists are overwritten, so it compares the old displayed
			// entries with the palette's colors.
			DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(currentList, palette.getColors(), 0));

			ArrayList<ColorEntry> colors = holder.colors;
			colors.clear();
			colors.addAll(palette.getColors());
			currentList.clear();
			currentList.addAll(palette.getColors());

			diffResult.dispatchUpdatesTo(new ListUpdateForwarder(10, holder));
			// The whole palette shows, so a "nothing found" from the dropped filter goes.
			mRecyclerView.setVisibility(View.VISIBLE);
			nothingFoundView.setVisibility(View.GONE);
			// Position 0 is rebound only when the palette differs by Objects.equals, so reloading
			// the same palette leaves the header as it is.
			if (!Objects.equals(holder.palette, palette)) {
				holder.palette = palette;
				holder.notifyItemRangeChanged(0, 1, null);
			}
			mRecyclerView.scrollToPosition(0);
		} else
			AppLog.logException(new Exception("Cannot load palette \"" + paletteId + "\""));
	}

	@Override
	public final void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putString("paletteId", paletteId);
		outState.putString("searchQuery", searchQuery);
		// Only set while the dialog is showing; onCreate reads a missing key as false.
		if (paletteDialog != null && paletteDialog.isShowing())
			outState.putBoolean("dialogPalettes", true);
		super.onSaveInstanceState(outState);
	}
}
