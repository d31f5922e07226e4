package unnamed;

/**
 * Passes attach callbacks to the held manager unchanged and keeps no state of its own.
 */
public final class FragmentAttachAdapter implements OnAttachFragmentListener {
   public final androidx.fragment.app.Fragment fragmentManager;

   public FragmentAttachAdapter(androidx.fragment.app.Fragment fragmentManager) {
      this.fragmentManager = fragmentManager;
   }

   @Override
   public final void onAttachFragment(androidx.fragment.app.Fragment childFragment) {
      this.fragmentManager.onAttachFragment(childFragment);
   }
}
