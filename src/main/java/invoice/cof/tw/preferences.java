/*
 * Settings screen backed by the SharedPreferences file invoice.cof.tw_preferences. onCreate checks
 * one radio button in each of five groups from stored values, and only then attaches a
 * PreferenceRadioListener with indices 0 to 4. It labels the clean button with a stored input
 * count and wires home and more to PreferenceClickListener indices 1 and 2. When bg_style is "2"
 * it applies a dark background. Unless ads are removed it adds a banner whose pause, resume and
 * destroy follow the activity. Back and a missing versionName both lead to invoice_2.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

import unnamed.FileSaver;
import unnamed.InvoiceApp;
import unnamed.PreferenceAdListener;
import unnamed.PreferenceClickListener;
import unnamed.PreferenceRadioListener;

public class preferences extends Activity {

    public View rootView;

    public preferences self;

    /**
     * onCreate sets this to a new InvoiceApp and runs initApp(self) on it before any layout work.
     * Each onResume replaces it with another new instance.
     */
    public InvoiceApp settings;
    public FileSaver helper;

    public String[] voiceChoices;
    public String[] formatChoices;

    public Button cleanButton;

    public LinearLayout topLayout;

    public Button homeButton;
    public Button moreButton;

    public AdView adView;
    public LinearLayout adContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;

        settings = new InvoiceApp();

        helper = new FileSaver(self);

        settings.initApp(self);

        final LayoutInflater inflater = LayoutInflater.from(self);

        // The view is inflated with no parent and then made the content view, so findViewById on
        // the activity and on rootView search the same tree. The activity lookups must stay after
        // setContentView.
        rootView = inflater.inflate(R.layout.preferences, null);

        setContentView(rootView);

        LinearLayout layoutAll = rootView.findViewById(R.id.lay_all);

        topLayout = rootView.findViewById(R.id.lay_top_all);
        LinearLayout layoutTop = rootView.findViewById(R.id.lay_top);

        adContainer = rootView.findViewById(R.id.lay_ad);

        cleanButton = findViewById(R.id.btn_invoice_clean);

        RadioGroup rdgOrderVoice = findViewById(R.id.rdg_order_voice);
        RadioButton rbtOrderVoice1 = rootView.findViewById(R.id.order_voice_1);
        RadioButton rbtOrderVoice2 = rootView.findViewById(R.id.order_voice_2);

        RadioGroup rdgEInvoiceOldVer = findViewById(R.id.rdg_e_invoice_old_ver);
        RadioButton rbtEInvoiceOldVerOff = rootView.findViewById(R.id.e_invoice_old_ver_off);
        RadioButton rbtEInvoiceOldVerOn = rootView.findViewById(R.id.e_invoice_old_ver_on);

        RadioGroup rdgInvoiceFormat = findViewById(R.id.rdg_invoice_format);
        RadioButton rbtInvoiceFormat1 = rootView.findViewById(R.id.invoice_format_1);
        RadioButton rbtInvoiceFormat2 = rootView.findViewById(R.id.invoice_format_2);

        RadioGroup rdgInvoiceBtnVoice = findViewById(R.id.rdg_invoice_btn_voice);
        RadioButton rbtInvoiceBtnVoice1 = rootView.findViewById(R.id.invoice_btn_voice_1);
        RadioButton rbtInvoiceBtnVoice2 = rootView.findViewById(R.id.invoice_btn_voice_2);
        RadioButton rbtInvoiceBtnVoice3 = rootView.findViewById(R.id.invoice_btn_voice_3);

        RadioGroup rdgIsCodeShow = findViewById(R.id.rdg_is_code_show);
        RadioButton rbtIsCodeShow1 = rootView.findViewById(R.id.code_show_1);
        RadioButton rbtIsCodeShow2 = rootView.findViewById(R.id.code_show_2);

        final String PREFS_NAME = "invoice.cof.tw_preferences";
        // This local SharedPreferences shadows the InvoiceApp field of the same name. The
        // getString calls below read preferences, while this.settings is only null-checked.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        Objects.requireNonNull(this.settings);
        // Only the exact value "off", which is also the default, checks the off button, and any
        // other stored text checks on.
        String eInvoiceOldVer =
                settings.getString("e_invoice_old_ver", "off");
        if (eInvoiceOldVer.equals("off")) {
            rbtEInvoiceOldVerOff.setChecked(true);
        } else {
            rbtEInvoiceOldVerOn.setChecked(true);
        }
        // Attached after setChecked, so restoring the stored state does not trigger the listener.
        rdgEInvoiceOldVer.setOnCheckedChangeListener(
                new PreferenceRadioListener(this, 0));

        // Read through helper.sharedPreferences rather than the local preferences object. A
        // missing key gives 0, so the button reads 0 followed by the reset label.
        int invoiceInputCount =
                helper.sharedPreferences.getInt("invoice_input_count", 0);

        cleanButton.setText(invoiceInputCount + "歸0");

        cleanButton.setOnClickListener(new PreferenceClickListener(
                this, 0));

        Objects.requireNonNull(this.settings);
        String orderVoice =
                settings.getString("order_voice", "1");
        if (orderVoice.equals("1")) {
            rbtOrderVoice1.setChecked(true);
        } else {
            rbtOrderVoice2.setChecked(true);
        }

        Objects.requireNonNull(this.settings);
        String invoiceFormat =
                settings.getString("invoice_format", "1");
        if (invoiceFormat.equals("1")) {
            rbtInvoiceFormat1.setChecked(true);
        } else {
            rbtInvoiceFormat2.setChecked(true);
        }

        Objects.requireNonNull(this.settings);
        // The default is "3", and a stored value other than 1, 2 or 3 leaves no button in this
        // group checked.
        String invoiceBtnVoice =
                settings.getString("invoice_btn_voice", "3");
        if (invoiceBtnVoice.equals("1")) {
            rbtInvoiceBtnVoice1.setChecked(true);
        } else if (invoiceBtnVoice.equals("2")) {
            rbtInvoiceBtnVoice2.setChecked(true);
        } else if (invoiceBtnVoice.equals("3")) {
            rbtInvoiceBtnVoice3.setChecked(true);
        }

        // These three listeners are attached only after all their groups have been set from
        // storage, for the same reason as the first one.
        rdgOrderVoice.setOnCheckedChangeListener(
                new PreferenceRadioListener(this, 1));

        rdgInvoiceFormat.setOnCheckedChangeListener(
                new PreferenceRadioListener(this, 2));

        rdgInvoiceBtnVoice.setOnCheckedChangeListener(
                new PreferenceRadioListener(this, 3));

        Objects.requireNonNull(this.settings);
        // The default is "2", and only "1" checks the first button.
        String isCodeShow =
                settings.getString("is_code_show", "2");

        if (isCodeShow.equals("1")) {
            rbtIsCodeShow1.setChecked(true);
        } else {
            rbtIsCodeShow2.setChecked(true);
        }

        rdgIsCodeShow.setOnCheckedChangeListener(
                new PreferenceRadioListener(this, 4));

        homeButton = rootView.findViewById(R.id.btn_home);
        moreButton = rootView.findViewById(R.id.btn_more);

        homeButton.setOnClickListener(new PreferenceClickListener(
                this, 1));

        moreButton.setOnClickListener(new PreferenceClickListener(
                this, 2));

        SharedPreferences settings2 = self.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings2.edit();

        // The default is empty, so only a stored "2" applies the black theme and paints topLayout
        // black, and anything else keeps the layout's own look.
        String sStyle = settings2.getString("bg_style", "");
        if (sStyle.equals("2")) {
            super.setTheme(R.style.myTheme_black);

            topLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }

        // ADMOB
        boolean adRemoved = InvoiceApp.adRemoved;

        // adRemoved is read once here. When it is true, no AdView exists and the ad container
        // stays empty.
        if (!adRemoved) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_id_ba_preferences));
            // Orientation is judged from InvoiceApp's stored pixel sizes. 1080 wide by 1920 high
            // is portrait and gets SMART_BANNER, while 1920 by 1080 or a square gets BANNER.
            int screenHeight = InvoiceApp.screenHeightPixels;
            int screenWidth = InvoiceApp.screenWidthPixels;
            if (screenHeight > screenWidth) {
                adView.setAdSize(AdSize.SMART_BANNER);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }

            AdRequest adRequest =
                    new AdRequest.Builder().build();

            adView.loadAd(adRequest);

            adContainer.addView(adView);

            adView.setAdListener(new PreferenceAdListener(this));
        }
    }

    @Override
    public final void onDestroy() {
        // adView is only created when ads are not removed, so it may be null here and in onPause
        // and onResume.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens invoice_2 and closes this screen. Returning true keeps the default back
        // handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setClass(self, invoice_2.class);
            startActivity(i);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        // Records this screen's name in the static InvoiceApp.deviceName each time it pauses.
        InvoiceApp.deviceName = "preferences";

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // finish() does not return, so the rest of onResume still runs after it.
        if (InvoiceApp.dataLoaded) finish();

        settings = new InvoiceApp();

        // A null versionName opens invoice_2 on top without closing this screen.
        if (InvoiceApp.versionName == null) {
            Intent i = new Intent();
            i.setClass(this, invoice_2.class);
            startActivity(i);
        }

    }
}
