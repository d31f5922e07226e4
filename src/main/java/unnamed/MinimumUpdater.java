package unnamed;

public final class MinimumUpdater {
   public ChildNode child;
   public Version minimum;

   public final void updateMinimum(Visitor visitor, VersionedNode node) {
      Version version0 = node.getVersion();
      // During dispatch, minimum is the lower of the old value and the node's version. Afterwards
      // it becomes the node's version. Example: old 5, node 3 gives 3 then 3; old 2, node 7 gives
      // 2 then 7.
      this.minimum = version0.compareTo(this.minimum) < 0 ? version0 : this.minimum;
      this.child.dispatch(visitor, node);
      this.minimum = version0;
   }
}
