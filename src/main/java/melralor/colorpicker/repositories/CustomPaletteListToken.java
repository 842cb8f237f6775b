package melralor.colorpicker.repositories;

import com.google.gson.reflect.TypeToken;

import melralor.colorpicker.models.PaletteEntry;

import java.util.List;

/**
 * Abstraction over a generic TypeToken to support static typing.
 */
class CustomPaletteListToken extends TypeToken<List<PaletteEntry>> {}
