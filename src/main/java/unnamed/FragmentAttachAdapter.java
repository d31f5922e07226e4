package unnamed;

/**
 * Passes attach callbacks to the held fragment unchanged and keeps no state of its own.
 */
public final class FragmentAttachAdapter implements OnAttachFragmentListener {
   public final androidx.fragment.app.Fragment fragment;

   public FragmentAttachAdapter(androidx.fragment.app.Fragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAttachFragment(androidx.fragment.app.Fragment childFragment) {
      this.fragment.onAttachFragment(childFragment);
   }
}
