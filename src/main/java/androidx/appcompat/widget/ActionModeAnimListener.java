/*
 * Runs one visibility animation for an ActionBarContextView: a start notifies the view's own
 * listener and clears the cancel flag, a cancel sets it, and only an uncancelled end clears the
 * view's animation field and applies the stored visibility.
 */
package androidx.appcompat.widget;

import androidx.appcompat.widget.ActionBarContextView;

import unnamed.ViewAnimationListener;

public final class ActionModeAnimListener implements ViewAnimationListener {
    public boolean canceled;
    public final ActionBarContextView view;
    /**
     * Never assigned here, so the caller sets it before the end callback fires.
     */
    public int visibility;

    public ActionModeAnimListener(final ActionBarContextView view) {
        this.view = view;
        this.canceled = false;
    }

    @Override
    public final void onAnimationEnd() {
        if (this.canceled) {
            return;
        }
        final ActionBarContextView view = this.view;
        view.mVisibilityAnim = null;
        view.setVisibility(this.visibility);
    }

    @Override
    public final void onAnimationCancel() {
        this.canceled = true;
    }

    @Override
    public final void onAnimationStart() {
        this.view.mVisAnimListener.onAnimationStart(this.view);
        this.canceled = false;
    }
}
