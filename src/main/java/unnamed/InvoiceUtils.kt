package unnamed

import android.content.Context
import android.graphics.Bitmap
import androidx.datastore.core.CorruptionException
import invoice.cof.tw.kotlin.e_invoiceKotlin
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.nio.channels.FileLock
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

class InvoiceUtils : ObjectCreator, CorruptionHandler, ContextObjectCreator {
    val kind: Int

    // ---- CorruptionHandler ----
    override fun handleCorruption(e: CorruptionException): Any = throw e

    // ---- ObjectCreator ----
    override fun createInstance(c1: Class<*>): CreatedObject? {
        return when (kind) {
            // kind 2 ignores c1 and always returns an EmptyCreatedObject.
            2 -> EmptyCreatedObject()
            else -> {
                var inst: CreatedObject? = null
                try {
                    // Needs an accessible no-arg constructor. Failures are passed to Preconditions
                    // together with the class.
                    inst = c1.newInstance() as CreatedObject
                } catch (e: InstantiationException) {
                    Preconditions.throwRuntimeWithCauseAndValue("Cannot create an instance of ", c1, e)
                } catch (e: IllegalAccessException) {
                    Preconditions.throwRuntimeWithCauseAndValue("Cannot create an instance of ", c1, e)
                }
                return inst
            }
        }
    }

    fun matchesSequenceType(sequence: CharSequence): Boolean {
        return sequence is SequenceType
    }

    override fun createInstance(c1: Class<*>, c2: CreateOptions): CreatedObject? {
        // The options are ignored. Both kinds behave exactly like the one-argument form.
        return when (kind) {
            2 -> createInstance(c1)
            else -> createInstance(c1)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    // Locks the whole file, waiting twice as long after each deadlock report before trying again.
    suspend fun lockWithRetry(stream: FileOutputStream): FileLock {
        var delay = 10L
        // The wait doubles from 10 ms up to 40960 ms, 13 waits or about 82 s in all. Once it
        // passes 60000 the loop ends and one last lock attempt runs, whose exception reaches the
        // caller.
        while (delay <= 60000L) {
            try {
                // Position 0 with size Long.MAX_VALUE covers the whole file, and shared=false
                // makes the lock exclusive.
                return stream.channel.lock(0L, Long.MAX_VALUE, false)
            } catch (e: java.io.IOException) {
                val msg = e.message
                // Only the deadlock report is retried. Any other IOException, or one without a
                // message, is rethrown at once.
                if (msg == null || !msg.contains("Resource deadlock would occur")) throw e
                kotlinx.coroutines.delay(delay)
                delay *= 2
            }
        }
        return stream.channel.lock(0L, Long.MAX_VALUE, false)
    }

    constructor(kotlin: e_invoiceKotlin, context: Context) {
        // This constructor always uses kind 1.
        this.kind = 1
        InvoiceActivity()
    }

    companion object {



        var instance: InvoiceUtils? = null

        var fallbackInstance: InvoiceUtils? = null

        @JvmStatic fun toHex(bs: ByteArray): String {
            val buffer = StringBuffer()
            var i = 0
            while (i < bs.size) {
                // Bytes are signed, so masking with 255 turns -1 into "ff" rather than "ffffffff".
                val s = Integer.toHexString(bs[i].toInt() and 255)
                // Single-digit values get a leading zero (0x0a gives "0a"), so the output is
                // always two characters per byte.
                if (s.length == 1) {
                    buffer.append("0")
                }
                buffer.append(s)
                i += 1
            }
            return buffer.toString()
        }

        @JvmStatic fun parseInvoice(s: String?): InvoiceDetail {
            val b = InvoiceApp.adRemoved
            var nz: InvoiceDetail
            try {
                val jSONObject = JSONObject(s)
                if (jSONObject.getString("code") == "200") {
                    val jSONArray = jSONObject.getJSONArray("details")
                    // The item arrays are sized to the details length. The loop below fills each
                    // index once.
                    nz = InvoiceDetail(jSONArray.length())
                    nz.code = jSONObject.getString("code")
                    nz.msg = jSONObject.getString("msg")
                    nz.invNum = jSONObject.getString("invNum")
                    nz.sellerName = jSONObject.getString("sellerName")
                    // The value is discarded, but a missing invStatus still throws and sends the
                    // whole parse to the error branch.
                    jSONObject.getString("invStatus")
                    nz.invDate = jSONObject.getString("invDate")
                    try {
                        nz.amount = jSONObject.getString("amount")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // One missing key here also skips the keys after it in this block.
                    try {
                        nz.sellerBan = jSONObject.getString("sellerBan")
                        nz.sellerAddress = jSONObject.getString("sellerAddress")
                        nz.invoiceTime = jSONObject.getString("invoiceTime")
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    var i = 0
                    while (i < jSONArray.length()) {
                        val jSONObject2 = jSONArray.getJSONObject(i)
                        nz.rowNums[i] = jSONObject2.getInt("rowNum")
                        nz.descriptions[i] = jSONObject2.getString("description")
                        nz.quantities[i] = jSONObject2.getString("quantity")
                        nz.unitPrices[i] = jSONObject2.getString("unitPrice")
                        nz.amounts[i] = jSONObject2.getString("amount")
                        i += 1
                    }
                } else {
                    nz = InvoiceDetail(0)
                    nz.code = jSONObject.getString("code")
                    nz.msg = jSONObject.getString("msg")
                }
            } catch (e3: Exception) {
                nz = InvoiceDetail(0)
                nz.errorFlag = 1
                nz.msg = e3.toString() + "\n" + s
                if (s == null) {
                    val builder = StringBuilder()
                    nz.msg = StringUtils.appendText(nz.msg, "\n請檢查手機是否可連上網路!", builder)
                }
                e3.printStackTrace()
            }
            return nz
        }

        @JvmStatic fun deleteFile(s: String) {
            val file = File(s)
            file.delete()
            file.exists()
        }

        @JvmStatic fun fetchUrlText(s: String): String {
            val b = InvoiceApp.adRemoved
            var s2 = ""
            val property = System.getProperty("line.separator")
            return try {
                val openStream = BufferedInputStream(URL(s).openStream())
                BufferedReader(InputStreamReader(openStream)).use { bufferedReader ->
                    while (true) {
                        val readLine = bufferedReader.readLine() ?: break
                        s2 += readLine + property
                    }
                }
                // Removes the one-character separator added after the last line. Any failure
                // returns "", the same as an empty response.
                if (s2.length > 1) {
                    s2 = s2.substring(0, s2.length - 1)
                }
                val b2 = InvoiceApp.adRemoved
                s2
            } catch (e: Exception) {
                val b3 = InvoiceApp.adRemoved
                println(e)
                ""
            }
        }

        @JvmStatic fun postForm(s: String, ss: Array<String>, ss1: Array<String>): HttpResult {
            val kg = HttpResult()
            kg.success = true
            val aString = StringBuffer()
            var i: Int
            try {
                //创建一个URL对象
                val url: java.net.URL = java.net.URL(s)
                //使用HttpsURLConnection打开连接
                val urlConnection: javax.net.ssl.HttpsURLConnection = url.openConnection() as javax.net.ssl.HttpsURLConnection
                //设置以POST方式
                urlConnection.setRequestMethod("POST")
                urlConnection.setDoOutput(true)
                // 发送请求参数
                val params: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
                i = 0
                // ss holds names and ss1 values by index, so ss1 must be at least as long as ss. A
                // repeated name keeps its last value.
                while (i < ss.size) {
                    params.put(ss[i], ss1[i])
                    i += 1
                }
                val content: String = buildQuery(params).toString()
                val bytes: ByteArray = content.toByteArray()
                val dos: java.io.OutputStream = urlConnection.getOutputStream()
                dos.write(bytes)
                dos.close()
                val ins: java.io.InputStream = urlConnection.getInputStream()
                val inReader = BufferedReader(java.io.InputStreamReader(urlConnection.getInputStream(), "UTF8"))
                var str: String? = null
                inReader.use {
                    while ((inReader.readLine().also({ str = it })) != null) {
                        // Response lines are joined with single spaces, leaving a trailing space.
                        aString.append(str + " ")
                    }
                }
                kg.body = aString.toString()
                return kg
            } catch (e: Exception) {
                e.printStackTrace()
                e.toString()
                kg.success = false
                return kg
            }
        }

        @JvmStatic fun buildQuery(params: java.util.HashMap<String, String>): StringBuffer {
            val url = StringBuffer()
            try {
                params.entries.forEach { entry ->
                    //调用append方法添加到里面直到构建完毕
                    url.append(entry.key).append("=").append(java.net.URLEncoder.encode(entry.value, "utf-8")).append("&")
                }
                //删除最后多余的&
                url.deleteCharAt(url.length - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return url
        }

        @JvmStatic fun sha256Hex(s: String): String {
            try {
                val md = java.security.MessageDigest.getInstance("SHA-256")
                val d: ByteArray = md.digest(s.toByteArray(java.nio.charset.StandardCharsets.UTF_8))
                return toHex(d)
            } catch (e: java.security.NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: java.io.UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return ""
        }

        @JvmStatic fun appendPaddedNumber(s: String, s1: String): String {
            var s = s
            var parseInt =s1.toInt()
            // Odd months round up to the next even one, then are zero-padded: ("2024","3") gives
            // "202404", and "11" gives "202412" with s "2024".
            if (parseInt % 2 == 1) {
                parseInt += 1
            }
            if (parseInt < 10) {
                s = s + "0" + parseInt.toString()
            } else {
                s += parseInt.toString()
            }
            return s
        }

        // 本月1日開始毫秒
        @JvmStatic fun startOfMonthMillis(): Long {
            val instance = Calendar.getInstance()
            // Calendar.MONTH counts from 0, hence the +1. The result is local midnight on the 1st,
            // or 0 if parsing fails.
            val str = instance.get(Calendar.YEAR).toString() + "-" + String.format("%02d", Integer.valueOf(instance.get(Calendar.MONTH) + 1))
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                return dateFormat.parse("$str-01 00:00:00").time
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0L
        }

        @JvmStatic fun extractDigits(s: String): String {
            var aaa = ""
            for (i in 0 until s.length) {
                for (i2 in 0..9) {
                    // Only ASCII 0-9 survive: "A1-2b3" gives "123".
                    if (s[i] == "0123456789"[i2]) {
                        aaa = (StringBuilder(aaa).append(s[i])).toString()
                        break
                    }
                }
            }
            return aaa
        }

        @JvmStatic fun fileExists(s: String): Boolean {
            return File(s).exists()
        }

        @JvmStatic fun saveBitmap(bitmap: Bitmap, i: Int, s: String, s1: String) {
            val str = StringUtils.joinPath(s, s1)
            if (!fileExists(s)) {
                File(s).mkdirs()
            }
            val file = File(str)
            try {
                val bufferedOutputStream = BufferedOutputStream(FileOutputStream(file))
                // i is the JPEG quality, 0 to 100. Write errors are swallowed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, bufferedOutputStream)
                bufferedOutputStream.flush()
                bufferedOutputStream.close()
            } catch (unused: Exception) {
            }
        }

        @JvmStatic fun parseInvoiceDetail(s: String?): InvoiceSummary {
            val summary = InvoiceSummary()
            summary.valid = false
            val b = InvoiceApp.adRemoved
            // Null or empty input returns at once, with valid false.
            if (s == null || "" == s) {
                summary.valid = false
                return summary
            }
            try {
                val jSONObject = JSONObject(s)
                summary.invDate = jSONObject.getString("invDate")
                try {
                    summary.invoiceTime = jSONObject.getString("invoiceTime")
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                try {
                    summary.sellerAddress = jSONObject.getString("sellerAddress")
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
                var aaa = "[" + jSONObject.getString("sellerName") + "]"
                val string = jSONObject.getString("invStatus")
                val string2 = jSONObject.getString("code")
                jSONObject.getString("msg")
                val jSONArray = jSONObject.getJSONArray("details")
                var s2 = "" + jSONObject.getString("sellerName")
                // If sellerBan is missing, the address is skipped in both texts too.
                try {
                    s2 = s2 + "<br>統編:" + jSONObject.getString("sellerBan")
                    s2 = s2 + "<br>地址:" + jSONObject.getString("sellerAddress")
                    aaa = aaa + "\n統編:" + jSONObject.getString("sellerBan")
                    aaa = aaa + "\n" + jSONObject.getString("sellerAddress")
                } catch (e4: Exception) {
                    e4.printStackTrace()
                }
                var i = 0
                var i2 = 0
                while (true) {
                    if (i >= jSONArray.length()) {
                        val b2 = InvoiceApp.adRemoved
                        summary.total = i2
                        summary.summaryText = aaa
                        summary.htmlText = s2
                        // Valid only when invStatus is "已確認" and code is "200". Every other path
                        // returns with valid false.
                        summary.valid = false
                        if (string != null && string2 != null && string == "已確認" && string2 == "200") {
                            summary.valid = true
                        }
                        return summary
                    }
                    val jSONObject2 = jSONArray.getJSONObject(i)
                    val string5 = jSONObject2.getString("amount")
                    val string6 = jSONObject2.getString("quantity")
                    val string7 = jSONObject2.getString("rowNum")
                    val string8 = jSONObject2.getString("unitPrice")
                    val string9 = jSONObject2.getString("description")
                    aaa = "$aaa\n($string7)$string9:"
                    aaa = "$aaa\n\t金額:$string5"
                    aaa = "$aaa 數量:$string6"
                    aaa = "$aaa 單價:$string8"
                    try {
                        // "120.00" becomes 120. An amount such as "12.50" fails to parse and is
                        // left out of the total without stopping the loop.
                        i2 = i2 + string5.replace(".00", "").toInt()
                    } catch (e8: Exception) {
                        e8.printStackTrace()
                    }
                    // The table header goes in before the first item and the closing tag after the
                    // last. With no details, no table is written.
                    if (i == 0) {
                        s2 = s2 + "<table width=100% border=1><tr bgcolor=#666666><th>編號</th><th>項目</th><th>金額</th></tr>"
                    }
                    s2 = s2 + "<td>$string7</td>" + "<td>$string9*$string6</td>" + "<td>$string5</td>" + "</tr>"
                    i += 1
                    if (i == jSONArray.length()) {
                        s2 = s2 + "</table>"
                    }
                }
            } catch (e10: JSONException) {
                e10.printStackTrace()
            }
            return summary
        }

        @JvmStatic fun padToEvenTwoDigits(s: String?): String? {

            if (s == null || "" == s) {
                return null
            } else {
                val parseInt = Integer.parseInt(s)
                // "7" becomes "08" and "12" stays "12". Null or empty input returns null, and
                // non-numeric input throws.
                var num = Integer.toString(if (parseInt % 2 == 1) parseInt + 1 else parseInt)
                if ("" != num) {
                    for (i in 0..1) {
                        if (num.length < 2) {
                            num = "0".plus(num)
                        }
                    }
                }
                return num
            }
        }

        @JvmStatic fun parseDigitsToInt(s: String?): Int {
            return try {
                // Non-digits are dropped before parsing: "NT$1,234" gives 1234. Null, no digits or
                // an out-of-range value all return 0.
                if (s!!.length < 1) {
                    return 0
                }
                var aaa = ""
                for (i in 0 until s.length) {
                    for (i2 in 0..9) {
                        if (s[i] == "0123456789"[i2]) {
                            aaa = (StringBuilder(aaa).append(s[i])).toString()
                            break
                        }
                    }
                }
                aaa.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        @JvmStatic fun formatInvoice(nz: InvoiceDetail): String {
            val b = nz.code
            val k = nz.rowNums
            // Only code "200" has item rows. Other codes return msg alone.
            if (b == "200") {
                var aaa = HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith("日期:" + nz.invDate, " ").append(nz.invoiceTime).toString(), "\n號碼:").append(nz.invNum).toString(), "\n賣方:").append(nz.sellerName).toString(), " 統編:").append(nz.sellerBan).toString(), "\n").append(nz.sellerAddress).toString(), "\n總金額:").append(nz.amount).toString()
                var i = 0
                // rowNums and the other item arrays share one length, set when the InvoiceDetail
                // was built.
                while (i < k.size) {
                    aaa = HtmlBuilder.appendWith(HtmlBuilder.appendWith(aaa, "\n【").append(k[i]).append("】").append(nz.descriptions[i]).toString(), "\n　　數量:").append(nz.quantities[i]).append(" 單價:").append(nz.unitPrices[i]).append(" 小計:").append(nz.amounts[i]).toString()
                    i += 1
                }
                return aaa
            }
            return nz.msg
        }

        @JvmStatic fun writeText(s: String, s1: String, s2: String) {
            if (!fileExists(s2)) {
                File(s1).mkdirs()
            }
            val str = StringUtils.joinPath(s1, s2)
            try {
                // false overwrites any existing file rather than appending.
                val fileWriter = FileWriter(str, false)
                fileWriter.write(s)
                fileWriter.close()
            } catch (e: IOException) {
                println(e)
            }
        }

        @JvmStatic fun readFile(s: String): String = readText(s)

        @JvmStatic fun toFileName(s: String): String = extractDigits(s)

        @JvmStatic fun readText(s: String): String {
            var s2 = ""
            val property = System.getProperty("line.separator")
            try {
                val fileReader = FileReader(s)
                val bufferedReader = BufferedReader(fileReader)
                while (true) {
                    val readLine = bufferedReader.readLine() ?: break
                    // Unlike fetchUrlText, the separator stays after the last line. A missing file
                    // returns "".
                    s2 = s2 + readLine + property
                }
                fileReader.close()
            } catch (e: IOException) {
                println(e)
            }
            return s2
        }

        @JvmStatic fun weekdayName(s: String?): String {
            if (s != null && "" != s) {
                var i = 0
                while (i < 8) {
                    // Both "0" and "7" map to 日. Anything else gives "".
                    if (s == "01234567"[i].toString()) {
                        return "日一二三四五六日"[i].toString()
                    }
                    i++
                }
            }
            return ""
        }
    }
}
