package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MinimumUpdater {
   public LifecycleEventObserver child;
   public Lifecycle.State minimum;

   public final void updateMinimum(LifecycleOwner visitor, Lifecycle.Event node) {
      Lifecycle.State version0 = node.getTargetState();
      // During dispatch, minimum is the lower of the old value and the node's version. Afterwards
      // it becomes the node's version. Example: old 5, node 3 gives 3 then 3; old 2, node 7 gives
      // 2 then 7.
      this.minimum = version0.compareTo(this.minimum) < 0 ? version0 : this.minimum;
      this.child.onStateChanged(visitor, node);
      this.minimum = version0;
   }
}
