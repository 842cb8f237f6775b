package unnamed;

import android.content.Context;

import melralor.colorpicker.repositories.TranslationRepository;

import java.util.ArrayList;

/**
 * Runs a repository job. The app's other cases (16, 20) wait in
 * src/unused/java/unnamed/DispatchTask.java until their screens compile.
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
				Logger2.log("HistoryRepository", "saveHistoryAsync");
				final HistoryDataSource historyDataSource = (HistoryDataSource) repository.dataSource;
				historyDataSource.save(context, list);
				break;
			}
			case 18:
			{
				final PaletteRepository bundle = (PaletteRepository) this.first;
				final Context context = (Context) this.second;
				final String lang = (String) this.third;
				TranslationRepository translationRepository = (TranslationRepository) bundle.translations;
				translationRepository.loadLanguage(context, lang);
				break;
			}
			case 19:
			{
				final PaletteRepository bundle = (PaletteRepository) this.first;
				final Context context = (Context) this.second;
				final ArrayList list = (ArrayList) this.third;
				CustomPalettesDataSource store = (CustomPalettesDataSource) bundle.customSource;
				final CustomPalettesDataSource customPalettesRepository = store;
				if(!customPalettesRepository.getItems().equals(list))
				{
					Logger2.log("CustomPalettesDataSource", "update");
					JsonFiles.write(context, "custom_palettes.json", list);
					store.setPalettes(list);
				}
				break;
			}
		}
	}
}
