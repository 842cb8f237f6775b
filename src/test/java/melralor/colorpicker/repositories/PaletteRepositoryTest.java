/*
 * Checks that PaletteRepository loads the built-in palettes in a fixed order with English names,
 * followed by custom palettes from custom_palettes.json. It also checks that changed custom
 * palettes round-trip through the file, and that names fall back to English and then to the colour
 * id. Finally it checks nearest-colour lookup by Lab distance. load() runs a LoadTask on the
 * repository executor and collects the result on the main looper, as the screens do.
 */
package melralor.colorpicker.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.models.SimilarColorEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.DispatchTask;
import unnamed.PaletteCallback;
import unnamed.PaletteFormatter;
import unnamed.PaletteRepository;
import unnamed.SimilarColorFinder;
import unnamed.SimilarColorFormatter;

@RunWith(RobolectricTestRunner.class)
public class PaletteRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PaletteRepository repository = PaletteRepository.getInstance(context);

    /** Loads as the screens do: a LoadTask on the repository executor, the result on the main thread. */
    private List<PaletteEntry> load() throws Exception {
        // Clearing both loaded flags makes each call reread the translation and custom palette
        // files and not reuse the cached data of the shared singleton.
        repository.translations.loaded.set(false);
        repository.customSource.loaded.set(false);
        List<List<PaletteEntry>> result = new ArrayList<>();
        // The cast tells the compiler which callback interface the method reference implements;
        // the callback adds the single list this method returns.
        repository.executor.submit(new LoadTask(repository, context, (PaletteCallback) result::add, 1)).get();
        shadowOf(Looper.getMainLooper()).idle();
        return result.get(0);
    }

    @Test
    public void loadGivesBuiltInPalettesWithEnglishNamesThenCustomPalettes() throws Exception {
        try (FileOutputStream out = context.openFileOutput("custom_palettes.json", Context.MODE_PRIVATE)) {
            // One custom palette, "u1", with one red colour, whose names come from the file and
            // not from translations.
            out.write("[{\"id\":\"u1\",\"localizedName\":\"Mine\",\"colors\":[{\"id\":\"c1\",\"hex\":\"#FF0000\",\"localizedName\":\"Own red\"}]}]"
                    .getBytes(StandardCharsets.UTF_8));
        }

        List<PaletteEntry> palettes = load();

        // The three built-in palettes come first in a fixed order, and custom palettes are
        // appended after them.
        assertEquals(List.of("common", "material", "japan_traditional", "u1"),
                palettes.stream().map(PaletteEntry::getId).collect(Collectors.toList()));
        ColorEntry red = repository.getPalette("material").getColors().get(0);
        assertEquals("Red", red.getLocalizedName());
        // The name comes from the English translation itself, so it is not marked as a fallback.
        assertFalse(red.isFallbackTranslation());
        assertEquals("Sakura (cherry blossom)", repository.getPalette("japan_traditional").getColors().get(0).getLocalizedName());
        assertEquals("Mine", palettes.get(3).getLocalizedName());
        assertEquals("Own red", palettes.get(3).getColors().get(0).getLocalizedName());
        assertTrue(repository.isLoaded());
        // Built-in ids resolve to resource names, while a custom id resolves to the name stored
        // with the palette.
        assertEquals("Japanese traditional", PaletteFormatter.getLocalizedName(context, "japan_traditional"));
        assertEquals("Mine", PaletteFormatter.getLocalizedName(context, "u1"));
    }

    @Test
    public void changedCustomPalettesAreWrittenToTheFileAndReadBack() throws Exception {
        load();
        // A mutable ArrayList copy, holding a single new palette "u2".
        ArrayList<PaletteEntry> custom = new ArrayList<>(List.of(new PaletteEntry("u2", List.of(new ColorEntry("c", "#00FF00")))));

        // What the custom palettes screen posts after a change.
        repository.executor.submit(new DispatchTask(19, repository, context, custom)).get();

        // load() clears customSource's flag, so index 3 is read back from the file the dispatch
        // wrote and must equal the palette that was passed in.
        assertEquals(custom.get(0), load().get(3));
    }

    @Test
    public void languageChangeFallsBackToEnglishThenToTheColourId() throws Exception {
        load();
        List<ColorEntry> colors = repository.getPalette("material").getColors();
        // An entry whose id has no name in any translation file.
        colors.add(new ColorEntry("no_name", "#123456"));

        // The settings screen's language change; there is no lang/fr.json.
        new DispatchTask(18, repository, context, "fr").run();

        // Without French names, a colour keeps its English name; with no English name either, it
        // shows its id and is marked as a fallback.
        assertEquals("Red", colors.get(0).getLocalizedName());
        ColorEntry unnamed = colors.get(colors.size() - 1);
        assertEquals("no_name", unnamed.getLocalizedName());
        assertTrue(unnamed.isFallbackTranslation());
    }

    @Test
    public void nearestColourIsFoundInLabAndAnUnknownPaletteHasNone() throws Exception {
        load();

        // 0xFFE53935 is looked up against the material palette; the nearest entry is chosen by
        // distance in Lab space.
        SimilarColorEntry nearest = SimilarColorFinder.find(0xFFE53935, context, "material");

        assertEquals("red", nearest.getColorEntry().getId());
        // A Lab delta of about 6.06 is reported as 94% similarity.
        assertEquals(6.06, nearest.getDelta(), 0.05);
        assertEquals(94, nearest.getSimilarityPercentage());
        assertEquals("Red (94%)", SimilarColorFormatter.format(context, nearest));
        // An unknown palette id gives null from find and an empty list from findSimilarColors, and
        // the formatter turns null into "Unknown".
        assertNull(SimilarColorFinder.find(0xFFE53935, context, "no_such_palette"));
        assertTrue(SimilarColorFinder.findSimilarColors(context, "no_such_palette", 0xFFE53935, 10).isEmpty());
        assertEquals("Unknown", SimilarColorFormatter.format(context, null));
    }
}
