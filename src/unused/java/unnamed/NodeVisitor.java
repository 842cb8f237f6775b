/*
 * Callback run on each node during a tree traversal, with its behaviour fixed by the mode given at
 * construction. Mode 0 pushes the owner's provided value down to the visited node and skips that
 * node's subtree. Any other mode copies the visited node's provided value into the owner and
 * returns false.
 */
package unnamed;

public final class NodeVisitor implements LambdaFunction {
   public final int mode;
   public final PropagatingNode owner;

   public NodeVisitor(PropagatingNode owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object argument) {
      int mode = this.mode;
      PropagatingNode owner = this.owner;
      TraversableNode node = (TraversableNode)argument;
      switch(mode) {
      case 0:
         node.getClass();
         PropagatingNode child = (PropagatingNode)node;
         NodeValue provided = owner.providedValue;
         // Equal values leave the node untouched, so onValueChanged fires only on a real change.
         if (!ObjectChecks.areEqual( child.currentValue, provided )) {
            child.currentValue = provided;
            child.onValueChanged();
         }

         return TraversalAction.SkipSubtreeAndContinueTraversal;
      default:
         node.getClass();
         owner.currentValue = ((PropagatingNode)node).providedValue;
         return Boolean.FALSE;
      }
   }
}
