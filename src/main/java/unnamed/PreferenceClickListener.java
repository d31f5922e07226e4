/*
 * Handles the settings screen buttons by their fixed action code. The reset writes to the same
 * preferences file that PrefsHelper reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupMenu;

import invoice.cof.tw.R;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.preferences;

/** Button clicks of the settings screen: 0 resets the keypad counters, 1 goes home, 2 opens the "更多" menu. */
public final class PreferenceClickListener implements View.OnClickListener {
    public final preferences owner;
    public final int action;

    public PreferenceClickListener(preferences owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                SharedPreferences.Editor editor = owner.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE).edit();
                editor.putInt("invoice_input_count", 0);
                editor.putInt("invoice_input_win_count", 0);
                // commit writes synchronously, so both counters are stored as zero before task 27
                // is queued on the UI thread.
                editor.commit();
                owner.runOnUiThread(new MultiTaskRunnable(new PreferencesHolder(owner), 27));
                break;
            }
            case 1: {
                Intent intent = new Intent();
                intent.setClass(owner, invoice_2.class);
                owner.startActivity(intent);
                // Finishing the settings screen after starting the home screen keeps it out of the
                // back stack.
                owner.finish();
                break;
            }
            default: {
                PopupMenu popupMenu = new PopupMenu(owner, view);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                // Kind 3 makes the menu listener cast this screen to Context.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(owner, 3));
                popupMenu.show();
                break;
            }
        }
    }
}
