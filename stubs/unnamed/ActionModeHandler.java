// Stand-in for appcompat ActionMode.Callback (SupportActionModeWrapper.CallbackWrapper role of AppHelper.kt).
package unnamed;

public interface ActionModeHandler {
}
