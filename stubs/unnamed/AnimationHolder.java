// Stand-in for fragment's animation-end holder (container, view and effect listener are package-private there).
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class AnimationHolder {
    public ViewGroup container;
    public View view;
    public Listener listener;

    public interface Listener {
        void complete();
    }
}
