package unnamed;

import java.util.ArrayList;

/** Stand-in for androidx.transition's FragmentTransitionSupport target replacement. */
public interface TransitionTargetHelper {
    void replaceTargets(Object transition, ArrayList oldTargets, ArrayList newTargets);
}
