package unnamed;

import androidx.fragment.app.Fragment;

/** Stand-in for the fragment-attach callback. */
public interface OnAttachFragmentListener {
    void onAttachFragment(Fragment fragment);
}
