// Stand-in for recyclerview's FastScroller as its hide runnable sees it (animator and state are private there).
package unnamed;

import android.animation.ValueAnimator;

public class AnimatorHolder {
    public ValueAnimator animator;
    public int animationState;
}
