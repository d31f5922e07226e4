/*
 * Listens for a scene transition and, when it starts, calls `replaceTargets` on the host for the
 * start target and the end target with a null replacement list, skipping any target that is null.
 * When the transition ends, the listener removes itself, so it gets no further callbacks from that
 * transition.
 */
package unnamed;

import java.util.ArrayList;

public final class TransitionStateListener extends BaseTransitionListener {
    public final TransitionTargetHelper transitionHost;
    public final Object startTarget;
    public final ArrayList startViews;
    public final Object endTarget;
    public final ArrayList endViews;

    public TransitionStateListener(TransitionTargetHelper transitionHost, Object startTarget, ArrayList startViews, Object endTarget, ArrayList endViews) {
        this.transitionHost = transitionHost;
        this.startTarget = startTarget;
        this.startViews = startViews;
        this.endTarget = endTarget;
        this.endViews = endViews;
    }

    @Override
    public final void onTransitionEnd(SceneTransition transition) {
        // Removing itself here stops the listener from acting on any later run of the same
        // transition.
        transition.removeListener(this);
    }

    @Override
    public final void onTransitionStart(SceneTransition transition) {
        if (this.startTarget != null) {
            transitionHost.replaceTargets(this.startTarget, this.startViews, null);
        }
        if (this.endTarget != null) {
            transitionHost.replaceTargets(this.endTarget, this.endViews, null);
        }
    }
}
