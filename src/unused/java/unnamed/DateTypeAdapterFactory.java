/*
 * Supplies a DateAdapter only when the requested raw type is exactly java.util.Date, and returns
 * null for any other type, subclasses of Date included.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Date;

public class DateTypeAdapterFactory implements AdapterFactory {
   @Override
   public final ValueAdapter create(JsonEngine engine, TypeToken token) {
      Class rawType = token.getRawType();
      ValueAdapter adapter = null;
      if (rawType == Date.class) {
         adapter = new DateAdapter(DateKind.DEFAULT, 2, 2);
      }

      return adapter;
   }

   @Override
   public final String toString() {
      return "";
   }
}
