/*
 * Animator listener whose behavior is fixed by the kind passed at construction. Kind 0 treats the
 * target as an ActionBarOverlayLayout and clears its current top animator and fling flag when the
 * animation is cancelled or ends. Any other kind treats the target as a ViewAnimator, ends it when
 * the animation ends and then detaches itself.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import unnamed.ViewAnimator;

public final class OverlayAnimatorListener extends AnimatorListenerAdapter {
   public final int kind;
   public final Object target;

   public OverlayAnimatorListener(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
      switch(this.kind) {
      case 0:
         ActionBarOverlayLayout layout = (ActionBarOverlayLayout)this.target;
         layout.mCurrentActionBarTopAnimator = null;
         layout.mAnimatingForFling = false;
         break;
      default:
         // Non-zero kinds have nothing to reset on cancel, so they defer to the adapter's empty
         // handler.
         super.onAnimationCancel(animator);
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      switch(this.kind) {
      case 0:
         ActionBarOverlayLayout layout = (ActionBarOverlayLayout)this.target;
         layout.mCurrentActionBarTopAnimator = null;
         layout.mAnimatingForFling = false;
         break;
      default:
         ((ViewAnimator)this.target).end();
         // Removing the listener means a restarted animator will not end the same target a second
         // time.
         animator.removeListener(this);
      }

   }
}
