/*
 * Packs one of five actions into a Runnable. The constructor stores a type code and three untyped
 * values, and run() casts those values according to the code. Codes 15, 18 and 19 do repository
 * work: saving history, loading a language, and writing custom palettes. Codes 16 and 20 update an
 * activity's list and show an import summary. Callers must pass values whose classes and order
 * match the code, because each branch casts without checks, and any other code does nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.helpers.AppLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a repository job, or posts an import's result to its screen (16 history, 20 custom
 * palettes).
 */
public final class DispatchTask implements Runnable {
	// Selects which action run() performs with the three stored values.
	public final int type;
	public final Object first;
	public final Object second;
	public final Object third;

	public DispatchTask(int type, Object first, Object second, Object third)
	{
		this.type = type;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void run()
	{
		switch (this.type)
		{
			case 15:
			{
				final HistoryRepository repository = (HistoryRepository) this.first;
				final Context context = (Context) this.second;
				final ArrayList list = (ArrayList) this.third;
				AppLog.log("HistoryRepository", "saveHistoryAsync");
				repository.dataSource.save(context, list);
				break;
			}
			case 18:
			{
				final PaletteRepository repository = (PaletteRepository) this.first;
				final Context context = (Context) this.second;
				final String lang = (String) this.third;
				repository.translations.loadLanguage(context, lang);
				break;
			}
			case 19:
			{
				final PaletteRepository repository = (PaletteRepository) this.first;
				final Context context = (Context) this.second;
				final ArrayList list = (ArrayList) this.third;
				CustomPalettesDataSource store = repository.customSource;
				// When the stored items already equal the new list, both the file write and the
				// in-memory update are skipped, so an unchanged list never touches the disk.
				if(!store.getItems().equals(list))
				{
					AppLog.log("CustomPalettesDataSource", "update");
					JsonFiles.write(context, "custom_palettes.json", list);
					// The file is written first, so an exception from the write leaves the
					// in-memory list unchanged.
					store.setPalettes(list);
				}
				break;
			}
			case 16:
			{
				final HistoryImportCallback callback = (HistoryImportCallback) this.first;
				final ArrayList imported = (ArrayList) this.second;
				int duplicates = ((AtomicInteger) this.third).get();
				final HistoryActivity activity = (HistoryActivity) callback.host;
				// Returns before touching the adapter, RecyclerView or toast once the activity is
				// finishing or destroyed.
				if(activity.isFinishing() || activity.isDestroyed()) return;
				// An empty import leaves the list and scroll position alone but still falls
				// through to the toast.
				if(!imported.isEmpty())
				{
					activity.historyAdapter.replaceEntries(imported);
					activity.recyclerView.scrollToPosition(0);
				}
				int colorsAdded = imported.size();
				String message;
				// For example, 3 imported with 2 duplicates picks the duplicates string formatted
				// with 3 and 2, while 3 imported with 0 duplicates picks the plain string with 3.
				if(duplicates > 0) {
					message = activity.getString(
						R.string.message_history_import_success_with_duplicates,
						colorsAdded, duplicates);
				} else {
					message = activity.getString(
						R.string.message_history_import_success,
						colorsAdded);
				}
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				break;
			}
			case 20:
			{
				final HistoryHost callback = (HistoryHost) this.first;
				final ArrayList imported = (ArrayList) this.second;
				int duplicates = ((AtomicInteger) this.third).get();
				final CustomPalettesActivity activity = (CustomPalettesActivity) callback.activity;
				if(activity.isFinishing() || activity.isDestroyed()) return;
				if(!imported.isEmpty()) {
					// Unlike code 16, which replaces the history entries, this puts the imported
					// palettes ahead of the existing ones, and the scroll to 0 brings them into
					// view.
					activity.palettesAdapter.prependItems(imported);
					activity.recyclerView.scrollToPosition(0);
				}
				int palettesAdded = imported.size();
				String message;
				if(duplicates > 0) {
					message = activity.getString(
						R.string.message_custom_palettes_import_success_with_duplicates,
						palettesAdded, duplicates);
				} else {
					message = activity.getString(
						R.string.message_custom_palettes_import_success,
						palettesAdded);
				}
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
