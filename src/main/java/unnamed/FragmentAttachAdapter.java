package unnamed;

/**
 * Passes attach callbacks to the held manager unchanged and keeps no state of its own.
 */
public final class FragmentAttachAdapter implements OnAttachFragmentListener {
   public final androidx.fragment.app.k fragmentManager;

   public FragmentAttachAdapter(androidx.fragment.app.k fragmentManager) {
      this.fragmentManager = fragmentManager;
   }

   @Override
   public final void onAttachFragment(androidx.fragment.app.k childFragment) {
      this.fragmentManager.onAttachFragment(childFragment);
   }
}
