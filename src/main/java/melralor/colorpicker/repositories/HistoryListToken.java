package melralor.colorpicker.repositories;

import com.google.gson.reflect.TypeToken;

import melralor.colorpicker.models.HistoryEntry;

import java.util.List;

/**
 * Abstraction over a generic TypeToken to support static typing.
 */
class HistoryListToken extends TypeToken<List<HistoryEntry>> {}
