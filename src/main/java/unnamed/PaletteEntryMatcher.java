/*
 * Tests whether a candidate palette entry matches the entry captured at construction. They match
 * when both share the same localized name and their colour lists agree position by position, with
 * hex strings compared without regard to case and names compared exactly. The same reference for
 * both entries, or for both colour lists, matches without further comparison.
 */
package unnamed;

import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public final class PaletteEntryMatcher implements Predicate {
   public final PaletteEntry target;

   public PaletteEntryMatcher(PaletteEntry paletteEntry) {
      this.target = paletteEntry;
   }

   @Override
   public final boolean test(Object candidate) {
      // The cast throws ClassCastException for a non-PaletteEntry candidate. A null candidate
      // matches only a null target, through the reference check below.
      PaletteEntry entry = (PaletteEntry)candidate;
      PaletteEntry target = this.target;
      if (entry != target) {
         if (entry != null && target != null && Objects.equals( entry.getLocalizedName(), target.getLocalizedName() )) {
            List<ColorEntry> colors = entry.getColors();
            List<ColorEntry> targetColors = target.getColors();
            if (colors == targetColors) {
               return true;
            }

            if (colors != null && targetColors != null && colors.size() == targetColors.size()) {
               for (int i = 0; i < colors.size(); i++) {
                  ColorEntry color = colors.get( i );
                  ColorEntry targetColor = targetColors.get( i );
                  // Case is ignored, so "#FF0000" and "#ff0000" match. A null hex matches only
                  // another null hex.
                  boolean sameHex = color.getHex() != null ? color.getHex().equalsIgnoreCase(targetColor.getHex()) : targetColor.getHex() == null;
                  boolean sameName = Objects.equals(color.getLocalizedName(), targetColor.getLocalizedName());
                  if (!sameHex || !sameName) {
                     return false;
                  }
               }

               // Reached only when every position agreed. Two empty lists of equal size also end
               // here and match.
               return true;
            }
         }

         return false;
      }

      return true;
   }
}
