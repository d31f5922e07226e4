/*
 * Scans e-invoice barcodes with CameraX, checks each decoded invoice for a prize, saves or updates
 * it in the invoice table, and lists the invoices saved for the current period. onCreate inflates
 * the binding, appends the camera frame, result line and list to the layout, starts the camera
 * once CAMERA permission is held, and loads the list. startCamera binds a preview and an
 * ImageAnalysis that runs on cameraExecutor. Decoded text comes back through onBarcode, which
 * passes it to handleCode on the UI thread; handleCode writes the row and calls reloadList. The
 * SurfaceHolder callback and the preview's surface provider share surfaceReady and pendingSurface,
 * so a surface request is answered whichever side is ready first.
 */
package invoice.cof.tw.kotlin

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SimpleCursorAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.mlkit.vision.barcode.BarcodeScanning
import invoice.cof.tw.R
import stubs.camera.StandInCamera
import unnamed.BarcodeBoxView
import unnamed.BarcodeImageAnalyzer
import unnamed.BarcodeScaleFactors
import unnamed.EInvoiceKotlinDialogListener
import unnamed.EInvoiceMenuFragment
import unnamed.InvoiceActivity
import unnamed.InvoiceApp
import unnamed.InvoiceDbHelper
import unnamed.InvoiceUtils
import unnamed.ViewDimension
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Views of R.layout.activity_e_invoice_kotlin: inputText holds the invoice number, codeText its two letters. */
class EInvoiceKotlinBinding(@JvmField val root: View, @JvmField val inputText: EditText, @JvmField val codeText: EditText) {
    companion object {
        /**
         * Inflates without a parent, so the root gets no layout params from a container; the !!
         * calls throw if the layout lacks input_text or code_text.
         */
        fun inflate(inflater: LayoutInflater): EInvoiceKotlinBinding {
            val root = inflater.inflate(R.layout.activity_e_invoice_kotlin, null)
            return EInvoiceKotlinBinding(root, root.findViewById<EditText>(R.id.input_text)!!, root.findViewById<EditText>(R.id.code_text)!!)
        }
    }
}

/** E-invoice scanner screen: CameraX + barcode analyzer, checks the prize, saves to table `invoice` and lists this period. */
class e_invoiceKotlin : FragmentActivity() {
    companion object {
        /**
         * Request code used when onCreate asks for CAMERA permission.
         */
        @JvmField
        var requestCode = 10

        @JvmField
        var initState = 0
    }

    @JvmField
    var context: Context? = null

    @JvmField
    var binding: EInvoiceKotlinBinding? = null

    /**
     * Period key in the form of the year_month column: the ROC year followed by the month as
     * InvoiceUtils.padToEvenTwoDigits returns it. reloadList rebuilds it from rocYear and month;
     * handleCode and a list tap overwrite it.
     */
    @JvmField
    var yearMonth: String = ""

    @JvmField
    var datePicker: DatePicker? = null

    /**
     * Year in the Republic of China calendar, which is the Gregorian year minus 1911.
     */
    @JvmField
    var rocYear = 0

    @JvmField
    var month = 0

    @JvmField
    var invoices: InvoiceActivity? = null

    @JvmField
    var barcodeBoxView: BarcodeBoxView? = null

    /**
     * Last barcode text passed to handleCode. Only an immediate repeat is skipped, so the sequence
     * A, B, A handles A twice.
     */
    var lastCode: String? = null
    var listView: ListView? = null
    var resultText: TextView? = null
    var surfaceView: SurfaceView? = null
    /**
     * Set while the SurfaceView's surface exists. A preview request that arrives earlier is parked
     * in pendingSurface and answered in surfaceCreated.
     */
    var surfaceReady = false
    var pendingSurface: SurfaceRequest? = null
    val scaleFactors = BarcodeScaleFactors()
    val previewHeight = ViewDimension()
    val previewWidth = ViewDimension()
    var cameraExecutor: ExecutorService? = null

    fun requireBinding(): EInvoiceKotlinBinding = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        binding = EInvoiceKotlinBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)
        invoices = InvoiceActivity()
        requireBinding().codeText.hint = "字軌"
        requireBinding().codeText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

        val c = Calendar.getInstance()
        // Converts to the ROC year: a Gregorian year of 2000 gives 89.
        rocYear = c.get(Calendar.YEAR) - 1911
        month = c.get(Calendar.MONTH) + 1
        yearMonth = rocYear.toString() + InvoiceUtils.padToEvenTwoDigits(month.toString())

        // Camera preview with the barcode box on top, then the result line and this period's list.
        val content = requireBinding().inputText.parent as LinearLayout
        val cameraFrame = FrameLayout(this)
        val sv = SurfaceView(this)
        surfaceView = sv
        cameraFrame.addView(sv, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val box = BarcodeBoxView(this)
        barcodeBoxView = box
        cameraFrame.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The preview frame and the list each take a third of the screen height, for example 800
        // px on a 2400 px display.
        content.addView(cameraFrame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 3))
        val msg = TextView(this)
        msg.text = "對獎結果:"
        resultText = msg
        content.addView(msg)
        val list = ListView(this)
        listView = list
        content.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 3))
        sv.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                pendingSurface?.provideSurface(holder.surface, ContextCompat.getMainExecutor(this@e_invoiceKotlin)) { }
                // Cleared so that the parked request is answered only once.
                pendingSurface = null
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                previewHeight.value = height.toFloat()
                previewWidth.value = width.toFloat()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceReady = false
            }
        })

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame_top, EInvoiceMenuFragment.newInstance("e_invoiceKotlin"), "f1")
        transaction.commit()

        // Created before startCamera, because both the analysis and the failure path dereference
        // it.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Without permission, the camera starts from onRequestPermissionsResult instead; the list
        // loads either way.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)
        } else {
            startCamera()
        }
        reloadList()
    }

    fun startCamera() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val analyzer = BarcodeImageAnalyzer(scaleFactors, previewHeight, previewWidth, this, BarcodeScanning.getClient())
        try {
            val future = ProcessCameraProvider.getInstance(this)
            future.addListener({
                try {
                    // The listener runs only after the future completes, so get() does not wait
                    // here. If the provider could not be obtained, get() throws and the error goes
                    // to cameraFailed.
                    val provider = future.get()
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider { request ->
                        if (surfaceReady) {
                            request.provideSurface(surfaceView!!.holder.surface, ContextCompat.getMainExecutor(this)) { }
                        } else {
                            pendingSurface = request
                        }
                    }
                    // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy instead
                    // of queueing them.
                    val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                    analysis.setAnalyzer(cameraExecutor!!, analyzer)
                    // Unbinding first keeps a repeated startCamera from binding a second set of
                    // use cases.
                    provider.unbindAll()
                    provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                } catch (e: Exception) {
                    cameraFailed(e, analyzer)
                }
            }, ContextCompat.getMainExecutor(this))
        } catch (e: Exception) {
            // Catches failures of getInstance itself; the inner catch covers getting the provider
            // and binding.
            cameraFailed(e, analyzer)
        }
    }

    /** No CameraX camera opens (as under Robolectric): the analyzer gets its frames from the camera stand-in. */
    fun cameraFailed(e: Exception, analyzer: BarcodeImageAnalyzer) {
        Log.w("e_invoiceKotlin", "camera: $e")
        Toast.makeText(this, "相機啟動失敗!", Toast.LENGTH_SHORT).show()
        StandInCamera.bind(this, cameraExecutor!!, analyzer)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is cancelled, counts as denial. Index 0 is the only
        // permission asked for.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.need_camera_permission))
            dialog.setPositiveButton("設定", EInvoiceKotlinDialogListener(this, 0))
            dialog.setNegativeButton(getString(R.string.cancel), null)
            // Skipped while the activity is finishing, where a shown dialog would outlive the
            // activity's window.
            if (!isFinishing) {
                dialog.show()
            }
        }
    }

    /** A decoded barcode from the analyzer; a repeat of the last code is ignored. */
    fun onBarcode(text: String) {
        // The analyzer calls in from cameraExecutor. Switching to the UI thread keeps lastCode and
        // the views on one thread.
        runOnUiThread {
            if (text != lastCode) {
                lastCode = text
                handleCode(text)
            }
        }
    }

    fun handleCode(text: String) {
        // The right-hand QR code ("**" item list) carries no invoice number.
        if (text.startsWith("**")) {
            return
        }
        // term2 holds the letters and numbers1 the number. An empty number passes the digit check,
        // because all() is true for an empty string.
        val parsed = InvoiceApp.parseInvoiceNumber(text)
        val letters = parsed.term2
        val number = parsed.numbers1 as String?
        if (letters == null || number == null || !number.all { it.isDigit() }) {
            Toast.makeText(this, "格式錯誤!請重新掃瞄", Toast.LENGTH_SHORT).show()
            return
        }
        // Without both period parts, the invoice is filed under "00000" and rocYear and month stay
        // unchanged, so reloadList still shows the earlier period.
        val hasPeriod = parsed.rawData != null && parsed.json != null
        val yearMonth = if (hasPeriod) parsed.rawData + InvoiceUtils.padToEvenTwoDigits(parsed.json) else "00000"
        if (hasPeriod) {
            rocYear = Integer.parseInt(parsed.rawData)
            month = Integer.parseInt(parsed.json)
        }
        // The prize check re-parses the rebuilt string of period, letters and number: the period
        // key followed by, for example, AB12345678.
        val state = InvoiceApp.checkPrize(InvoiceApp.parseInvoiceNumber(yearMonth + letters + number))
        requireBinding().codeText.setText(letters)
        requireBinding().inputText.setText(number)
        this.yearMonth = yearMonth

        // Runs before todayDate is read for sys_date.
        InvoiceApp.initDates()
        val helper = InvoiceDbHelper(this, "invoice")
        val db = helper.readableDatabase
        val cv = ContentValues()
        // Letters are stored upper-cased, while the field shows them as scanned.
        cv.put("abc", letters.uppercase())
        cv.put("qr_content", text)
        cv.put("state", state.previousStates as String?)
        cv.put("state_msg", state.values as String?)
        cv.put("sys_date", InvoiceApp.todayDate)
        if (parsed.numbers2 != null) {
            cv.put("shop_date", parsed.numbers2 as String?)
        }
        var money = 0
        try {
            // The amount is hexadecimal: "0000012C" gives 300. A failed parse or a zero leaves
            // shop_money out, so an update keeps the stored amount.
            money = Integer.parseInt(parsed.prizeTypes2 as String?, 16)
        } catch (e: Exception) {
        }
        if (money != 0) {
            cv.put("shop_money", money)
        }
        // An invoice is matched by period and number only; the letters are not part of the match.
        val cursor = db.rawQuery("select _id from invoice where year_month = ? and num = ?", arrayOf(yearMonth, number))
        val saved = cursor.count > 0
        cursor.close()
        var message: String
        if (saved) {
            // Only the columns in cv change; year_month, num and rand_num keep their first values.
            db.update("invoice", cv, "year_month = ? and num = ?", arrayOf(yearMonth, number))
            message = "號碼已儲存過!"
        } else {
            cv.put("year_month", yearMonth)
            cv.put("num", number)
            cv.put("rand_num", parsed.prizeTypes1 as String?)
            db.insert("invoice", null, cv)
            message = "儲存成功!"
        }
        db.close()
        helper.close()

        resultText!!.text = "對獎結果》" + letters + number + " " + state.values
        // dirty marks a winning result, which also gets a dialog.
        if (state.dirty) {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle("恭喜中獎").setMessage(state.values as String?)
            dialog.setNeutralButton("地圖", EInvoiceKotlinDialogListener(this, 1))
            dialog.setPositiveButton("確定", null)
            if (!isFinishing) {
                dialog.show()
            }
        }
        Toast.makeText(this, letters + number + "\n" + state.values + "\n" + message, Toast.LENGTH_SHORT).show()
        // A code without a purchase date asks for one. The dialog does not block, so reloadList
        // below runs while it is open.
        if (parsed.numbers2 == null) {
            askShopDate()
        }
        // Runs last so that the list includes this row. It also resets yearMonth from rocYear and
        // month.
        reloadList()
    }

    /** The code carries no purchase date: let the user pick it; saving sets shop_date and the period. */
    fun askShopDate() {
        val picker = DatePicker(this)
        // Kept in a field so that the chosen date can still be read after this method returns.
        datePicker = picker
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("請選擇消費日期").setView(picker)
        dialog.setPositiveButton("儲存", EInvoiceKotlinDialogListener(this, 2))
        dialog.setNegativeButton("取消", null)
        if (!isFinishing) {
            dialog.show()
        }
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /** Lists the saved invoices of the period rocYear/month (kept in yearMonth); a tap shows that invoice's detail. */
    fun reloadList() {
        // Recomputed here, which discards any yearMonth set by handleCode or a list tap.
        yearMonth = rocYear.toString() + InvoiceUtils.padToEvenTwoDigits(month.toString())
        val helper = InvoiceDbHelper(this, "invoice")
        val db = helper.readableDatabase
        // Lists the newest invoice first. select * includes _id, which SimpleCursorAdapter needs.
        val cursor = db.rawQuery("select * from invoice where year_month = ? order by _id desc", arrayOf(yearMonth))
        val adapter = SimpleCursorAdapter(this, R.layout.list_item, cursor,
            arrayOf("abc", "num", "state", "shop_money"), intArrayOf(R.id.text1, R.id.text2, R.id.text3, R.id.text4), 0)
        (listView!!.adapter as SimpleCursorAdapter?)?.cursor?.close()
        listView!!.adapter = adapter
        // The click handler uses this call's cursor, which backs the new adapter, so a list
        // position maps to the same row.
        listView!!.setOnItemClickListener { _, _, position, _ ->
            cursor.moveToPosition(position)
            requireBinding().codeText.setText(cursor.getString(cursor.getColumnIndexOrThrow("abc")))
            requireBinding().inputText.setText(cursor.getString(cursor.getColumnIndexOrThrow("num")))
            // The row's own period replaces the current one, so showDetail looks up the invoice
            // under that row's period.
            yearMonth = cursor.getString(cursor.getColumnIndexOrThrow("year_month"))
            showDetail()
        }
    }

    fun showDetail() {
        hideKeyboard()
        // The number and the period are read on the UI thread before the background thread starts.
        val number = requireBinding().inputText.text.toString()
        val period = yearMonth
        // The lookup may go online, so it runs off the UI thread.
        Thread {
            val record = invoices!!.queryInvoiceDetail(this, number, period)
            runOnUiThread {
                val dialog = AlertDialog.Builder(this)
                dialog.setTitle("發票詳細內容")
                val web = android.webkit.WebView(this)
                web.loadDataWithBaseURL(null, record.content ?: "", "text/html", "utf-8", null)
                dialog.setView(web)
                dialog.setNeutralButton("地圖", EInvoiceKotlinDialogListener(this, 1))
                dialog.setPositiveButton("關閉", null)
                if (!isFinishing) {
                    dialog.show()
                }
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        // When InvoiceApp.dataLoaded is set, returning to this screen closes it.
        if (InvoiceApp.dataLoaded) {
            finish()
        }
    }

    override fun onDestroy() {
        // Stops the analysis thread from taking new work; a task already running may finish.
        cameraExecutor?.shutdown()
        super.onDestroy()
    }
}
