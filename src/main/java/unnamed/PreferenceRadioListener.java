/*
 * Saves a radio-group choice into the app's private shared preferences file, and settingType picks
 * the setting the group controls. The values are 0 for the old e-invoice version switch, 1 for
 * order voice, 2 for invoice format and 3 for invoice button voice; any other value means code
 * display. Each checked button id maps to a fixed string under that setting's key, and the edit is
 * committed right after the change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import invoice.cof.tw.R;
import invoice.cof.tw.preferences;

/** Unified radio-group listener for preferences. */
public final class PreferenceRadioListener implements RadioGroup.OnCheckedChangeListener {
  public final int settingType;
  public final preferences owner;

  public PreferenceRadioListener(preferences owner, int settingType) {
    this.settingType = settingType;
    this.owner = owner;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    // settingType is fixed at construction, so one listener serves one group; the default branch
    // takes every value other than 0 to 3, not only 4.
    switch (settingType) {
      case 0:
        // The preferences file is opened again on each change rather than held in a field. Every
        // branch uses the same file name, so all five settings share one store.
        SharedPreferences prefs0 =
            owner.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor0 = prefs0.edit();
        switch (checkedId) {
          case R.id.e_invoice_old_ver_off:
            editor0.putString("e_invoice_old_ver", "off");
            break;
          case R.id.e_invoice_old_ver_on:
            editor0.putString("e_invoice_old_ver", "on");
            break;
          // An id outside the expected pair leaves the editor empty, so the commit that follows
          // writes nothing and the stored value stays as it was.
          default:
            break;
        }
        // commit() writes synchronously on the thread that delivered the change; its boolean
        // result is not checked.
        editor0.commit();
        break;
      case 1:
        SharedPreferences prefs1 =
            owner.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        switch (checkedId) {
          case R.id.order_voice_1:
            editor1.putString("order_voice", "1");
            break;
          case R.id.order_voice_2:
            editor1.putString("order_voice", "2");
            break;
          default:
            break;
        }
        editor1.commit();
        break;
      case 2:
        SharedPreferences prefs2 =
            owner.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs2.edit();
        switch (checkedId) {
          case R.id.invoice_format_1:
            editor2.putString("invoice_format", "1");
            break;
          case R.id.invoice_format_2:
            editor2.putString("invoice_format", "2");
            break;
          default:
            break;
        }
        editor2.commit();
        break;
      case 3:
        SharedPreferences prefs3 =
            owner.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = prefs3.edit();
        switch (checkedId) {
          case R.id.invoice_btn_voice_1:
            editor3.putString("invoice_btn_voice", "1");
            break;
          case R.id.invoice_btn_voice_2:
            editor3.putString("invoice_btn_voice", "2");
            break;
          // Only this setting has three choices, stored as "1" to "3".
          case R.id.invoice_btn_voice_3:
            editor3.putString("invoice_btn_voice", "3");
            break;
          default:
            break;
        }
        editor3.commit();
        break;
      default:
        SharedPreferences prefs4 =
            owner.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor4 = prefs4.edit();
        switch (checkedId) {
          case R.id.code_show_1:
            // The key stored here is is_code_show, not code_show as in the button ids.
            editor4.putString("is_code_show", "1");
            break;
          case R.id.code_show_2:
            editor4.putString("is_code_show", "2");
            break;
          default:
            break;
        }
        editor4.commit();
        break;
    }
  }
}
