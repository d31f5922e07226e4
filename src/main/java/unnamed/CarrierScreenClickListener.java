/*
 * Handles the clicks of the carrier screen, with one listener instance per control and the action
 * code given at construction choosing the behaviour: 0 opens invoice_2, 1 calls goToCarrier, 2
 * copies the saved card number, 3 shows the popup menu, 4 starts a barcode scan, 5 logs in, 6 logs
 * out, and any other code opens the carrier help page in webview. Login and logout work on shared
 * fields of the carrier activity (cardNumber, downloadPath, preferences and the edit fields), so
 * other code reading them sees the values set here. Login ends by starting a CarrierSyncTask on a
 * background thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.webview;

import java.io.File;

public final class CarrierScreenClickListener implements View.OnClickListener {
    public final int action;
    public final carrier activity;

    public CarrierScreenClickListener(carrier carrier, int action) {
        this.action = action;
        this.activity = carrier;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                carrier carrier = this.activity;
                carrier.startActivity(new Intent(carrier.activity, invoice_2.class));
                return;
            case 1:
                this.activity.goToCarrier();
                return;
            case 2:
                carrier carrier2 = this.activity;
                // The card number is read again from preferences on each click, so the copy
                // reflects the last saved login rather than the edit field; a null or empty value
                // makes the click do nothing.
                carrier2.cardNumber = carrier2.preferences.getString("cardNo");
                String cardNumber = carrier2.cardNumber;
                if (!(cardNumber == null || "".equals(cardNumber))) {
                    ((ClipboardManager) carrier2.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text", carrier2.cardNumber));
                    String message = StringUtils.concat(carrier2.cardNumber, " 已複製", new StringBuilder("您的手機條碼 "));
                    AppHelper.appContext = carrier2.activity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(carrier2.activity);
                    builder.setTitle("確認!").create();
                    builder.setMessage(message).setPositiveButton("關閉", new DismissClickListener(17));
                    try {
                        // Any exception from show is printed and the click still ends normally.
                        builder.show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                carrier carrier3 = this.activity;
                PopupMenu popupMenu = new PopupMenu(carrier3.activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                // Menu choices go to MenuItemClickListener with action 0, which receives the
                // carrier screen.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(carrier3, 0));
                popupMenu.show();
                return;
            case 4:
                IntentIntegrator intentIntegrator = new IntentIntegrator(this.activity);
                // Orientation is left unlocked so the scanner follows device rotation.
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.initiateScan();
                return;
            case 5:
                carrier carrier4 = this.activity;
                Toast.makeText(carrier4.activity, "開始登入", Toast.LENGTH_SHORT).show();
                // An empty card field skips the whole login and falls through to the failure
                // dialog below; the check uses the raw text, so a field of only spaces passes here
                // and becomes empty after trim.
                if (!carrier4.cardNoEdit.getText().toString().isEmpty()) {
                    carrier4.cardNumber = carrier4.cardNoEdit.getText().toString().trim();
                    // downloadPath holds the trimmed password text from here on and is used both
                    // for hashing and for the request.
                    carrier4.downloadPath = carrier4.passwordEdit.getText().toString().trim();
                    carrier4.cardNumber = TextHelper.normalizeCardNumber(carrier4.cardNumber);
                    // Salted hashes of the card number and password, compared with the stored ones for an offline login.
                    String cardNo = carrier4.cardNumber;
                    boolean adRemoved = InvoiceApp.adRemoved;
                    String sha256Hex = InvoiceUtils.sha256Hex(cardNo + "2023-04-01:5.4.71c2VyY29udGVudC5jb20iLCJzdWIiOiIxMDUxMjQyMjIwMjM2MDQwNjk5NDUiLCJlbWFpbF92ZXJpZmllZCI6dHJ1ZSwiYXpwIjoiNzU2MzQzNjAxODYyLW5qbXIzZDBsdm4xb244cGQ0bTNzcjR1MjUyNzQ1aThnLmFwcHMuZ29vZ2xldXNlcmNvbnRlbnQuY29tIiwiaGQiOiJjb2YudHciLCJlbWFpbCI6ImFAY29mLnR3IiwiaWF0IjoxNDc2NzU4NjI2LCJleHAiOjE0NzY3NjIyMjYsIm5hbWUiOiJ6ZW5vbiBibHVlIiwicGljdHVyZSI6Imh0dHBzOi8vbGg1Lmdvb2dsZXVzZXJjb250ZW50LmNvbS8tYi1nSDFoRzNYTFkvQUFBQUFBQUFBQUkvQUFBQUFBQUFBQUEvQUtUYWVLOHdacE13R1ZRdXl5Y01UanYzQ1UzSHp4QXpqdy9zOTYtYy9waG90by5qcGciLCJnaXZlbl9uYW1lIjoiemVub24iLCJmYW1pbHlfbmFtZSI6ImJsdWUiLCJsb2NhbGUiOiJ6aC1UVyJ9.AjaXYr5G6cqHy4EXvhekAVaY9JksalGXtBZxHvZGanHJHtw3UbQ7Gzcbhrm40LwmbyiopCp_FnuJQVMZknq_AfmkDIO");
                    String sha256Hex2 = InvoiceUtils.sha256Hex(carrier4.downloadPath + "2023-04-01:5.4.71c2VyY29udGVudC5jb20iLCJzdWIiOiIxMDUxMjQyMjIwMjM2MDQwNjk5NDUiLCJlbWFpbF92ZXJpZmllZCI6dHJ1ZSwiYXpwIjoiNzU2MzQzNjAxODYyLW5qbXIzZDBsdm4xb244cGQ0bTNzcjR1MjUyNzQ1aThnLmFwcHMuZ29vZ2xldXNlcmNvbnRlbnQuY29tIiwiaGQiOiJjb2YudHciLCJlbWFpbCI6ImFAY29mLnR3IiwiaWF0IjoxNDc2NzU4NjI2LCJleHAiOjE0NzY3NjIyMjYsIm5hbWUiOiJ6ZW5vbiBibHVlIiwicGljdHVyZSI6Imh0dHBzOi8vbGg1Lmdvb2dsZXVzZXJjb250ZW50LmNvbS8tYi1nSDFoRzNYTFkvQUFBQUFBQUFBQUkvQUFBQUFBQUFBQUEvQUtUYWVLOHdacE13R1ZRdXl5Y01UanYzQ1UzSHp4QXpqdy9zOTYtYy9waG90by5qcGciLCJnaXZlbl9uYW1lIjoiemVub24iLCJmYW1pbHlfbmFtZSI6ImJsdWUiLCJsb2NhbGUiOiJ6aC1UVyJ9.AjaXYr5G6cqHy4EXvhekAVaY9JksalGXtBZxHvZGanHJHtw3UbQ7Gzcbhrm40LwmbyiopCp_FnuJQVMZknq_AfmkDIO");
                    // Local login is tried only when a card hash was stored before; both hashes
                    // must match for the flag, the credentials and the barcode to be set.
                    if (!carrier4.preferences.getString("carrierCardNoHash").isEmpty()) {
                        String storedCardNoHash = carrier4.preferences.getString("carrierCardNoHash");
                        String storedPasswordHash = carrier4.preferences.getString("carrierCardEncryptHash");
                        if (sha256Hex.equals(storedCardNoHash) && sha256Hex2.equals(storedPasswordHash)) {
                            Log.v(carrier4.logTag, "set_login_ok()");
                            // The preference key is written as is_carrier_loin; any reader must
                            // use the same spelling.
                            carrier4.preferences.putBoolean("is_carrier_loin", true);
                            carrier4.preferences.putString("cardNo", carrier4.cardNumber);
                            carrier4.preferences.putString("passwd", carrier4.downloadPath);
                            Toast.makeText(carrier4, "已登入本機", Toast.LENGTH_SHORT).show();
                            carrier4.createBarcode(carrier4.cardNumber);
                        }
                    }
                    // The server request runs whether or not the local check matched, so a login
                    // with no stored hash still reaches the server.
                    CarrierCredentials loadResult = InvoiceHelper.buildCarrierInvoiceParams(carrier4.activity, carrier4.cardNumber, carrier4.downloadPath);
                    // url is left null, which sends CarrierSyncTask down its login branch that
                    // also draws the card barcode; all fields are set before start because the
                    // task reads them on its own thread.
                    CarrierSyncTask task = new CarrierSyncTask();
                    carrier owner = carrier4.activity;
                    carrier self = carrier4.self;
                    String[] keys = (String[]) loadResult.names;
                    String[] values = (String[]) loadResult.values;
                    task.activity = owner;
                    task.prefs = new FileSaver(owner);
                    task.timeout = 20;
                    task.carrierScreen = self;
                    task.keys = keys;
                    task.values = values;
                    new Thread(task).start();
                    return;
                }
                // Reached only when the card field is empty.
                AppHelper.appContext = carrier4.activity;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(carrier4.activity);
                builder2.setTitle("登入失敗!").create();
                builder2.setMessage("手機條碼 必需填寫!").setPositiveButton("關閉", new DismissClickListener(17));
                try {
                    builder2.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                carrier carrier6 = this.activity;
                carrier6.preferences.putString("cardNo", "");
                carrier6.preferences.putString("passwd", "");
                // Logout clears the stored card and password first, then removes the downloaded
                // list file and every on-screen trace of the card.
                String listPath = carrier6.activity.getFilesDir().getAbsolutePath() + "/carrier_list.json";
                File file = new File(listPath);
                file.delete();
                file.exists();
                carrier6.cardNumber = "";
                carrier6.downloadPath = "";
                carrier6.cardNoEdit.setText("");
                carrier6.passwordEdit.setText(carrier6.downloadPath);
                carrier6.carrierImage.setImageBitmap(null);
                ((TextView) carrier6.findViewById(R.id.txt_carrier)).setText("");
                // The second image path is deleted only when the first one exists.
                if (InvoiceUtils.fileExists(carrier6.jpgPath)) {
                    InvoiceUtils.deleteFile(carrier6.jpgPath);
                    InvoiceUtils.deleteFile(carrier6.myDirJpgPath);
                }
                carrier6.preferences.putBoolean("is_carrier_loin", false);
                // Remove the cached carrier list files.
                for (int i = 0; i < 7; i++) {
                    String listFile = carrier6.filesDir.getAbsolutePath() + "/" + InvoiceHelper.getCarrierListFileName(i);
                    if (InvoiceUtils.fileExists(listFile)) {
                        InvoiceUtils.deleteFile(listFile);
                    }
                }
                Toast.makeText(carrier6.activity, "已登出", Toast.LENGTH_SHORT).show();
                // The widget is refreshed last, after the preferences and files are cleared.
                carrier6.updateWidget();
                return;
            default:
                carrier carrier7 = this.activity;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The installed version name is appended as the ver query parameter.
                bundle.putString("url", "https://app.example/carrier.php?ver=" + InvoiceApp.versionName);
                intent.putExtras(bundle);
                intent.setClass(carrier7.activity, webview.class);
                carrier7.startActivity(intent);
                return;
        }
    }
}
