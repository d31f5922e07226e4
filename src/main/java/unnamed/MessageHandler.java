/*
 * Routes Android Handler messages to UI and file work for invoice and carrier screens. The `kind`
 * fixed at construction picks the branch, and `msg.what` picks the action inside it. Each branch
 * casts `target` to its own expected type and reads that object's fields. Branches show toasts and
 * dialogs, save images and reply JSON under the app's files directory, update a row of the invoice
 * table, keep carrier login state in preferences, and fill a list view from a parsed carrier
 * invoice list. Reply text arrives under the "value" key of the message's data bundle.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;
import invoice.cof.tw.e_invoice_list;
import invoice.cof.tw.get_invoice;
import invoice.cof.tw.invoice_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One `handleMessage` serves every kind, so adding a kind means adding a case here and building
 * the handler with a `target` of the type that case casts to.
 */
public final class MessageHandler extends Handler {
    // Salt appended before hashing the carrier card number and password
    private static final String CARRIER_HASH_SALT = "2023-04-01:5.4.71c2VyY29udGVudC5jb20iLCJzdWIiOiIxMDUxMjQyMjIwMjM2MDQwNjk5NDUiLCJlbWFpbF92ZXJpZmllZCI6dHJ1ZSwiYXpwIjoiNzU2MzQzNjAxODYyLW5qbXIzZDBsdm4xb244cGQ0bTNzcjR1MjUyNzQ1aThnLmFwcHMuZ29vZ2xldXNlcmNvbnRlbnQuY29tIiwiaGQiOiJjb2YudHciLCJlbWFpbCI6ImFAY29mLnR3IiwiaWF0IjoxNDc2NzU4NjI2LCJleHAiOjE0NzY3NjIyMjYsIm5hbWUiOiJ6ZW5vbiBibHVlIiwicGljdHVyZSI6Imh0dHBzOi8vbGg1Lmdvb2dsZXVzZXJjb250ZW50LmNvbS8tYi1nSDFoRzNYTFkvQUFBQUFBQUFBQUkvQUFBQUFBQUFBQUEvQUtUYWVLOHdacE13R1ZRdXl5Y01UanYzQ1UzSHp4QXpqdy9zOTYtYy9waG90by5qcGciLCJnaXZlbl9uYW1lIjoiemVub24iLCJmYW1pbHlfbmFtZSI6ImJsdWUiLCJsb2NhbGUiOiJ6aC1UVyJ9.AjaXYr5G6cqHy4EXvhekAVaY9JksalGXtBZxHvZGanHJHtw3UbQ7Gzcbhrm40LwmbyiopCp_FnuJQVMZknq_AfmkDIO";

    /**
     * Kinds 0–8 have their own branches; any other value falls to the default branch, which needs
     * an WinningNumbersDownloader target.
     */
    public final int kind;
    /**
     * The type depends on `kind`. 0 is a `WeakReference` to a dialog, 1 `BroadcastRegistry`, 2
     * `invoice_2`, 3 `CoroutineOwner`, 4 `CarrierCredentials`, 5 `CallbackHolder`, 6
     * `CarrierSyncTask`, 7 `CarrierListLoader`, 8 `ProgressHolder`, and any other kind
     * `WinningNumbersDownloader`. A mismatched object makes the branch's cast throw
     * `ClassCastException`.
     */
    public Object target;

    /**
     * Binds the handler to the given `Looper`, so every branch runs on that looper's thread.
     */
    public MessageHandler(Object service, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = service;
    }

    /**
     * Builds a kind-0 handler with `target` left null and the Looper chosen by `Handler`'s
     * no-argument constructor.
     */
    public MessageHandler() {
        this.kind = 0;
    }

    /**
     * Uses `Handler`'s no-argument constructor, so the handler binds to the Looper of the thread
     * that creates it. The callback is kept only as `target` for the branch that `kind` selects.
     */
    public MessageHandler(Runnable callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The outer switch is on the fixed `kind`. The meaning of `msg.what` differs in each
        // branch, so the same `what` value can trigger unrelated actions under different kinds.
        switch (this.kind) {
            case 0: {
                DialogInterface dlg;
                // `msg.what` is one of `DialogInterface`'s button codes (-1, -2 or -3), which
                // forwards a click, or 1, which dismisses a dialog. Other values do nothing.
                switch (msg.what) {
                    // The dialog comes from the WeakReference in target and is null once
                    // collected.
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL: {
                        // `msg.obj` must hold the listener to notify. The button code is passed on
                        // unchanged as the `which` argument.
                        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) msg.obj;
                        dlg = (DialogInterface) ((WeakReference) this.target).get();
                        listener.onClick(dlg, msg.what);
                        break;
                    }
                    // Here `msg.obj` is the dialog itself rather than a listener, and the weak
                    // reference is not consulted.
                    case 1: {
                        ((DialogInterface) msg.obj).dismiss();
                        break;
                    }
                }
                break;
            }
            case 1: {
                // 分派佇列中的廣播給已註冊的接收者
                BroadcastRegistry registry = (BroadcastRegistry) this.target;
                if (msg.what != 1) {
                    super.handleMessage(msg);
                    break;
                }
                int queueSize;
                // The loop repeats until a locked read finds the queue empty. Broadcasts queued by
                // receivers during delivery are therefore handled in the same message rather than
                // waiting for another.
                do {
                    CoroutineOwner[] pending;
                    // The queue is copied into an array and cleared while holding the registry
                    // lock. Other threads can then keep enqueuing while this thread delivers.
                    synchronized (registry.lock) {
                        queueSize = registry.queue.size();
                        // This `break` leaves the do-while loop itself, not just the synchronized
                        // block, which ends the drain.
                        if (queueSize <= 0) break;
                        pending = new CoroutineOwner[queueSize];
                        registry.queue.toArray(pending);
                        registry.queue.clear();
                    }
                    // Delivery happens outside the lock so a receiver that registers or broadcasts
                    // again cannot deadlock on it. Each pending record's `payload` is passed as
                    // the `Intent` to each of its receivers in list order.
                    for (int ei = 0; ei < queueSize; ei++) {
                        CoroutineOwner evt = pending[ei];
                        int cnt = evt.receivers.size();
                        for (int ri = 0; ri < cnt; ri++) {
                            ReceiverEntry entry = (ReceiverEntry) evt.receivers.get(ri);
                            // An entry marked canceled stays in the list but is skipped. For a
                            // record with three receivers where the second is canceled, only the
                            // first and third get `onReceive`.
                            if (!entry.canceled) {
                                entry.receiver.onReceive(registry.context, (Intent) evt.payload);
                            }
                        }
                    }
                } while (true);
                break;
            }
            case 2: {
                // invoice_2 事件處理
                invoice_2 host = (invoice_2) this.target;
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        host.loadBannerAd();
                        break;
                    }
                    case 3: {
                        Toast.makeText(invoice_2.instance, "已是最新號碼!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 4: {
                        String appName = InvoiceApp.appName;
                        // `setupViews` runs only when the app name is exactly "invoice". The
                        // success toast is shown either way.
                        if (appName != null && !"".equals(appName) && InvoiceApp.appName.equals("invoice")) {
                            host.setupViews();
                        }
                        Toast.makeText(invoice_2.instance, "號碼更新成功!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 5: {
                        Toast.makeText(invoice_2.instance, "號碼更新失敗!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            }
            case 3: {
                // `msg.obj` carries encoded image bytes. They are decoded and saved at quality 95
                // as `carrier.jpg` in the files directory of the context held in `target`'s
                // `payload`.
                if (msg.what == 1) {
                    CoroutineOwner ev = (CoroutineOwner) this.target;
                    byte[] imgData = (byte[]) msg.obj;
                    Context ctx = (Context) ev.payload;
                    String dir = ctx.getFilesDir().getAbsolutePath();
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    InvoiceUtils.saveBitmap(bmp, 95, dir, "carrier.jpg");
                }
                break;
            }
            case 4: {
                // CarrierCredentials 快取寫入處理
                if (msg.what == 1) {
                    // 將載具清單寫入以當月為名的檔案
                    String jsonData = (String) msg.obj;
                    // Adding one month and then setting day 0 moves the calendar to the last day
                    // of the current month. For any day in March this lands on the last day of
                    // March, so the name gets that year and "03".
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MONTH, 1);
                    cal.set(Calendar.DAY_OF_MONTH, 0);
                    String now = fmt.format(cal.getTime());

                    // Characters 0 to 3 are the year and 5 to 6 the month of the "yyyy/MM/dd"
                    // text, giving names like yyyyMM_carrier_list.json. Each month therefore gets
                    // its own file, and a later write in the same month replaces it.
                    String filename = now.substring(0, 4) + now.substring(5, 7) + "_carrier_list.json";
                    CarrierCredentials credentials = (CarrierCredentials) this.target;
                    // The `names` field of the credentials target is expected to hold a `Context`
                    // here; only its files directory is used.
                    Context ctx = (Context) credentials.names;
                    String path = ctx.getFilesDir().getAbsolutePath() + "/" + filename;

                    // This overwrites any earlier content. If write throws, the file is still
                    // closed and the exception is only printed.
                    try (Writer wr = new FileWriter(path, false)) {
                        wr.write(jsonData);
                    } catch (IOException ioe) {
                        System.out.println(ioe);
                    }
                } else if (msg.what == 2) {
                    // `what` 2 only logs; no file is touched and earlier content stays.
                    Log.v("okhttp_carrier_2", "error");
                }
                break;
            }
            case 5: {
                // 儲存分享用的發票號碼圖片
                CallbackHolder wrapper = (CallbackHolder) this.target;
                Context ctx = wrapper.context;
                // `what` 1 saves the received image for sharing and then starts the follow-up
                // task; `what` 2 only reports the failure.
                if (msg.what == 1) {
                    byte[] byteArr = (byte[]) msg.obj;
                    File fDir = ctx.getFilesDir();
                    String fpath = null;
                    if (Build.VERSION.SDK_INT <= 28) {
                        // Android 9 以前版本的處理
                        fpath = Environment.getExternalStorageDirectory().getPath() + "/Download/";
                    } else {
                        // Android 10 以上版本的處理
                        String externalPath = fDir.getAbsolutePath();
                        fpath = externalPath + "/";
                    }
                    Bitmap bitmapOrg = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
                    // Images of 1000 bytes or less are decoded but not saved, yet the follow-up
                    // task below still runs.
                    if (byteArr.length > 1000) {
                        InvoiceUtils.saveBitmap(bitmapOrg, 95, fpath, "invoice_num.jpg");
                    }
                    // The follow-up runs synchronously on this handler's thread, after the save
                    // attempt and whatever the image size.
                    new MultiTaskRunnable(wrapper, 26).run();
                } else if (msg.what == 2) {
                    Toast.makeText(ctx, "分享失敗!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // `opMsg` starts empty and collects the hint text shown after a failed carrier login
            // in `what` 20.
            case 6: {
                String opMsg = "";
                CarrierSyncTask syncTask = (CarrierSyncTask) this.target;
                super.handleMessage(msg);
                BaseBundle extras = msg.getData();
                switch (msg.what) {
                    case 1: {
                        boolean updateFailed;
                        String reply = extras.getString("value");
                        // Replies of 20 characters or fewer are never parsed and count as a
                        // failure.
                        if (reply.length() > 20) {
                            // `parseSyncData` reports success as true, so its result is negated to
                            // mark a failed update.
                            updateFailed = !InvoiceApp.parseSyncData(reply);
                        } else {
                            updateFailed = true;
                        }
                        if (updateFailed) {
                            Toast.makeText(InvoiceApp.appContext, "號碼更新失敗!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The success toast shows `InvoiceApp.dbVersion` as it stands after
                            // parsing, followed by the success text.
                            opMsg = "版本:" + InvoiceApp.dbVersion + " " + "號碼更新成功!";
                            Toast.makeText(InvoiceApp.appContext, opMsg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 10: {
                        String jsonStr = extras.getString("value");
                        // The reply JSON is parsed into a summary whose `valid` flag decides
                        // between updating the stored invoice row and only showing an error toast.
                        InvoiceSummary viewData = syncTask.parser.parseInvoiceDetail(jsonStr);
                        if (viewData.valid) {
                            try {
                                // The helper and database are opened lazily and reused if already
                                // set. An exception here is printed, and the update below then
                                // runs on whatever `database` holds.
                                if (syncTask.dbHelper == null) {
                                    syncTask.dbHelper = new InvoiceDbHelper(syncTask.activity, "invoice");
                                }
                                if (syncTask.database == null) {
                                    syncTask.database = syncTask.dbHelper.getReadableDatabase();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ContentValues data = new ContentValues();
                            // The full reply JSON is kept in column `flag5` of the row, so later
                            // reads of the row can reach the raw detail.
                            data.put("flag5", jsonStr);
                            String dateStr = viewData.invDate;
                            boolean invalidDate;
                            try {
                                // Only an eight-digit yyyyMMdd date is converted. The year is
                                // still parsed from the first four characters whatever the length.
                                invalidDate = dateStr.length() != 8;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                invalidDate = false;
                            }
                            int year = Integer.parseInt(dateStr.substring(0, 4));
                            if (year >= 2014 && !invalidDate) {
                                // 西元年轉民國年
                                int rocYear = year - 1911;
                                dateStr = rocYear + dateStr.substring(4, dateStr.length());
                            }
                            data.put("shop_date", dateStr);

                            // 尚未設置金額則設
                            if (e_invoice_list.currentMoney == 0 && viewData.total > 0) {
                                data.put("shop_money", Integer.valueOf(viewData.total));
                            }

                            // Only the row whose `_id` equals the task's `recordId` is updated;
                            // the id is joined straight into the where clause.
                            syncTask.database.update("invoice", data, "_id=" + syncTask.recordId, null);
                            try {
                                // Both handles are closed and set to null, so the next detail
                                // message opens fresh ones through the lazy checks above.
                                if (syncTask.database != null) {
                                    syncTask.database.close();
                                    syncTask.database = null;
                                }
                                if (syncTask.dbHelper != null) {
                                    syncTask.dbHelper.close();
                                    syncTask.dbHelper = null;
                                }
                            } catch (Exception ex) {
                            }
                        } else {
                            // On an invalid parse the toast shows the parser's summary text
                            // followed by the raw reply, and no row is changed.
                            Toast.makeText(syncTask.activity, viewData.summaryText + "\n" + jsonStr, Toast.LENGTH_SHORT).show();
                        }
                        // 顯示發票明細
                        InvoiceActivity invoiceActivity = new InvoiceActivity();
                        String query = "select * from invoice where _id=" + syncTask.recordId;
                        String invoiceText = invoiceActivity.formatInvoiceText(invoiceActivity.loadInvoice((androidx.fragment.app.FragmentActivity) syncTask.activity, query), (androidx.fragment.app.FragmentActivity) syncTask.activity);
                        AppHelper helper = new AppHelper();
                        // The detail dialog appears only when the task asks for it; the reload
                        // above happens either way.
                        if (syncTask.showDetail) {
                            helper.showShareDialog(syncTask.activity, "發票詳細內容", invoiceText, viewData.sellerAddress);
                        }
                        break;
                    }
                    case 20: {
                        // A pending barcode image is saved at quality 80 before the login reply is
                        // examined, so it is stored even if login fails.
                        if (syncTask.bitmap != null) {
                            String imgDir = syncTask.activity.getFilesDir().getAbsolutePath() + "/";
                            syncTask.utils.saveBitmap(syncTask.bitmap, 80, imgDir, "carrier.jpg");
                        }
                        SortableTable carrierData = RangeChecks.parseSortableTable(extras.getString("value"));
                        String statusCode = carrierData.statusCode;
                        String loginMsg;
                        // A null status code means the reply could not be parsed into a status.
                        // That path skips both the failure dialog and the saved login and only
                        // shows the connection toast below.
                        if (statusCode != null) {
                            if (!statusCode.equals("200")) {
                                // 載具登入失敗,組合提示訊息
                                String failMsg = "輸入的驗證碼:" + syncTask.carrierScreen.passwordEdit.getText().toString()
                                        + "\n手機條碼:" + syncTask.carrierScreen.cardNoEdit.getText().toString() + "\n";
                                carrier carrierScreen = syncTask.carrierScreen;
                                String barcode = carrierScreen.cardNoEdit.getText().toString();
                                // Hints are built only for a non-empty card number, which also
                                // keeps the first-character `substring` below in range.
                                if (barcode != null && !"".equals(barcode)) {
                                    String hint;
                                    // Builds the hints one by one. For "abc" the text gets the
                                    // 8-character rule, then the leading "/" rule, and then the
                                    // lowercase note from the scan below.
                                    if (barcode.length() != 8) {
                                        hint = "必需為8碼";
                                    } else {
                                        hint = "";
                                    }
                                    if (!barcode.substring(0, 1).equals("/")) {
                                        hint = hint.concat("\n第1碼必需為 /");
                                    }
                                    // Each character is compared with the 26 lowercase letters.
                                    // Finding one sets the flag, and `opMsg` is replaced by the
                                    // hint text right after the scan.
                                    boolean hasLowerCase = false;
                                    if (!"".equals(barcode)) {
                                        for (int ci = 0; ci < barcode.length(); ci++) {
                                            for (int li = 0; li < 26; li++) {
                                                if (barcode.charAt(ci) == "abcdefghijklmnopqrstuvwxyz".charAt(li)) {
                                                    opMsg = opMsg + barcode.charAt(ci);
                                                    hasLowerCase = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (hasLowerCase) {
                                        opMsg = hint.concat("\n條碼通常沒有小寫字母");
                                    } else {
                                        opMsg = hint;
                                    }
                                }
                                failMsg = failMsg + opMsg + "\n伺服器回傳:\n" + extras.getString("value");
                                // Status 903 gets an extra hint about trying again at another
                                // time; any other non-200 code only shows the raw reply.
                                if (carrierData.statusCode.equals("903")) {
                                    failMsg = failMsg.concat("\n財政部伺服器有時會忙碌中 ,若確定輸入正確可在不同時間再登入看看");
                                }
                                // The logged-in flag is cleared before the dialog, so a failed
                                // attempt never leaves an earlier login marked active.
                                syncTask.prefs.putBoolean("is_carrier_loin", false);
                                AppHelper.appContext = syncTask.activity;
                                AlertDialog.Builder b = new AlertDialog.Builder(syncTask.activity);
                                b.setTitle("登入失敗").create();
                                b.setMessage(failMsg).setPositiveButton("關閉", new DismissClickListener(17));
                                try {
                                    b.show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Returning here skips the closing toast, so a rejected login
                                // shows only the dialog.
                                return;
                            }
                            loginMsg = "登入成功";
                            if (syncTask.bitmap != null) {
                                // Barcode display and the widget are refreshed only when an image
                                // arrived with this reply.
                                syncTask.carrierScreen.showCardBarcode(syncTask.carrierScreen.cardNumber);
                                syncTask.carrierScreen.updateWidget();
                            }

                            // 儲存相關帳號資訊
                            syncTask.prefs.putBoolean("is_carrier_loin", true);
                            // The card number and the screen's `downloadPath` are stored under the
                            // "cardNo" and "passwd" keys as entered.
                            syncTask.prefs.putString("cardNo", syncTask.carrierScreen.cardNumber);
                            syncTask.prefs.putString("passwd", syncTask.carrierScreen.downloadPath);

                            // Two SHA-256 hex digests are stored next to the plain values, one for
                            // the card number and one for `downloadPath`, each computed with the
                            // same constant appended.
                            String hash = InvoiceUtils.sha256Hex(syncTask.carrierScreen.cardNumber + CARRIER_HASH_SALT);
                            syncTask.prefs.putString("carrierCardNoHash", hash);
                            hash = InvoiceUtils.sha256Hex(syncTask.carrierScreen.downloadPath + CARRIER_HASH_SALT);
                            syncTask.prefs.putString("carrierCardEncryptHash", hash);

                            // Runs after all preferences are written, so the card data it sets up
                            // can read the values just saved.
                            syncTask.carrierScreen.initCardData();
                        } else {
                            // Reached only when the status code is null. A non-200 code has
                            // already returned above.
                            loginMsg = "無法連線";
                        }

                        Toast.makeText(syncTask.activity, loginMsg, Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
            }
            case 7: {
                // The loader's helpers are pulled into locals once. Several `InvoiceUtils` fields
                // serve different roles: decoding, padding and digit extraction, and file writing.
                CarrierListLoader carrierTask = (CarrierListLoader) this.target;
                InvoicePrizeChecker prizeChecker = carrierTask.prizeChecker;
                InvoiceUtils encoder = carrierTask.decoder;
                InvoiceUtils dp = carrierTask.extraHelper;
                InvoiceUtils fileHelper = carrierTask.fileHelper;
                FileSaver prefs = carrierTask.prefs;
                InvoiceApp constants = carrierTask.constants;
                Context ctx = carrierTask.context;
                carrier carrierActivity = carrierTask.carrierActivity;

                super.handleMessage(msg);
                BaseBundle extras = msg.getData();
                int what = msg.what;
                // `what` 10 shows one invoice's detail, 30 saves the raw list reply, and 20 or 40
                // fill the list view. Any other value falls out without action.
                if (what == 10) {
                    // 單張發票明細
                    InvoiceDetail detail = InvoiceUtils.parseInvoice(extras.getString("value"));
                    String msgBody;
                    // An `errorFlag` of 0 means the detail parsed. Any other value shows only the
                    // failure text with the parser's message when one is present.
                    if (detail.errorFlag == 0) {
                        msgBody = InvoiceUtils.formatInvoice(detail);
                        // Slashes are removed first so a "yyyy/MM/dd" date reaches the same
                        // eight-digit check and Republic of China year conversion used for the
                        // database row.
                        String dateStr = detail.invDate.replace("/", "");
                        boolean invalidDate;
                        try {
                            invalidDate = dateStr.length() != 8;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            invalidDate = false;
                        }
                        int year = Integer.parseInt(dateStr.substring(0, 4));
                        if (year >= 2014 && !invalidDate) {
                            int rocYear = year - 1911;
                            dateStr = rocYear + dateStr.substring(4, dateStr.length());
                        }

                        InvoicePrizeChecker prizeObj = new InvoicePrizeChecker();
                        // After conversion the first three characters are the Republic of China
                        // year and characters 3 to 4 are the month. For "1030105" these are "103"
                        // and "01".
                        prizeObj.rawData = dateStr.substring(0, 3);
                        prizeObj.json = dp.padToEvenTwoDigits(dateStr.substring(3, 5));

                        // The year and padded month are joined into the period key used by the
                        // prize checks.
                        prizeObj.term1 = encoder.appendPaddedNumber(prizeObj.rawData, prizeObj.json);

                        // invNum needs at least ten characters: the first two go to term2 and the
                        // next eight to numbers1. Shorter values throw.
                        prizeObj.term2 = detail.invNum.substring(0, 2);
                        prizeObj.numbers1 = detail.invNum.substring(2, 10);
                        prizeObj.numbers2 = detail.invDate;
                        prizeObj.parsed = true;
                        // The prize result from the locally held numbers always adds its `values`
                        // text to the dialog body.
                        ChangeTracker prize = constants.checkPrize(prizeObj);

                        // The raw reply is saved under `files/detail/`, named by the date's digits
                        // followed by the two-character prefix and eight-digit number, so each
                        // invoice gets its own backup file.
                        String saveDir = ctx.getFilesDir().getAbsolutePath() + "/detail/";
                        String backup = extras.getString("value");
                        String dateKey = dp.extractDigits((String) prizeObj.numbers2);
                        String fileName = dateKey + prizeObj.term2 + (String) prizeObj.numbers1;
                        fileHelper.writeText(backup, saveDir, fileName);
                        msgBody = msgBody + "\n\n" + (String) prize.values;

                        // The second checker adds its text only when it reports `computed`, so the
                        // body may hold one or two prize sections.
                        ChangeTracker onlinePrize = prizeChecker.checkPrize(prizeObj);
                        if (onlinePrize.computed) {
                            msgBody = msgBody + "\n\n" + (String) onlinePrize.previousStates + (String) onlinePrize.results;
                        }
                        // When the holder's `cardInfo` is "2", the raw JSON is appended to the
                        // dialog body under a heading.
                        if (((String) carrierTask.holder.cardInfo).equals("2")) {
                            msgBody = msgBody.concat("\n\n[json原始碼]") + "\n" + extras.getString("value");
                        }

                        // The raw reply is passed to the sync manager only for a parsed detail,
                        // never on the failure path.
                        CarrierSyncManager syncManager = new CarrierSyncManager(ctx);
                        syncManager.saveJsonCode(extras.getString("value"));
                    } else {
                        String errorMessage = detail.msg;
                        if (errorMessage != null && !"".equals(errorMessage)) {
                            msgBody = "讀取失敗\n" + detail.msg;
                        } else {
                            msgBody = "讀取失敗";
                        }
                    }
                    // The share dialog opens on both paths, with the seller address taken from
                    // whatever the parser filled in.
                    AppHelper helper = new AppHelper();
                    helper.showShareDialog(ctx, "[載具]發票明細", msgBody, detail.sellerAddress);
                    break;
                }
                // Control flow: `what` 30 saves and always leaves the branch, and any value other
                // than 20 or 40 leaves too. Only 20 and 40 reach the list-building code below.
                if (what != 20) {
                    if (what == 30) {
                        // 儲存載具消費清單
                        SortableTable listData = RangeChecks.parseSortableTable(extras.getString("value"));
                        String statusCode = listData.statusCode;
                        if (statusCode != null) {
                            if (statusCode.equals("200")) {
                                if (listData.size > 0) {
                                    String[] values = carrierTask.values;
                                    String startDate = values[6];
                                    String endDate = values[7];
                                    for (int i = 0; i < listData.size; i++) {
                                        String[] invNums;
                                        if (i <= 0 || !(invNums = listData.invNums)[i].equals(invNums[i - 1])) {
                                            try {
                                                Integer.parseInt(listData.amounts[i]);
                                            } catch (Exception ignore) {}
                                        }
                                    }
                                    File filesDir = ctx.getFilesDir();
                                    String path = filesDir.getAbsolutePath() + "/carrier_list.json";
                                    // A loader `fileName` replaces the default
                                    // `carrier_list.json`, which lets one loader write the
                                    // per-month file names built in kind 4.
                                    if (carrierTask.fileName != null) {
                                        path = filesDir.getAbsolutePath() + "/" + carrierTask.fileName;
                                    }
                                    String writeStr = extras.getString("value");
                                    try (Writer wr = new FileWriter(path, false)) {
                                        wr.write(writeStr);
                                    } catch (IOException ioe) {
                                        System.out.println(ioe);
                                    }
                                    // `initDates` runs first so `currentTimestamp` is fresh when
                                    // stored as the reload time. `values[6]` and `values[7]` are
                                    // stored as the query's start and end dates.
                                    InvoiceApp.initDates();
                                    prefs.putString("carrier_list_reload_time", InvoiceApp.currentTimestamp);
                                    // 紀錄查詢日期
                                    prefs.putString("carrier_list_sdate", carrierTask.values[6]);
                                    prefs.putString("carrier_list_edate", carrierTask.values[7]);
                                }
                                break;
                            }
                            listData.statusCode.equals("903");
                        }
                        break;
                    }
                    if (what != 40) {
                        break;
                    }
                }
                SortableTable listData;
                // The alternative path filters the parsed list to the query's date range, then
                // removes consecutive repeats of the same invoice number. The direct parse below
                // skips both steps.
                if (what != 20 && what != 40) {
                    // 依查詢日期區間過濾並排除重複發票
                    String respStr = extras.getString("value");
                    String[] values = carrierTask.values;
                    String startDate = values[6];
                    String endDate = values[7];
                    SortableTable rangeData;
                    // An empty or null reply gives no table at all instead of an empty one.
                    if (respStr != null && !"".equals(respStr)) {
                        SortableTable allData = RangeChecks.parseSortableTable(respStr);
                        String[] days = allData.days;
                        String[] months = allData.months;
                        String[] years = allData.years;
                        // The rows are sorted by time first so the range copy keeps time order and
                        // equal invoice numbers end up next to each other for the de-duplication
                        // step.
                        allData.sortByTimestamp();
                        int count = allData.size;
                        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                        long rowTime = 0L;
                        long startTime = 0L;
                        long endTime;
                        // Range bounds come from `values[6]` and `values[7]` in "yyyy/MM/dd". If
                        // parsing fails, `endTime` is 0, so only rows whose time is not after the
                        // epoch can pass.
                        try {
                            Date start = format.parse(startDate);
                            Date end = format.parse(endDate);
                            startTime = start.getTime();
                            endTime = end.getTime();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            endTime = 0L;
                        }
                        int inRange = 0;
                        // The first pass only counts rows inside the range, which sizes the new
                        // table exactly. The second pass copies them in the same order.
                        for (int idx = 0; idx < count; idx++) {
                            String dateText = DateFormatter.buildDate(years[idx], months[idx], days[idx]);
                            try {
                                // If a row's date fails to parse, `rowTime` keeps the previous
                                // row's value, so that row is kept or dropped the same way the one
                                // before it was.
                                rowTime = format.parse(dateText).getTime();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (rowTime >= startTime && rowTime <= endTime) {
                                inRange++;
                            }
                        }
                        rangeData = new SortableTable(inRange);
                        rangeData.size = inRange;
                        rangeData.statusCode = allData.statusCode;
                        int out = 0;
                        for (int idx = 0; idx < count; idx++) {
                            String dateText = DateFormatter.buildDate(years[idx], months[idx], days[idx]);
                            try {
                                rowTime = format.parse(dateText).getTime();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (rowTime >= startTime && rowTime <= endTime) {
                                rangeData.invNums[out] = allData.invNums[idx];
                                rangeData.amounts[out] = allData.amounts[idx];
                                rangeData.sellerNames[out] = allData.sellerNames[idx];
                                rangeData.years[out] = years[idx];
                                rangeData.months[out] = months[idx];
                                rangeData.days[out] = days[idx];
                                rangeData.weekdays[out] = allData.weekdays[idx];
                                rangeData.invoiceTimes[out] = allData.invoiceTimes[idx];
                                out++;
                            }
                        }
                    } else {
                        rangeData = null;
                    }
                    if (rangeData == null) {
                        listData = null;
                    } else {
                        String[] invNums = rangeData.invNums;
                        String[] invoiceTimes = rangeData.invoiceTimes;
                        String[] weekdays = rangeData.weekdays;
                        String[] days = rangeData.days;
                        String[] months = rangeData.months;
                        String[] years = rangeData.years;
                        String[] sellerNames = rangeData.sellerNames;
                        String[] amounts = rangeData.amounts;
                        if (rangeData.sortState == 0) {
                            rangeData.sortByTimestamp();
                        }
                        int count = rangeData.size;
                        rangeData.duplicateCount = 0;
                        if (rangeData.sortState == 0) {
                            rangeData.sortByTimestamp();
                        }
                        // Counts rows equal to the row before them. For numbers A, A, B the count
                        // is 1 and the new table gets 2 rows.
                        for (int idx = 1; idx < rangeData.size; idx++) {
                            if (invNums[idx].equals(invNums[idx - 1])) {
                                rangeData.duplicateCount++;
                            }
                        }
                        listData = new SortableTable(count - rangeData.duplicateCount);
                        listData.statusCode = rangeData.statusCode;
                        listData.sortState = rangeData.sortState;
                        int out = 0;
                        for (int idx = 0; idx < rangeData.size; idx++) {
                            // Only the first row of each run of equal numbers is copied, so the
                            // copy keeps the first occurrence of each invoice in time order.
                            if (idx > 0 && invNums[idx].equals(invNums[idx - 1])) {
                                continue;
                            }
                            listData.invNums[out] = invNums[idx];
                            listData.amounts[out] = amounts[idx];
                            listData.sellerNames[out] = sellerNames[idx];
                            listData.years[out] = years[idx];
                            listData.months[out] = months[idx];
                            listData.days[out] = days[idx];
                            listData.weekdays[out] = weekdays[idx];
                            listData.invoiceTimes[out] = invoiceTimes[idx];
                            out++;
                        }
                    }
                } else {
                    // For `what` 20 and 40 the reply is parsed as-is, keeping any repeated invoice
                    // numbers.
                    listData = RangeChecks.parseSortableTable(extras.getString("value"));
                }

                String statusCode = listData.statusCode;
                String[] sellerNames = listData.sellerNames;
                String[] weekdays = listData.weekdays;
                String[] years = listData.years;
                String[] days = listData.days;
                String[] months = listData.months;
                String[] amounts = listData.amounts;
                String[] invNums = listData.invNums;
                String loginMsg;
                // A null status means the reply could not be read and gives the connection failure
                // message. 200 builds the list, and any other code shows the server's code and
                // message.
                if (statusCode != null) {
                    if (statusCode.equals("200")) {
                        if (listData.size > 0) {
                            if (listData.sortState == 0) {
                                listData.sortByTimestamp();
                            }
                            // The parsed table is published in `InvoiceApp.appConfig` so other
                            // code can read the current carrier list.
                            InvoiceApp.appConfig = listData;
                            int total = 0;             // 金額累計
                            // Amounts are summed only for rows whose number differs from the row
                            // before, and unparsable amounts are skipped. For A 100, A 100, B 50
                            // the total is 150.
                            for (int dupIdx = 0; dupIdx < listData.size; dupIdx++) {
                                // 重覆發票不加總
                                if (dupIdx <= 0 || !invNums[dupIdx].equals(invNums[dupIdx - 1])) {
                                    try {
                                        total += Integer.parseInt(amounts[dupIdx]);
                                    } catch (Exception ignore) {}
                                }
                            }
                            // The summary shows the count as `size` minus `duplicateCount` along
                            // with the summed amount.
                            carrierTask.holder.summaryView.setText((listData.size - listData.duplicateCount) + "筆 金額:" + total);
                            loginMsg = "資料捉取成功";
                        } else {
                            // With no rows the summary is cleared, and the list below is built
                            // from the empty arrays.
                            carrierTask.holder.summaryView.setText("");
                            loginMsg = "查無消費記錄";
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, R.layout.list_item_1);

                        // The loop runs over the length of the `invNums` array, so every slot the
                        // table allocated becomes a row.
                        for (int i = 0; i < invNums.length; i++) {
                            InvoicePrizeChecker prizeObj = new InvoicePrizeChecker();
                            prizeObj.rawData = years[i];
                            String month = months[i];
                            String paddedMonth = prizeObj.json = dp.padToEvenTwoDigits(month);
                            prizeObj.term1 = encoder.appendPaddedNumber(prizeObj.rawData, paddedMonth);
                            // Each invNums entry needs at least ten characters, split into a
                            // two-character and an eight-character part.
                            prizeObj.term2 = invNums[i].substring(0, 2);
                            prizeObj.numbers1 = invNums[i].substring(2, 10);
                            prizeObj.numbers2 = days[i];
                            prizeObj.parsed = true;
                            // Each row is checked against the locally held numbers first; a hit
                            // puts its result between ※ marks at the start of the row.
                            ChangeTracker prize = constants.checkPrize(prizeObj);

                            // 中獎發票加註標記
                            String columns;
                            if (prize.dirty) {
                                columns = " ※" + (String) prize.results + "※ ";
                            } else {
                                columns = " ";
                            }
                            HttpResult cacheInfo = carrierTask.cacheInfo;
                            // The second checker runs when there is no cache info or the cache
                            // asks for an online check. A hit there adds a second marked result
                            // and sets the row's `dirty` flag.
                            if (cacheInfo == null || cacheInfo.needsOnline) {
                                ChangeTracker onlinePrize = prizeChecker.checkPrize(prizeObj);
                                if (onlinePrize.dirty) {
                                    columns = columns + "※" + (String) onlinePrize.results + "※ ";
                                    prize.dirty = true;
                                }
                            }
                            // A row reads: prize marks, MM/dd(weekday), number, amount with 元,
                            // then sellerNames.
                            columns = columns + months[i] + "/" + days[i] + "(" + InvoiceUtils.weekdayName(weekdays[i]) + ")";
                            columns = columns + " " + invNums[i];
                            columns = columns + " " + amounts[i] + "元";
                            columns = columns + " " + sellerNames[i];
                            adapter.add(columns);
                        }
                        carrierTask.listView.setAdapter(adapter);
                    } else {
                        // Failure text is the status code followed by the server's message; 903
                        // and 919 add their own notes.
                        loginMsg = statusCode + " " + listData.message;
                        if (statusCode.equals("903")) {
                            loginMsg = loginMsg.concat("\n財政部主機時常忙碌中,請在不同時間再試看看!");
                        }
                        // Code 919 clears the saved login flag and password, so the next visit
                        // asks for the verification code again.
                        if (statusCode.equals("919")) {
                            // 驗證碼錯誤,清除登入狀態
                            carrierTask.holder.titleView.setText("驗證碼錯誤!請登出,重新輸入驗證碼再登入!");
                            prefs.putBoolean("is_carrier_loin", false);
                            prefs.putString("passwd", "");
                        }
                    }
                } else {
                    // With no status code the list view is left unchanged and a busy-server note
                    // is shown in the title.
                    loginMsg = "連線失敗 ";
                    carrierTask.holder.titleView.setText("財政部主機可能忙碌中,請稍候再試");
                }
                // One long toast ends every list path, whether success, no records, an error code
                // or a connection failure.
                Toast.makeText(ctx, loginMsg, Toast.LENGTH_LONG).show();
                break;
            }
            case 8: {
                super.handleMessage(msg);
                ProgressHolder wrapper = (ProgressHolder) this.target;
                // Loading views are shown only for state 10 and only while the activity is not
                // finishing, which avoids touching views of an activity that is closing.
                if (wrapper.state == 10 && !wrapper.activity.isFinishing()) {
                    wrapper.activity.loadingView.setVisibility(View.VISIBLE);
                    wrapper.activity.loadingText.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                super.handleMessage(msg);
                WinningNumbersDownloader wrapper = (WinningNumbersDownloader) this.target;
                Context ctx = wrapper.context;
                // Here the downloader's own `code` picks the action, and `msg.what` matters only
                // for codes 10 and 20. There, 5 means success and 15 means failure.
                switch (wrapper.code) {
                    case 10:
                    case 20: {
                        switch (msg.what) {
                            case 5: {
                                Toast.makeText(ctx, "號碼更新成功!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 15: {
                                Toast.makeText(ctx, "號碼更新失敗!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        break;
                    }
                    case 30: {
                        // 檢查是否有新版本
                        BaseBundle bundle = msg.getData();
                        String latestVer = bundle.getString("value");
                        // Only a non-empty version string of at most 10 characters is considered;
                        // anything else ends the check silently.
                        if (latestVer != null && !"".equals(latestVer) && latestVer.length() <= 10) {
                            try {
                                // The installed version name is read fresh on each check and
                                // cached in `InvoiceApp.versionName` for the comparison below.
                                PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                                InvoiceApp.versionName = info.versionName;
                            } catch (Exception ignore) {}
                            InvoiceApp.latestVersion = bundle.getString("value");
                            // If getPackageInfo fails, versionName keeps its earlier value. If the
                            // remote version cannot be parsed, remoteVer stays equal to localVer
                            // and no dialog appears.
                            int localVer = DateFormatter.parseVersion(InvoiceApp.versionName);
                            int remoteVer = localVer;
                            try {
                                remoteVer = DateFormatter.parseVersion(InvoiceApp.latestVersion);
                            } catch (Exception ignore) {}
                            // The versions are compared as the integers `parseVersion` returns,
                            // and the dialog appears only when the remote one is strictly larger.
                            if (remoteVer > localVer) {
                                get_invoice.navigated = true;
                                AlertDialog.Builder b = new AlertDialog.Builder(ctx);
                                b.setTitle("更新通知").create();
                                b.setMessage(ctx.getString(R.string.app_name) + "已有新版本" +
                                    InvoiceApp.latestVersion + "\n" + "建議您更新!");
                                // Both buttons get a listener that holds this handler, with 1 for
                                // the update button and 0 for the decline button.
                                b.setPositiveButton("前往更新", new DialogActionListener(this, 1));
                                b.setNegativeButton("先不更新", new DialogActionListener(this, 0));
                                try {
                                    b.show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
}
