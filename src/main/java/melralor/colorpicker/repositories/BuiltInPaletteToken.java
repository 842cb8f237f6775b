package melralor.colorpicker.repositories;

import com.google.gson.reflect.TypeToken;

import melralor.colorpicker.models.PaletteEntry;

/**
 * Abstraction over a generic TypeToken to support static typing.
 */
class BuiltInPaletteToken extends TypeToken<PaletteEntry> {}
