package unnamed;

import android.content.Context;
import android.view.View;

/** Stand-in for a library view told when its hide transition has ended. */
public abstract class TransitionView extends View {
    public TransitionView(Context context) {
        super(context);
    }

    public abstract void onTransitionEnd();
}
