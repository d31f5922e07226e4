package unnamed;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.ViewPropertyAnimatorCompat;

/** Stand-in for a library record of an animated view: the view, its running animator, its popup and container. */
public class TransitionHolder {
    public TransitionView view;
    public ViewPropertyAnimatorCompat animator;
    public PopupWindow popup;
    public ViewGroup container;
}
