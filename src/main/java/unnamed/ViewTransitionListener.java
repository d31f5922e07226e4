/*
 * Animation listener whose kind decides how a transition holder's view is shown or hidden. Kinds 0
 * and 1 make the view visible at the start. At the end they restore full alpha and detach the
 * animator. Kind 1 also asks the parent for fresh insets at the start. Other kinds do nothing at
 * the start. At the end they hide the view, then either dismiss the popup or refresh the parent's
 * insets. They also notify the view, drop the animator and refresh the container's insets.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * kind decides what listeners holds: a HolderWrapper for 0, a TransitionHolder for 1, and a
 * HolderWrapper otherwise.
 */
public final class ViewTransitionListener extends AnimationListenerAdapter {
    public final int kind;
    public final Object listeners;

    public ViewTransitionListener(Object listeners, int kind) {
        super();
        this.kind = kind;
        this.listeners = listeners;
    }

    @Override
    public void onAnimationStart() {
        switch (kind) {
            case 0:
                ((HolderWrapper) listeners).holder.view.setVisibility(View.VISIBLE);
                return;
            case 1:
                TransitionHolder transitionHolder = (TransitionHolder)listeners;
                transitionHolder.view.setVisibility(View.VISIBLE);
                // Insets are requested only when the parent is a View; a null or non-View parent
                // skips the request.
                if (!(transitionHolder.view.getParent() instanceof View)) {
                    return;
                }
                View parent = (View) transitionHolder.view.getParent();
                ViewCompat.requestApplyInsets(parent);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd() {
        switch (kind) {
            case 0:
                TransitionHolder wrappedHolder = ((HolderWrapper) listeners).holder;
                wrappedHolder.view.setAlpha(1.0f);
                // The animator's listener is cleared before the field is nulled, so that animator
                // no longer calls back into this listener.
                wrappedHolder.animator.setListener(null);
                wrappedHolder.animator = null;
                return;
            case 1:
                TransitionHolder transitionHolder = (TransitionHolder)listeners;
                transitionHolder.view.setAlpha(1.0f);
                transitionHolder.animator.setListener(null);
                transitionHolder.animator = null;
                return;
            default:
                TransitionHolder holder = ((HolderWrapper) this.listeners).holder;
                holder.view.setVisibility(View.GONE);
                // An existing popup takes the place of the parent inset request; only one of the
                // two happens.
                if (holder.popup != null) {
                    holder.popup.dismiss();
                } else if (holder.view.getParent() instanceof View) {
                    View parent = (View) holder.view.getParent();
                    ViewCompat.requestApplyInsets(parent);
                }
                holder.view.onTransitionEnd();
                holder.animator.setListener(null);
                holder.animator = null;
                ViewGroup container = holder.container;
                // The container gets an inset request every time this branch runs, even when the
                // parent has already had one.
                ViewCompat.requestApplyInsets(container);
                return;
        }
    }
}
