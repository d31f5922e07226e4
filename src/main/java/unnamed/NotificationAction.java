package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/**
 * An action with an icon, a title and the intent it fires.
 */
public final class NotificationAction {
	/** Icon to be displayed with the action, or null when no icon id was given. */
	public IconCompat icon;
	/** Resource id taken from the icon when the icon is a resource icon. */
	public int iconResId;
	/** Extras associated with the action. */
	public final Bundle extras;
	/** Intent to be invoked when the action is selected. */
	public final PendingIntent actionIntent;
	/** Text to be displayed to the user. */
	public final CharSequence title;
	/**
	 * The constructor always sets this to true.
	 */
	public boolean enabled;

	/**
	* Constructs an action.
	*
	* @param iconResId icon resource id for the action, or 0 for no icon
	* @param title the text to be displayed with the action
	* @param intent the intent to be invoked by the action
	*/
	public NotificationAction(int iconResId, String title, PendingIntent intent) {
		// An id of 0 means no icon: icon stays null and the type check below is skipped.
		IconCompat icon = iconResId == 0 ? null : IconCompat.createWithResource(null, "", iconResId);
		Bundle extras = new Bundle();
		this.enabled = true;
		this.icon = icon;
		// iconResId stays 0 unless a non-null icon reports TYPE_RESOURCE.
		if (icon != null && icon.getType() == IconCompat.TYPE_RESOURCE) {
			this.iconResId = icon.getResId();
		}
		this.title = NotificationText.prepareTitle(title);
		this.actionIntent = intent;
		this.extras = extras;
		this.enabled = true;
	}
}
