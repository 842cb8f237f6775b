/*
 * Measures a box-style container. Each child is measured against the incoming packed constraints,
 * or against a masked copy of them, and the box takes the largest child width and height but never
 * less than the incoming minimums. The size and a placement callback go to the context's layout
 * call. The single-child and multi-child paths build different placers, and an empty child list
 * yields a minimum-size layout. Equality and hashing use only the alignment and the propagation
 * flag.
 */
package unnamed;

import java.util.List;

public final class BoxMeasurePolicy implements MeasureStrategy {
   public final BoxAlignment alignment;
   public final boolean propagateMinConstraints;

   public BoxMeasurePolicy(BoxAlignment alignment, boolean propagateMinConstraints) {
      this.alignment = alignment;
      this.propagateMinConstraints = propagateMinConstraints;
   }

   @Override
   public final MeasureOutcome measure(MeasureContext context, List list, long c) {
      // With no children the box is exactly the minimum width and height of the constraints.
      if (list.isEmpty()) {
         return context.layout( ConstraintsUtil.minWidth(c), ConstraintsUtil.minHeight(c), EmptyAlignmentLines.INSTANCE, new SimpleLambda(1) );
      } else {
         long maxConstraints;
         // With the flag set, children receive the constraints exactly as received. Otherwise they
         // receive the masked copy described below.
         if (propagateMinConstraints) {
            maxConstraints = c;
         } else {
            // clear bits 2..32 of the packed constraints
            maxConstraints = c & ~0x1fffffffcL;
         }

         if (list.size() == 1) {
            ChildMeasurable child = (ChildMeasurable)list.get( 0 );
            child.getParentData();
            MeasuredChild measured = child.measure( maxConstraints );
            // Example: a minimum width of 100 and a child width of 60 give a box width of 100,
            // while a child width of 140 gives 140.
            int width = Math.max( ConstraintsUtil.minWidth(c), measured.width );
            int height = Math.max( ConstraintsUtil.minHeight(c), measured.height );
            return context.layout( width, height, EmptyAlignmentLines.INSTANCE, new SingleChildPlacer( measured, child, context, width, height, this ) );
         } else {
            // Every child is measured first, in list order, so the running maxima are final before
            // layout is called. The measured array keeps the list's indices for the placer.
            MeasuredChild[] measuredChildren = new MeasuredChild[list.size()];
            IntRef width = new IntRef();
            width.value = ConstraintsUtil.minWidth(c);
            IntRef height = new IntRef();
            height.value = ConstraintsUtil.minHeight(c);
            int count = list.size();

            for(int n = 0; n < count; ++n) {
               ChildMeasurable child = (ChildMeasurable)list.get( n );
               child.getParentData();
               MeasuredChild measured = child.measure( maxConstraints );
               measuredChildren[n] = measured;
               width.value = Math.max( width.value, measured.width );
               height.value = Math.max( height.value, measured.height );
            }

            return context.layout( width.value, height.value, EmptyAlignmentLines.INSTANCE, new MultiChildPlacer( measuredChildren, list, context, width, height, this ) );
         }
      }
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other instanceof BoxMeasurePolicy) {
            BoxMeasurePolicy policy = (BoxMeasurePolicy)other;
            if (alignment.equals( policy.alignment ) && propagateMinConstraints == policy.propagateMinConstraints) {
               return true;
            }
         }

         return false;
      }
   }

   public final int hashCode() {
      // The hash is 31 times the alignment hash plus the flag hash, consistent with equals, which
      // compares the same two fields.
      int alignmentHash = alignment.hashCode() * 31;
      return Boolean.hashCode( propagateMinConstraints ) + alignmentHash;
   }

   public final String toString() {
      return "BoxMeasurePolicy(alignment=" + alignment + ", propagateMinConstraints=" + propagateMinConstraints + ")";
   }
}
