package melralor.colorpicker.repositories;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Abstraction over a generic TypeToken to support static typing.
 */
class BuiltInTranslationsToken extends TypeToken<Map<String, String>> {}
