package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ObserverWithState {
   public LifecycleEventObserver observer;
   public Lifecycle.State state;

   public final void dispatchEvent(LifecycleOwner owner, Lifecycle.Event event) {
      Lifecycle.State newState = event.getTargetState();
      // During dispatch, state is the lower of the old state and the event's target state.
      // Afterwards it becomes the target state. Example: old RESUMED, target STARTED gives STARTED
      // then STARTED; old CREATED, target RESUMED gives CREATED then RESUMED.
      this.state = newState.compareTo(this.state) < 0 ? newState : this.state;
      this.observer.onStateChanged(owner, event);
      this.state = newState;
   }
}
