package unnamed;

import android.content.Context;
import android.widget.Toast;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.repositories.TranslationRepository;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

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
				Logger2.debug("HistoryRepository", "saveHistoryAsync");
				final HistoryDataSource historyDataSource = (HistoryDataSource) repository.dataSource;
				historyDataSource.save(context, list);
				break;
			}
			case 16:
			{
				final HostCallback callback = (HostCallback) this.first;
				final ArrayList imported = (ArrayList) this.second;
				int duplicates = ((AtomicInteger) this.third).get();
				final HistoryActivity activity = (HistoryActivity) callback.host;
				if(activity.isFinishing() || activity.isDestroyed()) return;
				if(!imported.isEmpty())
				{
					activity.historyAdapter.addItems(imported);
					activity.recyclerView.scrollToPosition(0);
				}
				int palettesAdded = imported.size();
				int i = HistoryActivity.defaultValue;
				String message;
				if(duplicates > 0) {
					message = TextUtil.format(activity,
						R.string.message_history_import_success_with_duplicates,
						palettesAdded, duplicates);
				} else {
					message = TextUtil.format(activity,
						R.string.message_history_import_success,
						palettesAdded);
				}
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				break;
			}
			case 18:
			{
				final DataSourceBundle bundle = (DataSourceBundle) this.first;
				final Context context = (Context) this.second;
				final String lang = (String) this.third;
				TranslationRepository translationRepository = (TranslationRepository) bundle.translations;
				translationRepository.loadLanguage(context, lang);
				break;
			}
			case 19:
			{
				final DataSourceBundle bundle = (DataSourceBundle) this.first;
				final Context context = (Context) this.second;
				final ArrayList list = (ArrayList) this.third;
				PaletteCache store = (PaletteCache) bundle.paletteStore;
				final PaletteStore customPalettesRepository = store;
				if(!customPalettesRepository.getAll().equals(list))
				{
					Logger2.debug("CustomPalettesDataSource", "update");
					JsonFiles.writeList(context, "custom_palettes.json", list);
					store.setAll(list);
				}
				break;
			}
			case 20:
			{
				final PaletteImportCallback callback = (PaletteImportCallback) this.first;
				final ArrayList imported = (ArrayList) this.second;
				int duplicates = ((AtomicInteger) this.third).get();
				final CustomPalettesActivity activity = (CustomPalettesActivity) callback.activity;
				if(activity.isFinishing() || activity.isDestroyed()) return;
				if(!imported.isEmpty()) {
					int i = CustomPalettesActivity.defaultValue;
					activity.palettesAdapter.addPalettes(imported);
					activity.recyclerView.scrollToPosition(0);
				}
				int palettesAdded = imported.size();
				int i = CustomPalettesActivity.defaultValue;
				String message;
				if(duplicates > 0) {
					message = TextUtil.format(activity,
						R.string.message_custom_palettes_import_success_with_duplicates,
						palettesAdded, duplicates);
				} else {
					message = TextUtil.format(activity,
						R.string.message_custom_palettes_import_success,
						palettesAdded);
				}
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
