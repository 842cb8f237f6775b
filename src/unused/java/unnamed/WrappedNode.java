/*
 * Nested snapshot that registers with its parent on creation and unregisters exactly once, on
 * cancel or on a successful apply. Apply merges this snapshot's changes into the parent's state
 * under the global lock: the modified set, the invalid ids, the previous ids and the pinned ids
 * all move up, and the parent advances when its id is older.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class WrappedNode extends WritableSnapshot {

   public final WritableSnapshot parent;
   /**
    * Guards nestedDeactivated so the parent is told only once, whichever of cancel or apply comes
    * first.
    */
   public boolean finished;

    public WrappedNode(long idRaw, IdSet id, LambdaFunction leftScope, LambdaFunction rightScope, WritableSnapshot parent) {
      super(idRaw, id, leftScope, rightScope);
      this.parent = parent;
      parent.nestedActivated();
   }

    @Override
    public final void cancel() {
      if (!this.cancelled) {
         super.cancel();
         if (!this.finished) {
            this.finished = true;
            this.parent.nestedDeactivated();
         }
      }

   }

   @Override
   public final ApplyResult apply() {
      ApplyResult result;
      // A parent that is already applied or cancelled cannot take changes, so apply fails without
      // touching any state.
      if (this.parent.applied || this.parent.cancelled) {
         result = new ApplyFailure(this);
      } else {
         ModifiedSet oldResult = this.modified;
         long oldId = this.snapshotId;
         HashMap merges = null;
         // Merges are worked out before the lock is taken, and only when this snapshot has
         // modified something.
         if (oldResult != null) {
            merges = SnapshotGlobals.mergeChanges(this.parent.getSnapshotId(), this, this.parent.getInvalid());
         }

         Object lock = SnapshotGlobals.lock;

         synchronized(lock) {
            SnapshotGlobals.validateOpen(this);

            if (oldResult != null && oldResult.size != 0) {
               result = this.applyChanges(this.parent.getSnapshotId(), oldResult, merges, this.parent.getInvalid());
               // A conflicting apply returns here, so the snapshot is neither marked applied nor
               // deactivated from the parent.
               if (!result.equals(ApplySuccess.INSTANCE)) {
                  return result;
               }
               ModifiedSet newResult = this.parent.getModified();
               // The parent either gets these entries added to its own set or takes this set
               // outright, and in the second case this snapshot drops its reference.
               if (newResult != null) {
                  newResult.addAll(oldResult);
               } else {
                  this.parent.setModified(oldResult);
                  this.modified = null;
               }
            } else {
               this.closeWithoutChanges();
            }

            // Trace: with a parent id of 5 and an oldId of 8, the compare is negative, so the
            // parent advances.
            if (ObjectChecks.compare(this.parent.getSnapshotId(), oldId) < 0) {
               this.parent.advance();
            }

            // This snapshot's id and its previous ids are cleared from the parent's invalid set, so
            // the parent sees what was applied, and the id is recorded as one of its previous ids.
            this.parent.setInvalid(this.parent.getInvalid().clear(oldId).andNot(this.previousIds));
            this.parent.recordPrevious(oldId);

            // Hand the pinning handle over to the parent
            WritableSnapshot target = this.parent;
            int handle = this.pinningHandle;
            // A handle below zero means there is nothing to hand over; resetting it here leaves
            // this snapshot with no handle afterwards.
            this.pinningHandle = -1;
            if (handle >= 0) {
               int[] pinned = target.pinnedIds;
               int length = pinned.length;
               int[] grown = Arrays.copyOf(pinned, length + 1);
               grown[length] = handle;
               target.pinnedIds = grown;
            }

            synchronized(lock) {
               target.previousIds = target.previousIds.union(this.previousIds);
            }

            // Append this snapshot's pinned ids to the parent's
            int[] ownPinned = this.pinnedIds;
            // When the parent has no pinned ids, it takes this snapshot's array as it is instead
            // of building a combined copy.
            if (ownPinned.length != 0) {
               int[] parentPinned = target.pinnedIds;
               if (parentPinned.length != 0) {
                  int length = parentPinned.length;
                  int extra = ownPinned.length;
                  int[] combined = Arrays.copyOf(parentPinned, length + extra);
                  System.arraycopy(ownPinned, 0, combined, length, extra);
                  ownPinned = combined;
               }
               target.pinnedIds = ownPinned;
            }
         }

         // Marking the snapshot applied and telling the parent once completes a successful apply.
         this.applied = true;
         if (!this.finished) {
            this.finished = true;
            this.parent.nestedDeactivated();
         }

         return ApplySuccess.INSTANCE;
      }

      return result;
   }
}
