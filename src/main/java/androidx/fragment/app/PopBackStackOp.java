/*
 * Handles a request to pop a fragment back stack. When the request is for generating operations, a
 * negative id first gives the primary navigation fragment's child manager a chance to pop. Only
 * when that child pops nothing does the owning manager add pop records itself.
 */
package androidx.fragment.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.OpGenerator;

import java.util.ArrayList;

public final class PopBackStackOp implements OpGenerator {
    public final FragmentManager fragmentManager;
    public final int id;

    public PopBackStackOp(final FragmentManager fragmentManager, final int id) {
        this.fragmentManager = fragmentManager;
        this.id = id;
    }

    @Override
    public final boolean generateOps(final ArrayList records, final ArrayList isPop) {
        final FragmentManager fragmentManager = this.fragmentManager;
        final Fragment mPrimaryNav = fragmentManager.mPrimaryNav;
        // The child pop is tried only for a negative id. When it succeeds, no records are added
        // and false is returned.
        if (mPrimaryNav != null && this.id < 0 && mPrimaryNav.getChildFragmentManager().popBackStackImmediate()) {
            return false;
        }
        // Otherwise the manager fills records and isPop itself, and its result is returned.
        return fragmentManager.popBackStackState(records, isPop, null, this.id, 1);
    }
}
