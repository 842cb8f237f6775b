/*
 * Creates NodeRef records. Each one carries a fresh lowercase id built from a random UUID, a root
 * id and depth taken from its parent, and the current Clock time.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

public final class RecordFactory {
   public final Clock clock;
   public final Settings settings;

   public RecordFactory(Clock clock, Settings settings) {
      clock.getClass();
      settings.getClass();
      this.clock = clock;
      this.settings = settings;
   }

   public final NodeRef createRecord(NodeRef parent) {
      this.settings.getClass();
      UUID uuid = UUID.randomUUID();
      uuid.getClass();
      String uuidText = uuid.toString();
      uuidText.getClass();
      String id = jx3.W(uuidText, "-", "").toLowerCase(Locale.ROOT);
      id.getClass();
      String rootId;
      // A parent's root id passes down to the child. A record with no parent, or whose parent has
      // no root id, uses its own new id as the root. Depth is the parent's plus one, so a child of
      // a depth 2 parent gets 3; with no parent it is 0.
      if (parent != null && parent.rootId != null) {
         rootId = parent.rootId;
      } else {
         rootId = id;
      }

      int depth;
      if (parent != null) {
         depth = parent.depth + 1;
      } else {
         depth = 0;
      }

      this.clock.getClass();
      long timestamp = Clock.now().timestamp;
      return new NodeRef(depth, timestamp, id, rootId);
   }
}
