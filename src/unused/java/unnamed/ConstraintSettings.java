/*
 * Mutable bundle of layout constraint settings: size limits, fill flags, margins, a selection
 * mode, per-side constraint lists, and a map and set of extra attributes and ids. The no-argument
 * constructor fills unbounded defaults, and copyFrom overwrites every field from a
 * ConstraintSnapshot. The int constructor runs no initialization, so every field keeps its Java
 * default of null, zero or false.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ConstraintSettings {
   public FixedList baselineConstraints;
   public FixedList bottomConstraints;
   public int endMargin;
   public FixedList endConstraints;
   public int heightLimit;
   public boolean fillHeight;
   public boolean fillWidth;
   public FixedList leftConstraints;
   public SelectionMode mode;
   public int maxHeight;
   public int maxWidth;
   public int minHeight;
   public int minWidth;

   public FixedList rightConstraints;
   public int startMargin;
   public FixedList startConstraints;
   public FixedList topConstraints;
   public boolean useCenter;
   public FixedList centerConstraints;
   public int widthLimit;
   public HashMap attributes;
   public HashSet ids;

   public ConstraintSettings() {
      // Integer.MAX_VALUE serves as the unbounded default for the size limits, and the margins
      // below use it too.
      minWidth = Integer.MAX_VALUE;
      minHeight = Integer.MAX_VALUE;
      maxWidth = Integer.MAX_VALUE;
      maxHeight = Integer.MAX_VALUE;
      widthLimit = Integer.MAX_VALUE;
      heightLimit = Integer.MAX_VALUE;
      fillWidth = true;
      fillHeight = true;
      FixedListIterator iterator = FixedList.EMPTY_ITERATOR;
      // Every constraint list field starts out pointing at the same ArrayFixedList.EMPTY instance.
      ArrayFixedList empty = ArrayFixedList.EMPTY;
      leftConstraints = empty;
      rightConstraints = empty;
      topConstraints = empty;
      bottomConstraints = empty;
      baselineConstraints = empty;
      startMargin = Integer.MAX_VALUE;
      endMargin = Integer.MAX_VALUE;
      startConstraints = empty;
      mode = SelectionMode.DEFAULT;
      endConstraints = empty;
      useCenter = true;
      centerConstraints = empty;
      attributes = new HashMap();
      ids = new HashSet();
   }

   public final void copyFrom(ConstraintSnapshot snapshot) {
      minWidth = snapshot.minWidth;
      minHeight = snapshot.minHeight;
      maxWidth = snapshot.maxWidth;
      maxHeight = snapshot.maxHeight;
      widthLimit = snapshot.widthLimit;
      heightLimit = snapshot.heightLimit;
      fillWidth = snapshot.fillWidth;
      fillHeight = snapshot.fillHeight;
      // Constraint lists are assigned by reference, so this object and the snapshot share the same
      // list objects.
      rightConstraints = snapshot.rightConstraints;
      leftConstraints = snapshot.leftConstraints;
      topConstraints = snapshot.topConstraints;
      bottomConstraints = snapshot.bottomConstraints;
      baselineConstraints = snapshot.baselineConstraints;
      startMargin = snapshot.startMargin;
      endMargin = snapshot.endMargin;
      startConstraints = snapshot.startConstraints;
      mode = snapshot.mode;
      endConstraints = snapshot.endConstraints;
      useCenter = snapshot.useCenter;
      centerConstraints = snapshot.centerConstraints;
      // The id set and attribute map are copied into new collections, so adding or removing
      // entries here does not change the snapshot.
      ids = new HashSet(snapshot.ids);
      attributes = new HashMap(snapshot.attributes);
   }

   /**
    * Leaves attributes and ids null, so they must be assigned, for example by copyFrom, before
    * anything uses them.
    */
   public ConstraintSettings(int ignored) {
   }
}
