/*
 * Holds the app's shared static state and the logic that checks an invoice against the
 * winning-number lists. Winning numbers, period labels and claim dates come from string resources
 * through loadResourceStrings or from downloaded text through parseSyncData, and the prize texts
 * come from loadBonusStrings. parseInvoiceNumber cuts raw scanned or typed text into a checker
 * object, and checkPrize matches that object against the lists, returning a message, a state label
 * and the prize text. initApp fills the screen, device, version, ID and date fields, and
 * handleMenuAction turns a menu key into a dialog, an activity launch or a change of state. Most
 * fields are public statics shared across screens, so the lists must be loaded before checkPrize
 * runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.member;
import invoice.cof.tw.preferences;
import invoice.cof.tw.txt_show;
import invoice.cof.tw.webview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Apart from loadVersionInfo, handleMenuAction and initApp, every method is static;
 * loadVersionInfo writes the instance field userCount and also rebuilds the static aboutText.
 */
public final class InvoiceApp {
    // SQL CREATE TABLE
    public static final String CREATE_INVOICE_TABLE = ConcatHelper.concat3("create table ", "invoice",
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT,year_month varchar(255),abc varchar(255),num varchar(255),rand_num varchar(255),qr_content TEXT,shop_date varchar(255),shop_money INTEGER,shop_content int,state varchar(255),state_msg TEXT,sys_date varchar(255),flag1 varchar(255),flag2 INTEGER,flag3 varchar(255),flag4 int,flag5 TEXT,flag6 varchar(255),flag7 INTEGER,flag8 TEXT,flag9 TEXT,flag10 TEXT);");

    public static final String CARRIER_TABLE_NAME = "invoice_carrier";
    /**
     * CARRIER_TABLE_NAME is the middle argument, so renaming the constant also renames the table
     * in this schema text, which is built once when the class loads.
     */
    public static final String CREATE_CARRIER_TABLE = ConcatHelper.concat3("create table ", CARRIER_TABLE_NAME,
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT,cardNo varchar(255),cardNoA varchar(255),invPeriod varchar(255),invNum varchar(255),cardType varchar(255),year INTEGER,month INTEGER,date INTEGER,day INTEGER,invoiceTime varchar(255),invDate varchar(255),unixTime INTEGER,sellerName varchar(255),amount INTEGER,sellerBan varchar(255),sellerAddress varchar(255),jsonCode TEXT,rand_num varchar(255),invStatus varchar(255),sys_date varchar(255),state varchar(255),state_msg varchar(255),msg_money varchar(255),invDonatable varchar(255),donateMark INTEGER,flag1 TEXT,flag2 varchar(255),flag3 INTEGER,flag4 REAL,flag5 TEXT,flag6 varchar(255),flag7 INTEGER,flag8 REAL)");

    public static final String SYS_LOG_TABLE_NAME = "sys_log";
    /**
     * Follows the carrier pattern: SYS_LOG_TABLE_NAME is the middle argument, followed by subject,
     * content and sys_date columns and a set of flag columns.
     */
    public static final String CREATE_SYS_LOG_TABLE = ConcatHelper.concat3("create table ", SYS_LOG_TABLE_NAME,
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT,subject  varchar(255),content  TEXT,sys_date varchar(255),flag1 TEXT,flag2 varchar(255),flag3 INTEGER,flag4 REAL)");

    /**
     * Set by initApp and again by every handleMenuAction call, so it holds whichever context
     * called last; initApp reads the display density through it right after assigning it.
     */
    public static Context appContext;

    // Display metrics
    public static int screenWidthPixels;
    public static int screenHeightPixels;
    /**
     * Sizes in dp are pixels divided by display density, truncated by the int cast; for example
     * 1080 pixels at density 2.75 gives 392.
     */
    public static int screenWidthDp;
    public static int screenHeightDp;
    /**
     * initScreenMetrics derives these from pixel counts divided by fixed numbers, not from the
     * physical size; a height of 1920 pixels gives 192.0 for the width field.
     */
    public static double screenWidthCm;
    public static double screenHeightCm;
    /**
     * initScreenMetrics stores pixels divided by dpi times 2.54 here, which is a length in
     * centimetres; a display 2.5 inches wide stores 6.35, and the about text prints it with a cm
     * label.
     */
    public static double screenWidthInches;
    public static double screenHeightInches;

    // UI constants
    public static int titleTextSize;
    public static int bodyTextSize;
    public static int editTextSize;
    /**
     * Seven tenths of editTextSize, truncated, except on SDK 33 and above, where both sizes come
     * from dimension resources.
     */
    public static int editTextSizeSmall;
    public static int layoutFlags;
    /**
     * Both loadBonusStrings and initScreenMetrics set these to -1 and -2, the values of the
     * Android layout constants MATCH_PARENT and WRAP_CONTENT.
     */
    public static int matchParent;
    public static int wrapContent;

    // Device info
    public static String deviceId;
    public static String deviceName;
    public static String deviceModel;
    public static String deviceBrand;
    public static String deviceInfo;
    /**
     * Copied from Build.VERSION.SDK_INT by initApp and printed in the about text.
     */
    public static int sdkVersion;
    /**
     * Taken from the package info in initApp; until that lookup succeeds it is null, and it then
     * appears as null in the about text, the feedback subject and the other-page URL.
     */
    public static String versionName;

    // Version info
    public static String latestVersion;
    /**
     * Set from the data_ver resource or from the first @-separated part of the sync text,
     * whichever loader ran last; latestVersion above is set only by parseSyncData.
     */
    public static String dbVersion;

    // Bonus strings
    public static String bonusSupText;
    /**
     * These nine texts come from the bonus_* resources in loadBonusStrings; checkPrize copies one
     * of them into the result's results field to name the prize won.
     */
    public static String bonusSpeText;
    public static String bonusNorOne;
    public static String bonusNorTwo;
    public static String bonusNorThree;
    public static String bonusNorFour;
    public static String bonusNorFive;
    public static String bonusNorSix;
    public static String bonusNorOther;

    // Bonus data arrays
    public static String prizeTextOne;
    public static String prizeTextTwo;
    /**
     * Lists ending in One belong to the period labelled yearMonthOne, and lists ending in Two
     * belong to yearMonthTwo; checkPrize reads their lengths directly, so every list must be
     * loaded before it runs.
     */
    public static String[] supOneNumbers;
    public static String[] supTwoNumbers;
    public static String[] speOneNumbers;
    public static String[] speTwoNumbers;
    /**
     * checkPrize takes substrings up to index 8 of each normal-prize entry, so every entry must be
     * at least 8 characters long.
     */
    public static String[] norOneNumbers;
    public static String[] norTwoNumbers;
    /**
     * Each entry is compared whole against the invoice's last three digits, so only 3-character
     * entries can ever match.
     */
    public static String[] norOtherOneNumbers;
    public static String[] norOtherTwoNumbers;
    /**
     * A year-month label compared as text with rawData plus json from a parsed invoice. checkPrize
     * also parses both labels as integers and treats keys above yearMonthOne as not yet drawn and
     * keys below yearMonthTwo as expired, which makes yearMonthTwo the older period.
     */
    public static String yearMonthOne;
    public static String yearMonthTwo;
    /**
     * Claim window shown as start~end in every period-one winning message; the Two pair does the
     * same for period two.
     */
    public static String dateStartOne;
    public static String dateEndOne;
    public static String dateStartTwo;
    public static String dateEndTwo;

    // Date strings
    public static String todayDate = "";
    /**
     * initDates fills these five strings; they start empty, so code that reads them before that
     * call gets empty text rather than null.
     */
    public static String currentTimestamp = "";
    public static String todaySlashDate = "";
    /**
     * The first day of the current month and of the previous month, both in year/MM/01 form, built
     * by initDates.
     */
    public static String monthStartDate = "";
    public static String prevMonthStartDate = "";

    // Ads
    public static boolean adRemoved;
    public static boolean adShown;
    /**
     * handleMenuAction hides this view on the adremove key; if the view has not been assigned,
     * that action shows failure toasts instead.
     */
    public static LinearLayout adView;

    // About/menu
    public static String aboutText;
    /**
     * A random UUID created once and kept in preferences under UUID_Value, so it stays the same
     * across launches; initApp copies it into deviceId.
     */
    public static String uuidValue;
    public static boolean dataLoaded;

    public static SortableTable appConfig;
    public static String appName;
    public static String appTitle;

    // Usage count read from preferences
    public int userCount;

    /**
     * Loads every winning-number list, period label and claim date from bundled resources. These
     * are the same fields that parseSyncData overwrites from downloaded text, so the loader called
     * last wins. latestVersion is not set here.
     */
    public static void loadResourceStrings(Context context) {
        dbVersion = context.getString(R.string.data_ver);
        prizeTextOne = context.getString(R.string.item_1);
        prizeTextTwo = context.getString(R.string.item_2);
        yearMonthOne = context.getString(R.string.year_month_1);
        yearMonthTwo = context.getString(R.string.year_month_2);
        supOneNumbers = context.getResources().getStringArray(R.array.sup_1_ay);
        supTwoNumbers = context.getResources().getStringArray(R.array.sup_2_ay);
        speOneNumbers = context.getResources().getStringArray(R.array.spe_1_ay);
        speTwoNumbers = context.getResources().getStringArray(R.array.spe_2_ay);
        norOneNumbers = context.getResources().getStringArray(R.array.nor_1_ay);
        norTwoNumbers = context.getResources().getStringArray(R.array.nor_2_ay);
        norOtherOneNumbers = context.getResources().getStringArray(R.array.nor_o_1_ay);
        norOtherTwoNumbers = context.getResources().getStringArray(R.array.nor_o_2_ay);
        dateStartOne = context.getString(R.string.sdate_1);
        dateStartTwo = context.getString(R.string.sdate_2);
        dateEndOne = context.getString(R.string.edate_1);
        dateEndTwo = context.getString(R.string.edate_2);
    }

    /**
     * Picks a field layout from the input length, cuts the fields out at fixed offsets, then
     * validates them. The method only ever clears parsed, so a good parse keeps the initial value
     * InvoicePrizeChecker gives it. Null input or text shorter than 15 characters returns at once
     * with parsed false and no fields set.
     */
    public static InvoicePrizeChecker parseInvoiceNumber(String invNum) {
        InvoicePrizeChecker result = new InvoicePrizeChecker();
        if (invNum == null) {
            result.parsed = false;
            return result;
        }

        if (invNum.length() < 15) {
            result.parsed = false;
            return result;
        }

        // Lengths 15 to 18 hold a three-character year, a two-character month, two letters and
        // eight digits; for example 11304AB12345678 gives rawData 113, json 04, term2 AB and
        // numbers1 12345678.
        if (invNum.length() < 19) {
            result.rawData = invNum.substring(0, 3);
            result.json = invNum.substring(3, 5);
            result.term2 = invNum.substring(5, 7);
            result.numbers1 = invNum.substring(7, 15);
        } else if (invNum.length() < 42) {
            // Lengths 19 to 41 use the same layout and add the four characters after the number as
            // prizeTypes1; anything after that is ignored.
            result.rawData = invNum.substring(0, 3);
            result.json = invNum.substring(3, 5);
            result.term2 = invNum.substring(5, 7);
            result.numbers1 = invNum.substring(7, 15);
            result.prizeTypes1 = invNum.substring(15, 19);
        } else if (invNum.length() < 77) {
            // Lengths 42 to 76 keep only the two letters and eight digits at the start and leave
            // rawData, json, numbers2 and the prize type fields unassigned.
            result.term2 = invNum.substring(0, 2);
            result.numbers1 = invNum.substring(2, 10);
        } else {
            // Lengths of 77 and up hold two letters, eight digits, then a seven-character date in
            // numbers2, whose first five characters also fill rawData and json. After that come
            // four characters for prizeTypes1 and characters 29 to 36 for prizeTypes2.
            result.term2 = invNum.substring(0, 2);
            result.numbers1 = invNum.substring(2, 10);
            result.rawData = invNum.substring(10, 13);
            result.json = invNum.substring(13, 15);
            result.numbers2 = invNum.substring(10, 17);
            result.prizeTypes1 = invNum.substring(17, 21);
            result.prizeTypes2 = invNum.substring(29, 37);

            // A leading extra character shifts every field by one position
            if (!isLetter(result.term2.charAt(0)) || !isLetter(result.term2.charAt(1))) {
                // Rebuilds the text without its first character and applies the same offsets
                // again. Only one character is dropped, so input with two leading extra characters
                // still fails the letter check below.
                String shifted = "";
                for (int i = 1; i < invNum.length(); i++) {
                    shifted += invNum.charAt(i);
                }
                result.term2 = shifted.substring(0, 2);
                result.numbers1 = shifted.substring(2, 10);
                result.rawData = shifted.substring(10, 13);
                result.json = shifted.substring(13, 15);
                result.numbers2 = shifted.substring(10, 17);
                result.prizeTypes1 = shifted.substring(17, 21);
                result.prizeTypes2 = shifted.substring(29, 37);
            }
        }

        // Uppercase A to Z only; the letter loop below accepts no other character.
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String numbers = "0123456789";

        // The invoice number must be non-empty and consist of digits only
        String numStr = (String) result.numbers1;
        if (numStr == null) {
            result.parsed = false;
        } else {
            // match is reset for each character, and the scan stops at the first non-digit, so
            // match ends true only when every character is a digit. An empty string never sets
            // match and so fails. For example, 1234X678 stops at X.
            boolean match = false;
            for (int i = 0; i < numStr.length(); i++) {
                match = false;
                for (int j = 0; j < 10; j++) {
                    String ch = numStr.substring(i, i + 1);
                    String ref = numbers.substring(j, j + 1);
                    if (ch.equals(ref)) match = true;
                }
                if (!match) break;
            }
            if (!match) {
                result.parsed = false;
            }
        }

        // Check term2 uppercase letters
        if (result.term2 == null || "".equals(result.term2)) {
            result.parsed = false;
        } else {
            // term2 goes through DateFormatter.normalize, and every character of the returned text
            // must be one of A to Z; the first miss clears parsed and ends the loop.
            String parsed = DateFormatter.normalize(result.term2);
            int k = 0;
            while (k < parsed.length()) {
                boolean match2 = false;
                int l = 0;
                while (l < letters.length()) {
                    char ch = parsed.charAt(k);
                    char ref = letters.charAt(l);
                    if (ch == ref) match2 = true;
                    l++;
                }
                if (match2) { k++; } else { result.parsed = false; break; }
            }
        }

        // Check numbers2
        if (!DateFormatter.isNumeric((String) result.numbers2)) {
            // numbers2 and prizeTypes1 are checked whichever layout was used; if either fails
            // DateFormatter.isNumeric, parsed is cleared.
            result.parsed = false;
        }
        // Check prizeTypes1
        if (!DateFormatter.isNumeric((String) result.prizeTypes1)) {
            result.parsed = false;
        }

        return result;
    }

    /**
     * Tries four tiers in order (super special, special, normal, other) and returns at the first
     * tier that finds a prize. Within each tier, the yearMonthOne lists are searched first and the
     * yearMonthTwo lists only when nothing matched. A win sets dirty true, values to the message,
     * previousStates to the winning label and results to the prize text. numbers1 must be non-null
     * for the casts, and 8 characters long for the substrings.
     */
    public static ChangeTracker checkPrize(InvoicePrizeChecker checker) {
        ChangeTracker result = new ChangeTracker();
        String prize = "";

        // Super special prize check
        String prefix = checker.rawData + checker.json;
        // The period key is rawData plus json, for example 113 and 04 giving 11304; a null part
        // becomes the text null, which never equals a label.
        if (prefix.equals(yearMonthOne)) {
            // Super special needs an exact match of all eight digits with a list entry; the first
            // hit ends the scan.
            for (int i = 0; i < supOneNumbers.length; i++) {
                if (((String) checker.numbers1).equals(supOneNumbers[i])) {
                    prize = prizeTextOne + "\n" + (String) checker.numbers1 + "\n" + bonusSupText
                            + "\n兌獎日期:" + dateStartOne + "~" + dateEndOne;
                    break;
                }
            }
        }
        if (prize.length() == 0 && prefix.equals(yearMonthTwo)) {
            for (int i = 0; i < supTwoNumbers.length; i++) {
                if (((String) checker.numbers1).equals(supTwoNumbers[i])) {
                    prize = prizeTextTwo + "\n" + (String) checker.numbers1 + "\n" + bonusSupText
                            + "\n兌獎日期:" + dateStartTwo + "~" + dateEndTwo;
                    break;
                }
            }
        }

        if (prize.length() > 0) {
            result.dirty = true;
            result.values = prize;
            result.previousStates = "※中獎";
            result.results = bonusSupText;
            return result;
        }

        // Special prize check
        prefix = checker.rawData + checker.json;
        if (prefix.equals(yearMonthOne)) {
            for (int i = 0; i < speOneNumbers.length; i++) {
                if (((String) checker.numbers1).equals(speOneNumbers[i])) {
                    prize = prizeTextOne + "\n" + (String) checker.numbers1 + "\n" + bonusSpeText
                            + "\n兌獎日期:" + dateStartOne + "~" + dateEndOne;
                    break;
                }
            }
        }
        if (prize.length() == 0 && prefix.equals(yearMonthTwo)) {
            for (int i = 0; i < speTwoNumbers.length; i++) {
                if (((String) checker.numbers1).equals(speTwoNumbers[i])) {
                    prize = prizeTextTwo + "\n" + (String) checker.numbers1 + "\n" + bonusSpeText
                            + "\n兌獎日期:" + dateStartTwo + "~" + dateEndTwo;
                    break;
                }
            }
        }

        if (prize.length() > 0) {
            result.dirty = true;
            result.values = prize;
            result.previousStates = "※中獎";
            result.results = bonusSpeText;
            return result;
        }

        // Normal prize check
        prefix = checker.rawData + checker.json;
        // matchFrom is the start index of the best suffix match so far, and 8 means no match yet.
        // Each branch needs its start index to be below matchFrom, so only a longer match can
        // replace a shorter one.
        int matchFrom = 8;
        if (prefix.equals(yearMonthOne)) {
            // Each entry is tested from all 8 digits down to the last 3. A later entry replaces an
            // earlier match only when it matches more digits, and an 8-digit match ends the scan.
            // Every entry must be at least 8 characters, or substring throws.
            for (int i = 0; i < norOneNumbers.length; i++) {
                if (((String) checker.numbers1).equals(norOneNumbers[i])) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextOne).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中８碼:").append(norOneNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 0, 8, sb, "\n");
                    sb.append(bonusNorOne);
                    sb.append("\n兌獎日期:").append(dateStartOne).append("~").append(dateEndOne);
                    prize = sb.toString();
                    break;
                } else if (1 < matchFrom && ((String) checker.numbers1).substring(1, 8).equals(norOneNumbers[i].substring(1, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextOne).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中７碼:").append(norOneNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 1, 8, sb, "\n");
                    sb.append(bonusNorTwo);
                    sb.append("\n兌獎日期:").append(dateStartOne).append("~").append(dateEndOne);
                    prize = sb.toString();
                    matchFrom = 1;
                } else if (2 < matchFrom && ((String) checker.numbers1).substring(2, 8).equals(norOneNumbers[i].substring(2, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextOne).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中６碼:").append(norOneNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 2, 8, sb, "\n");
                    sb.append(bonusNorThree);
                    sb.append("\n兌獎日期:").append(dateStartOne).append("~").append(dateEndOne);
                    prize = sb.toString();
                    matchFrom = 2;
                } else if (3 < matchFrom && ((String) checker.numbers1).substring(3, 8).equals(norOneNumbers[i].substring(3, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextOne).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中５碼:").append(norOneNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 3, 8, sb, "\n");
                    sb.append(bonusNorFour);
                    sb.append("\n兌獎日期:").append(dateStartOne).append("~").append(dateEndOne);
                    prize = sb.toString();
                    // Example: invoice 12345678 against entry 99945678 fails the 7- and 6-digit
                    // tests, then matches 45678 and sets matchFrom to 3. A later entry 00000678
                    // cannot replace it, because its 3-digit branch needs 5 < 3.
                    matchFrom = 3;
                } else if (4 < matchFrom && ((String) checker.numbers1).substring(4, 8).equals(norOneNumbers[i].substring(4, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextOne).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中４碼:").append(norOneNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 4, 8, sb, "\n");
                    sb.append(bonusNorFive);
                    sb.append("\n兌獎日期:").append(dateStartOne).append("~").append(dateEndOne);
                    prize = sb.toString();
                    matchFrom = 4;
                } else if (5 < matchFrom && ((String) checker.numbers1).substring(5, 8).equals(norOneNumbers[i].substring(5, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextOne).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中３碼:").append(norOneNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 5, 8, sb, "\n");
                    sb.append(bonusNorSix);
                    sb.append("\n兌獎日期:\n").append(dateStartOne).append("~").append(dateEndOne);
                    prize = sb.toString();
                    matchFrom = 5;
                }
            }
        }
        // Period two is searched only when period one found nothing, and no assignment to
        // matchFrom happens without a prize, so matchFrom is still 8 here.
        if (prize.length() == 0 && prefix.equals(yearMonthTwo)) {
            for (int i = 0; i < norTwoNumbers.length; i++) {
                if (((String) checker.numbers1).equals(norTwoNumbers[i])) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextTwo).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中８碼:").append(norTwoNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 0, 8, sb, "\n");
                    sb.append(bonusNorOne);
                    sb.append("\n兌獎日期:").append(dateStartTwo).append("~").append(dateEndTwo);
                    prize = sb.toString();
                    break;
                } else if (1 < matchFrom && ((String) checker.numbers1).substring(1, 8).equals(norTwoNumbers[i].substring(1, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextTwo).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中７碼:").append(norTwoNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 1, 8, sb, "\n");
                    sb.append(bonusNorTwo);
                    sb.append("\n兌獎日期:").append(dateStartTwo).append("~").append(dateEndTwo);
                    prize = sb.toString();
                    matchFrom = 1;
                } else if (2 < matchFrom && ((String) checker.numbers1).substring(2, 8).equals(norTwoNumbers[i].substring(2, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextTwo).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中６碼:").append(norTwoNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 2, 8, sb, "\n");
                    sb.append(bonusNorThree);
                    sb.append("\n兌獎日期:").append(dateStartTwo).append("~").append(dateEndTwo);
                    prize = sb.toString();
                    matchFrom = 2;
                } else if (3 < matchFrom && ((String) checker.numbers1).substring(3, 8).equals(norTwoNumbers[i].substring(3, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextTwo).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中５碼:").append(norTwoNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 3, 8, sb, "\n");
                    sb.append(bonusNorFour);
                    sb.append("\n兌獎日期:").append(dateStartTwo).append("~").append(dateEndTwo);
                    prize = sb.toString();
                    matchFrom = 3;
                } else if (4 < matchFrom && ((String) checker.numbers1).substring(4, 8).equals(norTwoNumbers[i].substring(4, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextTwo).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中４碼:").append(norTwoNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 4, 8, sb, "\n");
                    sb.append(bonusNorFive);
                    sb.append("\n兌獎日期:").append(dateStartTwo).append("~").append(dateEndTwo);
                    prize = sb.toString();
                    matchFrom = 4;
                } else if (5 < matchFrom && ((String) checker.numbers1).substring(5, 8).equals(norTwoNumbers[i].substring(5, 8))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextTwo).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中３碼:").append(norTwoNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 5, 8, sb, "\n");
                    sb.append(bonusNorSix);
                    sb.append("\n兌獎日期:").append(dateStartTwo).append("~").append(dateEndTwo);
                    prize = sb.toString();
                    matchFrom = 5;
                }
            }
        }

        // Each message carries exactly one 對中N碼 label, and this chain maps it back to the prize
        // text; for a 5-digit match, the message contains 中５碼 and results becomes bonusNorFour.
        if (prize.length() > 0) {
            result.dirty = true;
            result.values = prize;
            result.previousStates = "※中獎";
            result.results = "?元";
            if (prize.contains("中３碼")) {
                result.results = bonusNorSix;
            } else if (prize.contains("中４碼")) {
                result.results = bonusNorFive;
            } else if (prize.contains("中５碼")) {
                result.results = bonusNorFour;
            } else if (prize.contains("中６碼")) {
                result.results = bonusNorThree;
            } else if (prize.contains("中７碼")) {
                result.results = bonusNorTwo;
            } else if (prize.contains("中８碼")) {
                result.results = bonusNorOne;
            }
            return result;
        }

        // Other prize check
        prefix = checker.rawData + checker.json;
        // The other tier compares only the last three digits, positions 5 to 7, with each entry;
        // the first hit ends the scan.
        if (prefix.equals(yearMonthOne)) {
            for (int i = 0; i < norOtherOneNumbers.length; i++) {
                if (((String) checker.numbers1).substring(5, 8).equals(norOtherOneNumbers[i])) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextOne).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中３碼:").append(norOtherOneNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 5, 8, sb, "\n");
                    sb.append(bonusNorSix);
                    sb.append("\n兌獎日期:").append(dateStartOne).append("~").append(dateEndOne);
                    prize = sb.toString();
                    break;
                }
            }
        }
        if (prize.length() == 0 && prefix.equals(yearMonthTwo)) {
            for (int i = 0; i < norOtherTwoNumbers.length; i++) {
                if (((String) checker.numbers1).substring(5, 8).equals(norOtherTwoNumbers[i])) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prizeTextTwo).append("\n您的發票:").append((String) checker.numbers1)
                            .append("\n對中３碼:").append(norOtherTwoNumbers[i]).append("\n");
                    BuilderUtils.appendRange((String) checker.numbers1, 5, 8, sb, "\n");
                    sb.append(bonusNorSix);
                    sb.append("\n兌獎日期:").append(dateStartTwo).append("~").append(dateEndTwo);
                    prize = sb.toString();
                    break;
                }
            }
        }

        if (prize.length() > 0) {
            result.dirty = true;
            result.values = prize;
            result.previousStates = "※中獎";
            result.results = bonusNorOther;
            return result;
        }

        // No prize - check date range
        result.dirty = false;
        // No tier matched, so the period key decides the message. With yearMonthOne 11304 and
        // yearMonthTwo 11302, key 11301 reports expired, 11306 reports not yet drawn, and 11302 or
        // 11303 reports no win.
        try {
            // A key containing the text null, a non-numeric key or non-numeric period labels throw
            // NumberFormatException and land in the catch with the no-month label, the same label
            // a key of 0 gets.
            int invMonth = Integer.parseInt(checker.rawData + checker.json);
            if (invMonth != 0) {
                int y1 = Integer.parseInt(yearMonthOne);
                int y2 = Integer.parseInt(yearMonthTwo);
                if (invMonth < y2) {
                    result.values = "對獎時間已過期";
                    result.previousStates = "已過期";
                } else if (invMonth > y1) {
                    result.values = "尚未開獎";
                    result.previousStates = "未開獎";
                } else {
                    result.values = "沒中";
                    result.previousStates = "未中獎";
                }
            } else {
                result.values = "偵測不到發票日期";
                result.previousStates = "無月份";
            }
        } catch (Exception e) {
            result.values = "偵測不到發票日期";
            result.previousStates = "無月份";
        }

        return result;
    }

    /**
     * Returns true only for the uppercase ASCII letters A to Z; lowercase letters, digits and all
     * other characters give false.
     */
    public static boolean isLetter(char c) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        boolean found = false;
        for (int i = 0; i < letters.length(); i++) {
            if (c == letters.charAt(i)) found = true;
        }
        return found;
    }

    /**
     * Accepts only 7-character text, with characters 3 and 4 as the month and 5 and 6 as the day.
     * It returns true only for the last day of an even month: 02 with 28 or 29, 04 or 06 with 30,
     * and 08, 10 or 12 with 31. So 1130229 and 1131231 give true, and 1130131 gives false. Null
     * input throws inside the try and returns false.
     */
    public static boolean isValidDate(String dateStr) {
        try {
            if (dateStr.length() == 7) {
                String mm = dateStr.substring(3, 5);
                String dd = dateStr.substring(5, 7);
                if (mm.endsWith("02") && dd.equals("28")) return true;
                if (mm.endsWith("02") && dd.equals("29")) return true;
                if (mm.endsWith("04") && dd.equals("30")) return true;
                if (mm.endsWith("06") && dd.equals("30")) return true;
                if (mm.endsWith("08") && dd.equals("31")) return true;
                if (mm.endsWith("10") && dd.equals("31")) return true;
                if (mm.endsWith("12") && dd.equals("31")) return true;
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads the nine prize texts that checkPrize copies into its results and resets the two layout
     * size constants; it leaves the winning-number lists unchanged.
     */
    public static void loadBonusStrings(Context context) {
        bonusSupText = context.getResources().getString(R.string.bonus_sup);
        bonusSpeText = context.getResources().getString(R.string.bonus_spe);
        bonusNorOne = context.getResources().getString(R.string.bonus_nor_1);
        bonusNorTwo = context.getResources().getString(R.string.bonus_nor_2);
        bonusNorThree = context.getResources().getString(R.string.bonus_nor_3);
        bonusNorFour = context.getResources().getString(R.string.bonus_nor_4);
        bonusNorFive = context.getResources().getString(R.string.bonus_nor_5);
        bonusNorSix = context.getResources().getString(R.string.bonus_nor_6);
        bonusNorOther = context.getResources().getString(R.string.bonus_nor_o);
        Time now = new Time();
        now.setToNow();
        matchParent = -1;
        wrapContent = -2;
    }

    /**
     * Reads screenHeightPixels and screenWidthPixels, which initApp sets just before calling this
     * method. With both still zero, the else branch runs and both cm fields become 0.0.
     */
    public static void initScreenMetrics(Context context) {
        matchParent = -1;
        wrapContent = -2;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // xdpi and ydpi are physical dots per inch, so pixels over dpi gives inches, and times
        // 2.54 gives centimetres; 1080 pixels at 420 dpi gives about 6.53.
        screenWidthInches = dm.widthPixels / dm.xdpi * 2.54;
        screenHeightInches = dm.heightPixels / dm.ydpi * 2.54;
        context.getResources().getDimension(R.dimen.topMenuHeight);
        // Displays taller than 800 pixels get a fixed title size of 14; others read it from the
        // topTxt1 dimension, truncated to int. The body size is 11 in both cases.
        if (screenHeightPixels > 800) {
            titleTextSize = 14;
            bodyTextSize = 11;
            screenWidthCm = screenHeightPixels / 10.0;
            screenHeightCm = screenWidthPixels / 3.3;
        } else {
            titleTextSize = (int) context.getResources().getDimension(R.dimen.topTxt1);
            bodyTextSize = 11;
            screenWidthCm = screenHeightPixels / 9.0;
            screenHeightCm = screenWidthPixels / 3.3;
        }
        // Edit text size scales with physical width: 6.53 × 4.8 gives 31, and the small size, 31 ×
        // 0.7 = 21.7, truncates to 21.
        editTextSize = (int) (screenWidthInches * 4.8);
        editTextSizeSmall = (int) (editTextSize * 0.7);
        // From SDK 33 on, dimension resources replace both edit sizes, so the width-based values
        // apply only to older systems.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            editTextSize = (int) context.getResources().getDimension(R.dimen.txt_edt_size);
            editTextSizeSmall = (int) context.getResources().getDimension(R.dimen.txt_edt_size_4);
        }
    }

    /**
     * Expects four @-separated parts: the data version, period one, period two and the latest app
     * version. Each period part holds seven #-separated fields: the prize title, the
     * comma-separated super, special, normal and other numbers, the start and end claim dates
     * joined by a comma, and the year-month label.
     */
    public static boolean parseSyncData(String data) {
        try {
            // Fields are assigned as they are parsed, so text with a missing later part throws
            // after earlier fields have already been replaced, and the method returns false with
            // that mix of new and old values in place.
            String[] dbAll = data.split("@");
            dbVersion = dbAll[0];
            String[] dbOne = dbAll[1].split("#");
            prizeTextOne = dbOne[0];
            // split keeps each entry as text with any leading zeros, and checkPrize compares
            // entries as strings, so 00012345 matches only 00012345.
            supOneNumbers = dbOne[1].split(",");
            speOneNumbers = dbOne[2].split(",");
            norOneNumbers = dbOne[3].split(",");
            norOtherOneNumbers = dbOne[4].split(",");
            String[] dateOne = dbOne[5].split(",");
            dateStartOne = dateOne[0];
            dateEndOne = dateOne[1];
            yearMonthOne = dbOne[6];

            String[] dbTwo = dbAll[2].split("#");
            prizeTextTwo = dbTwo[0];
            supTwoNumbers = dbTwo[1].split(",");
            speTwoNumbers = dbTwo[2].split(",");
            norTwoNumbers = dbTwo[3].split(",");
            norOtherTwoNumbers = dbTwo[4].split(",");
            String[] dateTwo = dbTwo[5].split(",");
            dateStartTwo = dateTwo[0];
            dateEndTwo = dateTwo[1];
            // Only the first five characters of period two's label are kept, while period one's
            // label is used whole; a label shorter than five characters throws here and the method
            // returns false.
            yearMonthTwo = dbTwo[6].substring(0, 5);

            latestVersion = dbAll[3];
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds today's date in dash and slash forms, the first day of this month and of the previous
     * month, and a full timestamp, all from android.text.format.Time, whose month field counts
     * from 0.
     */
    public static void initDates() {
        Time today = new Time();
        today.setToNow();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The full timestamp comes from SimpleDateFormat with the default locale and time zone,
        // while the other strings come from the Time fields.
        String fullTimestamp = sdf.format(new Date());

        int month = today.month;
        // month is 0-based, so a value of 9 or more means October onward and needs no padding;
        // March, stored as 2, becomes 03.
        String monthStr = month >= 9
                ? String.valueOf(month + 1)
                : "0" + (month + 1);

        int day = today.monthDay;
        String dayStr = day >= 10
                ? ConcatHelper.prefixNumber(day, "")
                : ConcatHelper.prefixNumber(day, "0");

        // Because month is 0-based, its raw value is already the previous month's 1-based number:
        // in March it is 2, which is passed with the 0 prefix argument. In January it is 0, so the
        // year drops by one and the month becomes 12.
        int prevMonthVal = today.month;
        int prevYear = today.year;
        String prevYearStr;
        String prevMonthStr;
        if (prevMonthVal >= 1) {
            prevYearStr = String.valueOf(prevYear);
            int prevMonth = today.month;
            // The cut-off here is 10 rather than 9 because prevMonth already holds a 1-based month
            // number.
            prevMonthStr = prevMonth >= 10
                    ? ConcatHelper.prefixNumber(prevMonth, "")
                    : ConcatHelper.prefixNumber(prevMonth, "0");
        } else {
            prevYearStr = String.valueOf(prevYear - 1);
            prevMonthStr = "12";
        }

        todayDate = today.year + "-" + monthStr + "-" + dayStr;
        currentTimestamp = fullTimestamp;
        todaySlashDate = today.year + "/" + monthStr + "/" + dayStr;
        monthStartDate = today.year + "/" + monthStr + "/01";
        // Yields the previous month's first day in the same year/MM/01 form as monthStartDate,
        // using the possibly decremented year.
        prevMonthStartDate = ConcatHelper.concat4(prevYearStr, "/", prevMonthStr, "/01");
    }

    /**
     * Rebuilds aboutText on every call from the current static fields and the user_count
     * preference. Values set after initApp, such as latestVersion from a sync, appear the next
     * time this method runs.
     */
    public final void loadVersionInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        prefs.edit();
        // user_count defaults to 0 when it is absent; the value is kept in the instance field and
        // printed as the last line of the about text.
        userCount = prefs.getInt("user_count", 0);
        prefs.getInt("user_count_e_invoice_list", 0);

        aboutText = "\n軟體版本:" + versionName;
        aboutText += ("\n最新版本:" + latestVersion);
        aboutText += ("\n資料庫版本:" + dbVersion);
        StringBuilder sb = new StringBuilder();
        aboutText = ConcatHelper.concatWith(aboutText,
                "\n統一發票對獎網\nhttps://invoice.example\nsample旅遊筆本\nhttps://travel.example\n程式設計:Sample Dev", sb);
        sb = new StringBuilder();
        aboutText = ConcatHelper.concatWith(aboutText, "\nservice@travel.example", sb);
        aboutText += ("\n對獎年月:" + yearMonthOne + "|" + yearMonthTwo);
        aboutText += ("\n手機SDk:" + sdkVersion);
        aboutText += ("\n機型:" + deviceModel);
        // These labels say cm and print the centimetre values initScreenMetrics stores. During the
        // first initApp call they are still 0.0, because initApp calls initScreenMetrics after
        // this method.
        aboutText += ("\nh:" + screenHeightPixels + "(" + screenHeightInches + "cm) w:" + screenWidthPixels + "(" + screenWidthInches + "cm)");
        sb = new StringBuilder().append(aboutText).append("\n").append(screenHeightDp).append(" dp * ");
        aboutText = ConcatHelper.concatNumber(screenWidthDp, "dp", sb);
        aboutText += ("\ncount:" + userCount);
    }

    /**
     * Refreshes aboutText, then compares key with fixed strings spread over several if-chains. The
     * keys are all different, so at most one action runs, and an unknown key only refreshes
     * aboutText. Each action starts an activity, shows a dialog or changes static state.
     */
    public final void handleMenuAction(Context context, String key) {
        appContext = context;
        loadVersionInfo(context);
        // Sharing is skipped only when an invoice_2 screen on SDK 28 or lower lacks write
        // permission. The request uses code 100, and its result goes to that activity's permission
        // callback. Any exception while checking counts as granted.
        if (key.equals("share")) {
            boolean hasPermission = true;
            try {
                if (context instanceof invoice_2) {
                    invoice_2 act = (invoice_2) context;
                    if (android.os.Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(act, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                act,
                                new String[]{
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE"
                                },
                                100
                        );
                        hasPermission = false;
                    }
                } else if (context instanceof webview) {
                    // For a webview screen, its own checkStoragePermission decides; any other
                    // context shares without a check.
                    webview wv = (webview) context;
                    hasPermission = wv.checkStoragePermission();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasPermission = true;
            }
            if (hasPermission) {
                Toast.makeText(context, "開始分享統一發票中獎號碼!", Toast.LENGTH_LONG).show();
                CallbackHolder cb = new CallbackHolder(context, 14);
                cb.prepare();
                cb.execute("41007");
            }
        } else if (key.equals("about")) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setTitle("發票小幫手");
            ab.setMessage(aboutText);
            try {
                // A null versionName throws here and is swallowed, so the update button is simply
                // left out.
                if (!versionName.equals(latestVersion)) {
                    ab.setPositiveButton("前往更新", new RatingClickListener(context, 3));
                }
            } catch (Exception e) { }
            ab.setNegativeButton("確定", new DismissClickListener(20));
            try { ab.show(); } catch (Exception e) { }
        }
        // A new if-chain starts here, so a share or about key is also tested against these keys
        // and matches none of them.
        if (key.equals("setup")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            intent.setClass(context, preferences.class);
            context.startActivity(intent);
        } else if (key.equals("feedback")) {
            String subject = "發票小幫手 建議與反映 版本:" + versionName;
            String body = BuilderUtils.builderOf("手機:" + Build.MODEL, "\t系統:").append(android.os.Build.VERSION.SDK_INT).toString()
                    .concat("\n請寫下您的建議或錯誤反映後按右上傳送郵件\n\n");
            Toast.makeText(context, "建議與回報", Toast.LENGTH_SHORT).show();
            // Subject and body are URI-encoded so the Chinese text, tabs and newlines survive in
            // the mailto URI. ACTION_SENDTO with a mailto URI targets mail apps, and when none is
            // installed the ActivityNotFoundException leads to a failure toast.
            String uriStr = "mailto:service@travel.example"
                    + "?subject=" + Uri.encode(subject)
                    + "&body=" + Uri.encode(body);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse(uriStr));
            try {
                context.startActivity(sendIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "傳送失敗", Toast.LENGTH_LONG).show();
            }
        } else if (key.equals("member")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            intent.setClass(context, member.class);
            context.startActivity(intent);
        } else if (key.equals("adremove")) {
            // adRemoved is set before hiding, so it stays true even if hiding fails. A null adView
            // first shows a null toast; then setVisibility throws, and the catch adds the failure
            // toast.
            adRemoved = true;
            if (adView == null) {
                Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
            }
            try {
                adView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "關閉失敗!", Toast.LENGTH_SHORT).show();
            }
        } else if (key.equals("scrapbook")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            intent.setClass(context, txt_show.class);
            context.startActivity(intent);
        } else if (key.equals("carrier")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            intent.setClass(context, carrier.class);
            context.startActivity(intent);
        }
        if (key.equals("update")) {
            new WinningNumbersDownloader(context).checkUpdate(10);
        }
        // Only builds the confirmation dialog; the copy from the app's invoice.db to the folder
        // named by the my_dir resource runs in FileCopyListener when the user taps yes.
        if (key.equals("dbBackup")) {
            String srcPath = context.getDatabasePath("invoice.db").getPath();
            String destPath = context.getString(R.string.my_dir) + "/invoice.db";
            String msg = ConcatHelper.concat4("將", srcPath, "複製於", destPath);
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setTitle("資料庫備份").create();
            ab.setMessage(msg).setPositiveButton("是", new FileCopyListener(srcPath, destPath))
                    .setNegativeButton("否", new DismissClickListener(21));
            try { ab.show(); } catch (Exception e) { e.printStackTrace(); }
        } else if (key.equals("googlePlay")) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=invoice.cof.tw");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (key.equals("law")) {
            String lawMsg = context.getResources().getString(R.string.law_msg);
            AppHelper.appContext = context;
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setTitle("服務條款").create();
            ab.setMessage(lawMsg).setPositiveButton("關閉", new DismissClickListener(17));
            try { ab.show(); } catch (Exception e) { e.printStackTrace(); }
        } else if (key.equals("facebook")) {
            try {
                context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                String pageUrl = "fb://page/" + context.getString(R.string.facebook_bluezz_id);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
            } catch (Exception e) {
                String url = context.getString(R.string.facebook_bluezz_url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                e.printStackTrace();
            }
        } else if (key.equals("mobileSetup")) {
            Intent intent = new Intent();
            // Opens the system app-details settings screen for this package, where the user can
            // manage its permissions.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri pkgUri = Uri.fromParts("package", "invoice.cof.tw", null);
            intent.setData(pkgUri);
            context.startActivity(intent);
        } else if (key.equals("other")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The page URL carries versionName as its ver parameter, so the page receives the
            // running app version.
            bundle.putString("url", "https://travel.example/other.php?ver=" + versionName);
            intent.putExtras(bundle);
            intent.setClass(context, webview.class);
            context.startActivity(intent);
        }
    }

    /**
     * Order matters: pixel sizes are set before initScreenMetrics reads them. If the package
     * lookup fails, versionName keeps its previous value, which may be null.
     */
    public final void initApp(Context context) {
        appContext = context;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidthPixels = dm.widthPixels;
        screenHeightPixels = dm.heightPixels;
        screenWidthDp = (int) (screenWidthPixels / appContext.getResources().getDisplayMetrics().density);
        screenHeightDp = (int) (screenHeightPixels / appContext.getResources().getDisplayMetrics().density);

        deviceModel = Build.MODEL;
        sdkVersion = Build.VERSION.SDK_INT;

        try {
            android.content.pm.PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) { }

        // loadVersionInfo runs before initScreenMetrics, loadBonusStrings and initDates, so the
        // aboutText built here lacks their values until handleMenuAction rebuilds it.
        loadVersionInfo(context);
        initScreenMetrics(context);

        // The fresh UUID is only the default: a stored UUID_Value takes its place, and commit
        // writes the value back before returning, so the first launch persists its UUID and later
        // launches reuse it.
        uuidValue = UUID.randomUUID().toString();
        SharedPreferences prefs = context.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        uuidValue = prefs.getString("UUID_Value", uuidValue);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("UUID_Value", uuidValue);
        edit.commit();
        deviceId = uuidValue;

        loadBonusStrings(context);
        initDates();
    }
}
