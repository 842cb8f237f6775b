/*
 * Looks up the Android system-properties class by reflection once, when the class loads, and keeps
 * its two-string get method in a static field.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SystemProperties {
   public static final Method getter;

   static {
      Method method = null;
      try {
         Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
         method = propertiesClass.getMethod("get", String.class, String.class);
         propertiesClass.getMethod("getInt", String.class, int.class);
         propertiesClass.getMethod("getLong", String.class, long.class);
         // getter is null only when the class or its get method cannot be found. A failure in
         // these later lookups is printed but leaves getter set, because method was already
         // assigned.
         propertiesClass.getMethod("getBoolean", String.class, boolean.class);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         getter = method;
      }
   }
}
