/*
 * Defines a set of accessibility actions, each wrapping a platform
 * AccessibilityNodeInfo.AccessibilityAction together with an integer id, an optional
 * AccessibilityViewCommand and the argument type that command takes. The static initializer builds
 * these wrappers when the class loads, and a few of them are kept in public constants such as
 * clickAction and scrollForwardAction. Actions that exist only on newer platform levels are read
 * only when Build.VERSION.SDK_INT is high enough; otherwise the constructor builds a plain
 * platform action from the resource id. getId reads the id from the wrapped platform action, while
 * toString names the action from the id field through ActionNames and falls back to the platform
 * label.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Wraps a platform AccessibilityAction with an id, an optional command and its argumentClass. Equality
 * and hash use only the wrapped action.
 */
public final class CompatAccessibilityAction {
    /**
     * Wraps a platform action that the constructor creates from id 16 with a null label.
     */
    public static final CompatAccessibilityAction clickAction;
    /**
     * Declared as Object, but getId and toString cast it to
     * AccessibilityNodeInfo.AccessibilityAction, so any action passed to the five-argument
     * constructor must be one.
     */
    public final Object action;
    /**
     * Type of the arguments object this action's command expects; it is null for every wrapper
     * built by the (int, String) constructor.
     */
    public final Class argumentClass;
    /**
     * Kept as given to the constructor and used by toString to look up a name; getId does not read
     * it.
     */
    public final int id;
    /**
     * Null in every wrapper the static block builds.
     */
    public final AccessibilityViewCommand command;

    public static final CompatAccessibilityAction collapseAction;

    public static final CompatAccessibilityAction dismissAction;

    public static final CompatAccessibilityAction expandAction;

    public static final CompatAccessibilityAction scrollDownAction;

    public static final CompatAccessibilityAction scrollUpAction;

    public static final CompatAccessibilityAction scrollForwardAction;

    public static final CompatAccessibilityAction scrollBackwardAction;

    public static final CompatAccessibilityAction setProgressAction;

    static {
        // The SDK level is read once and compared against the level that introduced each newer
        // platform action below.
        int sdkInt = Build.VERSION.SDK_INT;
        new CompatAccessibilityAction(1, null);
        new CompatAccessibilityAction(2, null);
        new CompatAccessibilityAction(4, null);
        new CompatAccessibilityAction(8, null);
        clickAction = new CompatAccessibilityAction(16, null);
        new CompatAccessibilityAction(32, null);
        new CompatAccessibilityAction(64, null);
        new CompatAccessibilityAction(128, null);
        // The (Class, int) form gives the action no label and records the argument type its
        // command takes.
        new CompatAccessibilityAction(AccessibilityViewCommand.MoveAtGranularityArguments.class, 256);
        new CompatAccessibilityAction(AccessibilityViewCommand.MoveAtGranularityArguments.class, 512);
        new CompatAccessibilityAction(AccessibilityViewCommand.MoveHtmlArguments.class, 1024);
        new CompatAccessibilityAction(AccessibilityViewCommand.MoveHtmlArguments.class, 2048);
        scrollForwardAction = new CompatAccessibilityAction(4096, null);
        scrollBackwardAction = new CompatAccessibilityAction(8192, null);
        new CompatAccessibilityAction(16384, null);
        new CompatAccessibilityAction(32768, null);
        new CompatAccessibilityAction(65536, null);
        new CompatAccessibilityAction(AccessibilityViewCommand.SetSelectionArguments.class, 131072);
        expandAction = new CompatAccessibilityAction(262144, null);
        collapseAction = new CompatAccessibilityAction(524288, null);
        dismissAction = new CompatAccessibilityAction(1048576, null);
        new CompatAccessibilityAction(AccessibilityViewCommand.SetTextArguments.class, 2097152);
        // The five-argument form keeps the platform's predefined action object and stores the
        // framework resource id as id.
        new CompatAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new CompatAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, AccessibilityViewCommand.ScrollToPositionArguments.class);
        scrollUpAction = new CompatAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new CompatAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        scrollDownAction = new CompatAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new CompatAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        // Below SDK 29 ACTION_PAGE_UP is never read; null goes in, and the constructor builds a
        // new platform action from accessibilityActionPageUp with a null label. The same fallback
        // applies to each sdkInt check below.
        new CompatAccessibilityAction(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new CompatAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        // On SDK below 24 the fallback action is used, but the wrapper still records
        // SetProgressArguments as its argument type.
        setProgressAction = new CompatAccessibilityAction(sdkInt >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null, android.R.id.accessibilityActionSetProgress, null, null, AccessibilityViewCommand.SetProgressArguments.class);
        new CompatAccessibilityAction(sdkInt >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, AccessibilityViewCommand.MoveWindowArguments.class);
        new CompatAccessibilityAction(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new CompatAccessibilityAction(sdkInt >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
    }

    /**
     * The label becomes the label of the platform action built in the main constructor.
     */
    public CompatAccessibilityAction(int id, String label) {
        this(null, id, label, null, null);
    }

    /**
     * Carries argumentClass with no label or command.
     */
    public CompatAccessibilityAction(Class argumentClass, int id) {
        this(null, id, null, null, argumentClass);
    }

    /**
     * A non-null action is kept as given, and id is stored without being checked against that
     * action's own id.
     */
    public CompatAccessibilityAction(Object action, int id, CharSequence label, AccessibilityViewCommand command, Class argumentClass) {
        this.id = id;
        this.command = command;
        // Without a platform action, build one from the id and label
        if (action == null) {
            action = new AccessibilityNodeInfo.AccessibilityAction(id, label);
        }
        this.action = action;
        this.argumentClass = argumentClass;
    }

    /**
     * Reads from the wrapped action, so it can differ from the id field when a platform action
     * with another id was passed in.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof CompatAccessibilityAction)) {
            return false;
        }
        // The constructor never leaves action null, so this always ends in action.equals. id,
        // command and argumentClass are ignored, so two wrappers of one action are equal.
        Object action = this.action;
        Object other = ((CompatAccessibilityAction) o).action;
        if (action == null) {
            return other == null;
        }
        return action.equals(other);
    }

    @Override
    public final int hashCode() {
        Object action = this.action;
        // Hashes the same single field that equals compares, so equal wrappers get equal hashes.
        return action != null ? action.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccessibilityActionCompat: ");
        // Say ActionNames.nameOf returns "ACTION_UNKNOWN" for a custom action labelled "Archive":
        // the output is then "AccessibilityActionCompat: Archive". With a null label it stays
        // "AccessibilityActionCompat: ACTION_UNKNOWN".
        String name = ActionNames.nameOf(id);
        if (name.equals("ACTION_UNKNOWN")) {
            AccessibilityNodeInfo.AccessibilityAction action = (AccessibilityNodeInfo.AccessibilityAction) this.action;
            if (action.getLabel() != null) {
                name = action.getLabel().toString();
            }
        }
        sb.append(name);
        return sb.toString();
    }
}
