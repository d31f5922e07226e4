package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the platform android.transition classes to FragmentTransitionImpl. Every Object argument
 * is cast to Transition or TransitionSet, so any other type throws ClassCastException.
 */
public final class TransitionImpl extends FragmentTransitionImpl {
    // True when the transition targets ids, names or types rather than only views.
    public static boolean hasNonViewTargets(@NonNull Transition transition) {
        return (FragmentTransitionImpl.h(transition.getTargetIds()) && FragmentTransitionImpl.h(transition.getTargetNames()) && FragmentTransitionImpl.h(transition.getTargetTypes())) ? false : true;
    }

    /**
     * Walks sets recursively and hands the views to each leaf transition. A null transition does
     * nothing.
     */
    @Override // unnamed.FragmentTransitionImpl
    public final void b(@Nullable Object obj, @NonNull ArrayList arrayList) {
        int i = 0;
        Transition transition = (Transition) obj;
        if (transition != null) {
            if (!(transition instanceof TransitionSet)) {
                // A leaf that already picks its targets by id, name or type is left alone, so
                // adding views cannot widen what it matches.
                if (hasNonViewTargets(transition) || !FragmentTransitionImpl.h(transition.getTargets())) {
                    return;
                }
                int size = arrayList.size();
                while (i < size) {
                    transition.addTarget((View) arrayList.get(i));
                    i++;
                }
                return;
            }
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            while (i < transitionCount) {
                b(transitionSet.getTransitionAt(i), arrayList);
                i++;
            }
        }
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void c(@NonNull ViewGroup viewGroup, @Nullable Object obj) {
        // If the transition is null, the platform uses its default transition for this scene root.
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) obj);
    }

    @Override // unnamed.FragmentTransitionImpl
    public final boolean e(@NonNull Object obj) {
        return obj instanceof Transition;
    }

    /**
     * Returns a copy, so targets and listeners added later stay off the caller's instance. Null
     * passes through.
     */
    @Override // unnamed.FragmentTransitionImpl
    public final Object f(@Nullable Object obj) {
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    /**
     * Merges up to three transitions. If the first two are both present they run one after the
     * other, and the third runs alongside that result. Example: (a, b, null) gives sequential [a,
     * b]; (a, null, c) gives {a, c}; all null gives null.
     */
    @Override // unnamed.FragmentTransitionImpl
    public final Object i(@Nullable Object obj, @Nullable Object obj2, @Nullable Object obj3) {
        Transition transition;
        Transition transition2 = (Transition) obj;
        Transition transition3 = (Transition) obj2;
        Transition transition4 = (Transition) obj3;
        if (transition2 == null || transition3 == null) {
            transition = null;
            if (transition2 != null) {
                transition = transition2;
            } else if (transition3 != null) {
                transition = transition3;
            }
        } else {
            // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL, so transition3 starts only after
            // transition2 ends.
            transition = new TransitionSet().addTransition(transition2).addTransition(transition3).setOrdering(1);
        }
        if (transition4 == null) {
            return transition;
        }
        // A new TransitionSet plays its children together.
        TransitionSet transitionSet = new TransitionSet();
        if (transition != null) {
            transitionSet.addTransition(transition);
        }
        transitionSet.addTransition(transition4);
        return transitionSet;
    }

    @Override // unnamed.FragmentTransitionImpl
    public final Object j(@Nullable Object obj, @Nullable Object obj2) {
        TransitionSet transitionSet = new TransitionSet();
        if (obj != null) {
            transitionSet.addTransition((Transition) obj);
        }
        transitionSet.addTransition((Transition) obj2);
        return transitionSet;
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void a(@NonNull View view, @NonNull Object obj) {
        ((Transition) obj).addTarget(view);
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void k(@NonNull Object obj, View view, @NonNull ArrayList arrayList) {
        ((Transition) obj).addListener(new wv(view, arrayList));
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void l(@NonNull Object obj, @Nullable Object obj2, @Nullable ArrayList arrayList, @Nullable Object obj3, @Nullable ArrayList arrayList2) {
        ((Transition) obj).addListener(new xv(this, obj2, arrayList, obj3, arrayList2));
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void m(@Nullable View view, @Nullable Object obj) {
        if (view != null) {
            Transition transition = (Transition) obj;
            Rect rect = new Rect();
            FragmentTransitionImpl.g(view, rect);
            transition.setEpicenterCallback(new vv(0, rect));
        }
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void n(@NonNull Object obj, Rect rect) {
        ((Transition) obj).setEpicenterCallback(new vv(1, rect));
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void o(@NonNull Object obj, @NonNull z1 z1Var) {
        ((Transition) obj).addListener(new yv(z1Var));
    }

    /**
     * The object must be a TransitionSet. Its own target list is rebuilt in place. The view is
     * also appended to the caller's list before b spreads that list into the children.
     */
    @Override // unnamed.FragmentTransitionImpl
    public final void p(@Nullable Object obj, @Nullable View view, @NonNull ArrayList arrayList) {
        Transition transition = (TransitionSet) obj;
        List targets = transition.getTargets();
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            FragmentTransitionImpl.d((View) arrayList.get(i), targets);
        }
        targets.add(view);
        arrayList.add(view);
        b(transition, arrayList);
    }

    @Override // unnamed.FragmentTransitionImpl
    public final void q(@NonNull Object obj, @NonNull ArrayList arrayList, @NonNull ArrayList arrayList2) {
        Transition transition = (TransitionSet) obj;
        if (transition != null) {
            transition.getTargets().clear();
            transition.getTargets().addAll(arrayList2);
            replaceTargets(transition, arrayList, arrayList2);
        }
    }

    @Override // unnamed.FragmentTransitionImpl
    public final Object r(@Nullable Object obj) {
        if (obj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) obj);
        return transitionSet;
    }

    /**
     * In every leaf whose targets are exactly the old views, replaces them with the new ones. A
     * null new list only removes.
     */
    public final void replaceTargets(@NonNull Object obj, @NonNull ArrayList arrayList, @Nullable ArrayList arrayList2) {
        int i = 0;
        Transition transition2 = (Transition) obj;
        if (!(transition2 instanceof TransitionSet)) {
            if (!hasNonViewTargets(transition2)) {
                List targets = transition2.getTargets();
                // Same size plus containsAll means the same views: targets [A, B] match old [B,
                // A], but [A, B, C] do not.
                if (targets != null && targets.size() == arrayList.size() && targets.containsAll(arrayList)) {
                    int size = arrayList2 == null ? 0 : arrayList2.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        transition2.addTarget((View) arrayList2.get(i2));
                    }
                    // New views are added before old ones are removed, so the list is never empty
                    // midway. An empty list with no other targets matches every view.
                    for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                        transition2.removeTarget((View) arrayList.get(size2));
                    }
                }
            }
            return;
        }
        TransitionSet transitionSet = (TransitionSet) transition2;
        int transitionCount = transitionSet.getTransitionCount();
        while (i < transitionCount) {
            replaceTargets(transitionSet.getTransitionAt(i), arrayList, arrayList2);
            i++;
        }
    }
}
