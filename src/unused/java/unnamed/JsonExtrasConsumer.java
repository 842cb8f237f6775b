/*
 * Applies one of two fixed writes to the object it is given, chosen by type. Type 0 puts the
 * string forms of the two JSONObjects into a Bundle, skipping any that are null. Every other type
 * stores the two strings in a child object that JsonObjects.getOrCreate returns from the given
 * JSONObject.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonExtrasConsumer implements ObjectConsumer {
    public final Object dataOne, dataTwo;
    public final int type;

    public JsonExtrasConsumer(int i, Object dataOne, Object dataTwo) {
        this.type = i;
        this.dataOne = dataOne;
        this.dataTwo = dataTwo;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                JSONObject jSONObject = (JSONObject) dataOne;
                Bundle bundle = (Bundle) obj;
                if (jSONObject != null) {
                    bundle.putString("", jSONObject.toString());
                }
                JSONObject jSONObject2 = (JSONObject) dataTwo;
                if (jSONObject2 != null) {
                    bundle.putString("", jSONObject2.toString());
                    return;
                }
                return;
            default:
                // Here dataOne and dataTwo must be Strings, and the accepted object must be a
                // JSONObject.
                JSONObject target = (JSONObject) obj;
                try {
                    JSONObject child = JsonObjects.getOrCreate("", target);
                    child.put("doritos", (String) dataOne);
                    child.put("doritos_v2", (String) dataTwo);
                    return;
                } catch (JSONException unused) {
                    DebugLog.warn("Failed putting doritos string.");
                }
                break;
        }
    }
}
