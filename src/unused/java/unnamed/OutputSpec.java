/*
 * Describes one output stream by id, rotation, size and name, with optional selector, data space,
 * format, range and mode specs and a mutable cache slot. isSupported returns false only when a
 * range is set that matches none of 0, 1 or 3, and a mode is also set that matches neither 0 nor
 * 1. A missing range or mode counts as supported.
 */
package unnamed;

import android.util.Size;

public final class OutputSpec {
   public final String name;
   public CachedOutput cache;
   public final DataSpaceSpec dataSpace;
   public final FormatSpec format;
   public final int id;
   public final ModeSpec mode;
   public final int rotation;
   public final SelectorSpec selector;
   public final Size size;
   public final RangeSpec range;

   public OutputSpec(int id, int rotation, SelectorSpec selector, DataSpaceSpec dataSpace, FormatSpec format, RangeSpec range, ModeSpec mode, Size size, String name) {
      // Size and name are checked first, so a null in either throws NullPointerException before
      // any field is set.
      size.getClass();
      name.getClass();
      this.id = id;
      this.size = size;
      this.rotation = rotation;
      this.name = name;
      this.format = format;
      this.dataSpace = dataSpace;
      this.range = range;
      this.selector = selector;
      this.mode = mode;
   }

   public final boolean isSupported() {
      RangeSpec range = this.range;
      if (range != null) {
         long rangeBits = range.bits;
         // Example: a range matching 1 returns true without looking at the mode.
         if (!RangeSpec.matches( rangeBits, 0L ) && !RangeSpec.matches( rangeBits, 1L ) && !RangeSpec.matches( rangeBits, 3L )) {
            ModeSpec mode = this.mode;
            if (mode != null) {
               long modeBits = mode.bits;
               if (!ModeSpec.matches( modeBits, 0L ) && !ModeSpec.matches( modeBits, 1L )) {
                  return false;
               }
            }
         }
      }

      return true;
   }

   @Override
   public final String toString() {
      return StringJoins.concat( this.id, "Output-" );
   }
}
