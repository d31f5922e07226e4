/*
 * Gathers invoice-app helpers: a factory that either builds objects by reflection or returns an
 * empty one, chosen by kind; a corruption handler that rethrows; and a coroutine file lock with
 * backoff. The companion fetches text by HTTP GET, posts a URL-encoded form over HTTPS, and parses
 * an invoice JSON reply into an InvoiceDetail or into an InvoiceSummary with plain-text and HTML
 * renderings. formatInvoice turns a parsed InvoiceDetail back into text. Further helpers read and
 * write text and JPEG files, hash strings into lowercase hex, pull digits out of text and build
 * month or weekday labels. The parsing and I/O helpers mostly catch their own exceptions and
 * return an empty string, zero or a flagged result instead of throwing.
 */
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

/**
 * The kind value picks createInstance's behaviour: 2 returns an empty object and any other value
 * uses reflection.
 */
class InvoiceUtils : ObjectCreator, CorruptionHandler, ContextObjectCreator {
    val kind: Int

    // ---- CorruptionHandler ----
    override fun handleCorruption(e: CorruptionException): Any = throw e

    // ---- ObjectCreator ----
    override fun createInstance(modelClass: Class<*>): CreatedObject? {
        return when (kind) {
            // kind 2 ignores modelClass and always returns an EmptyCreatedObject.
            2 -> EmptyCreatedObject()
            else -> {
                // newInstance needs an accessible no-arg constructor. A class that is not a
                // CreatedObject fails the cast with ClassCastException, which neither catch
                // handles. If the Preconditions helper returns rather than throwing, inst stays
                // null and null is returned.
                var inst: CreatedObject? = null
                try {
                    inst = modelClass.newInstance() as CreatedObject
                } catch (e: InstantiationException) {
                    Preconditions.throwRuntimeWithCauseAndValue("Cannot create an instance of ", modelClass, e)
                } catch (e: IllegalAccessException) {
                    Preconditions.throwRuntimeWithCauseAndValue("Cannot create an instance of ", modelClass, e)
                }
                return inst
            }
        }
    }

    /**
     * True only when the argument's runtime type is SequenceType; the characters themselves are
     * never examined.
     */
    fun matchesSequenceType(sequence: CharSequence): Boolean {
        return sequence is SequenceType
    }

    /**
     * extras is never read. Both branches defer to the one-argument overload, so kind 2 still
     * yields an EmptyCreatedObject.
     */
    override fun createInstance(modelClass: Class<*>, extras: CreateOptions): CreatedObject? {
        return when (kind) {
            2 -> createInstance(modelClass)
            else -> createInstance(modelClass)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    // Locks the whole file, waiting twice as long after each deadlock report before trying again.
    suspend fun lockWithRetry(stream: FileOutputStream): FileLock {
        // Delays run 10, 20, 40 and so on up to 40960 ms. Doubling that gives 81920, which passes
        // 60000 and ends the loop, so at most 13 retries wait about 81.9 s in total.
        var delay = 10L
        while (delay <= 60000L) {
            try {
                // Requests an exclusive lock (shared is false) from byte 0 over Long.MAX_VALUE
                // bytes. The call blocks the thread until the lock is granted or fails.
                return stream.channel.lock(0L, Long.MAX_VALUE, false)
            } catch (e: java.io.IOException) {
                val msg = e.message
                // Only the deadlock message, matched as a substring, is retried. Any other
                // IOException, or one with no message, propagates at once.
                if (msg == null || !msg.contains("Resource deadlock would occur")) throw e
                kotlinx.coroutines.delay(delay)
                delay *= 2
            }
        }
        // Once the backoff runs out, one final attempt is made, and any failure from it, deadlock
        // or not, reaches the caller.
        return stream.channel.lock(0L, Long.MAX_VALUE, false)
    }

    /**
     * kind is fixed at 1, so createInstance takes the reflective path for objects built here.
     */
    constructor(activity: e_invoiceKotlin, context: Context) {
        this.kind = 1
        InvoiceActivity()
    }

    companion object {



        var instance: InvoiceUtils? = null

        var fallbackInstance: InvoiceUtils? = null

        /**
         * Each byte is masked with 255 so negatives become 0 to 255, and single digits are padded.
         * Byte -1 gives "ff" and byte 10 gives "0a", so the output is twice the input length.
         */
        @JvmStatic fun toHex(bytes: ByteArray): String {
            val buffer = StringBuffer()
            var i = 0
            while (i < bytes.size) {
                val hex = Integer.toHexString(bytes[i].toInt() and 255)
                if (hex.length == 1) {
                    buffer.append("0")
                }
                buffer.append(hex)
                i += 1
            }
            return buffer.toString()
        }

        /**
         * For code "200", builds an InvoiceDetail sized from the details array. Any other code
         * gets an empty detail holding only code and msg. A parse failure gives an empty detail
         * with errorFlag 1 and the exception plus the raw text as msg.
         */
        @JvmStatic fun parseInvoice(text: String?): InvoiceDetail {
            val b = InvoiceApp.adRemoved
            var detail: InvoiceDetail
            try {
                val json = JSONObject(text)
                // getString throws JSONException for a missing key, which lands in the outer
                // catch. The keys code, msg, invNum, sellerName, invStatus, invDate and details
                // are therefore required; invStatus is read but never stored.
                if (json.getString("code") == "200") {
                    val details = json.getJSONArray("details")
                    detail = InvoiceDetail(details.length())
                    detail.code = json.getString("code")
                    detail.msg = json.getString("msg")
                    detail.invNum = json.getString("invNum")
                    detail.sellerName = json.getString("sellerName")
                    json.getString("invStatus")
                    detail.invDate = json.getString("invDate")
                    // amount is optional, and its absence is only logged.
                    try {
                        detail.amount = json.getString("amount")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // These three keys share one try, so a missing sellerBan leaves sellerAddress
                    // and invoiceTime unset as well.
                    try {
                        detail.sellerBan = json.getString("sellerBan")
                        detail.sellerAddress = json.getString("sellerAddress")
                        detail.invoiceTime = json.getString("invoiceTime")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    var i = 0
                    // Each row needs an int rowNum and four string fields. One bad row sends the
                    // whole parse to the outer catch, which replaces detail and discards the rows
                    // already filled.
                    while (i < details.length()) {
                        val item = details.getJSONObject(i)
                        detail.rowNums[i] = item.getInt("rowNum")
                        detail.descriptions[i] = item.getString("description")
                        detail.quantities[i] = item.getString("quantity")
                        detail.unitPrices[i] = item.getString("unitPrice")
                        detail.amounts[i] = item.getString("amount")
                        i += 1
                    }
                } else {
                    detail = InvoiceDetail(0)
                    detail.code = json.getString("code")
                    detail.msg = json.getString("msg")
                }
            } catch (e: Exception) {
                detail = InvoiceDetail(0)
                detail.errorFlag = 1
                detail.msg = e.toString() + "\n" + text
                // A null text fails in the JSONObject constructor above; only in that case does
                // StringUtils.appendText add the extra message to msg.
                if (text == null) {
                    val builder = StringBuilder()
                    detail.msg = StringUtils.appendText(detail.msg, "\n請檢查手機是否可連上網路!", builder)
                }
                e.printStackTrace()
            }
            return detail
        }

        @JvmStatic fun deleteFile(path: String) {
            val file = File(path)
            file.delete()
            file.exists()
        }

        /**
         * Reads the whole GET response, adding the platform line separator after each line. Any
         * failure, network errors included, returns an empty string.
         */
        @JvmStatic fun fetchUrlText(url: String): String {
            val b = InvoiceApp.adRemoved
            var text = ""
            val lineSeparator = System.getProperty("line.separator")
            return try {
                val stream = BufferedInputStream(URL(url).openStream())
                BufferedReader(InputStreamReader(stream)).use { bufferedReader ->
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        text += line + lineSeparator
                    }
                }
                // With separator "\n", the lines "a" and "b" build "a\nb\n", and dropping the last
                // character gives "a\nb". Text of length 1 or less is left as is.
                if (text.length > 1) {
                    text = text.substring(0, text.length - 1)
                }
                val b2 = InvoiceApp.adRemoved
                text
            } catch (e: Exception) {
                val b3 = InvoiceApp.adRemoved
                println(e)
                ""
            }
        }

        /**
         * The connection is cast to HttpsURLConnection, so a plain http address fails that cast.
         * Like any I/O error, this is caught and returns success false with no body.
         */
        @JvmStatic fun postForm(address: String, names: Array<String>, values: Array<String>): HttpResult {
            val result = HttpResult()
            result.success = true
            val response = StringBuffer()
            var i: Int
            try {
                //创建一个URL对象
                val url: java.net.URL = java.net.URL(address)
                //使用HttpsURLConnection打开连接
                val urlConnection: javax.net.ssl.HttpsURLConnection = url.openConnection() as javax.net.ssl.HttpsURLConnection
                //设置以POST方式
                urlConnection.setRequestMethod("POST")
                // setDoOutput must be set before getOutputStream so the form can be written as the
                // request body.
                urlConnection.setDoOutput(true)
                // 发送请求参数
                val params: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
                i = 0
                // names and values pair up by index, so values must be at least as long as names. A
                // repeated name keeps its last value.
                while (i < names.size) {
                    params.put(names[i], values[i])
                    i += 1
                }
                // buildQuery encodes values but not names. Kotlin's toByteArray sends the content
                // as UTF-8.
                val content: String = buildQuery(params).toString()
                val bytes: ByteArray = content.toByteArray()
                val dos: java.io.OutputStream = urlConnection.getOutputStream()
                dos.write(bytes)
                dos.close()
                val ins: java.io.InputStream = urlConnection.getInputStream()
                val inReader = BufferedReader(java.io.InputStreamReader(urlConnection.getInputStream(), "UTF8"))
                var str: String? = null
                inReader.use {
                    // Each response line is followed by a space rather than a newline, so the
                    // lines "a" and "b" become "a b ".
                    while ((inReader.readLine().also({ str = it })) != null) {
                        response.append(str + " ")
                    }
                }
                // getInputStream throws for HTTP error statuses, which sends control to the catch.
                // success therefore stays true only when the whole exchange completes.
                result.body = response.toString()
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                e.toString()
                result.success = false
                return result
            }
        }

        /**
         * Joins the entries as key=value pairs separated by &, URL-encoding only the value in
         * UTF-8. The order follows HashMap iteration, not insertion; {"a":"x y"} gives "a=x+y".
         */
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
                // Reached when params is empty: deleteCharAt(-1) throws on the empty buffer, and
                // the empty buffer is returned.
                e.printStackTrace()
            }
            return url
        }

        /**
         * Hashes the UTF-8 bytes into 64 lowercase hex characters. Returns an empty string if the
         * digest cannot be obtained.
         */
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

        @JvmStatic fun appendPaddedNumber(year: String, month: String): String {
            var result = year
            // A month that does not parse as an integer throws NumberFormatException to the
            // caller, and month 12 stays 12.
            var monthNumber =month.toInt()
            // Odd months round up to the next even one, then are zero-padded: ("2024","3") gives
            // "202404", and "11" gives "202412" with year "2024".
            if (monthNumber % 2 == 1) {
                monthNumber += 1
            }
            if (monthNumber < 10) {
                result = result + "0" + monthNumber.toString()
            } else {
                result += monthNumber.toString()
            }
            return result
        }

        // 本月1日開始毫秒
        @JvmStatic fun startOfMonthMillis(): Long {
            val calendar = Calendar.getInstance()
            // Calendar.MONTH counts from zero, hence the +1. Midnight of day 1 is then parsed in
            // the default time zone, so March 2024 parses "2024-03-01 00:00:00". The method
            // returns 0 only if that parse fails.
            val yearMonth = calendar.get(Calendar.YEAR).toString() + "-" + String.format("%02d", Integer.valueOf(calendar.get(Calendar.MONTH) + 1))
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                return dateFormat.parse("$yearMonth-01 00:00:00").time
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0L
        }

        /**
         * Keeps only ASCII 0-9 in their original order. "A1-2b3" gives "123", text without digits
         * gives "", and other Unicode digits are dropped.
         */
        @JvmStatic fun extractDigits(text: String): String {
            var digits = ""
            for (i in 0 until text.length) {
                for (d in 0..9) {
                    if (text[i] == "0123456789"[d]) {
                        digits = (StringBuilder(digits).append(text[i])).toString()
                        break
                    }
                }
            }
            return digits
        }

        @JvmStatic fun fileExists(path: String): Boolean {
            return File(path).exists()
        }

        @JvmStatic fun saveBitmap(bitmap: Bitmap, quality: Int, dir: String, name: String) {
            // Creates dir and its parents when missing, then writes name inside it, replacing any
            // existing file.
            val path = StringUtils.joinPath(dir, name)
            if (!fileExists(dir)) {
                File(dir).mkdirs()
            }
            val file = File(path)
            try {
                val bufferedOutputStream = BufferedOutputStream(FileOutputStream(file))
                // quality is the JPEG quality, 0 to 100. Write errors are swallowed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bufferedOutputStream)
                bufferedOutputStream.flush()
                bufferedOutputStream.close()
            } catch (e: Exception) {
            }
        }

        /**
         * Builds display text rather than fields: a plain summary (header, seller ban and address,
         * one block per item) and an HTML table, summing the item amounts into total. valid
         * becomes true only when code is "200" and invStatus equals the fixed status literal.
         */
        @JvmStatic fun parseInvoiceDetail(text: String?): InvoiceSummary {
            val summary = InvoiceSummary()
            summary.valid = false
            val b = InvoiceApp.adRemoved
            // Null or empty text returns an invalid summary with no fields set.
            if (text == null || "" == text) {
                summary.valid = false
                return summary
            }
            try {
                val json = JSONObject(text)
                // If invDate, sellerName, invStatus, code, msg or details is missing, a
                // JSONException is thrown and caught below. The summary then returns with whatever
                // was already set and valid false.
                summary.invDate = json.getString("invDate")
                try {
                    summary.invoiceTime = json.getString("invoiceTime")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    summary.sellerAddress = json.getString("sellerAddress")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var summaryText = "[" + json.getString("sellerName") + "]"
                val invStatus = json.getString("invStatus")
                val code = json.getString("code")
                json.getString("msg")
                val details = json.getJSONArray("details")
                var html = "" + json.getString("sellerName")
                // The ban and address share one try. A missing sellerBan skips the address in both
                // outputs. A missing address leaves the ban in html but not in summaryText.
                try {
                    html = html + "<br>統編:" + json.getString("sellerBan")
                    html = html + "<br>地址:" + json.getString("sellerAddress")
                    summaryText = summaryText + "\n統編:" + json.getString("sellerBan")
                    summaryText = summaryText + "\n" + json.getString("sellerAddress")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var i = 0
                var total = 0
                // The loop exits only through the return once i reaches details.length(). An empty
                // details array therefore returns at once with total 0 and no table.
                while (true) {
                    if (i >= details.length()) {
                        val b2 = InvoiceApp.adRemoved
                        summary.total = total
                        summary.summaryText = summaryText
                        summary.htmlText = html
                        summary.valid = false
                        if (invStatus != null && code != null && invStatus == "已確認" && code == "200") {
                            summary.valid = true
                        }
                        return summary
                    }
                    val item = details.getJSONObject(i)
                    val amount = item.getString("amount")
                    val quantity = item.getString("quantity")
                    val rowNum = item.getString("rowNum")
                    val unitPrice = item.getString("unitPrice")
                    val description = item.getString("description")
                    summaryText = "$summaryText\n($rowNum)$description:"
                    summaryText = "$summaryText\n\t金額:$amount"
                    summaryText = "$summaryText 數量:$quantity"
                    summaryText = "$summaryText 單價:$unitPrice"
                    try {
                        // Amounts count as integers after ".00" is removed. "120.00" adds 120,
                        // while "12.50" fails toInt, is logged and is left out of total.
                        total = total + amount.replace(".00", "").toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The table header opens on the first item and the table closes after the
                    // last, so an empty array produces no table at all.
                    if (i == 0) {
                        html = html + "<table width=100% border=1><tr bgcolor=#666666><th>編號</th><th>項目</th><th>金額</th></tr>"
                    }
                    // Cells are rowNum, description*quantity and amount: description "Tea" with
                    // quantity "2" shows "Tea*2".
                    html = html + "<td>$rowNum</td>" + "<td>$description*$quantity</td>" + "<td>$amount</td>" + "</tr>"
                    i += 1
                    if (i == details.length()) {
                        html = html + "</table>"
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return summary
        }

        /**
         * Rounds an odd number up to even and left-pads it to two characters. "3" gives "04", "7"
         * gives "08" and "11" gives "12". Null or empty input gives null, and non-numeric text
         * throws NumberFormatException.
         */
        @JvmStatic fun padToEvenTwoDigits(text: String?): String? {

            if (text == null || "" == text) {
                return null
            } else {
                val value = Integer.parseInt(text)
                var num = Integer.toString(if (value % 2 == 1) value + 1 else value)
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

        /**
         * Applies the same digit filter as extractDigits, then parses, so "NT$1,234" gives 1234.
         * Null text (through !!), text without digits, or more digits than an Int holds all end in
         * the catch and return 0.
         */
        @JvmStatic fun parseDigitsToInt(text: String?): Int {
            return try {
                if (text!!.length < 1) {
                    return 0
                }
                var digits = ""
                for (i in 0 until text.length) {
                    for (d in 0..9) {
                        if (text[i] == "0123456789"[d]) {
                            digits = (StringBuilder(digits).append(text[i])).toString()
                            break
                        }
                    }
                }
                digits.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        /**
         * For code "200", chains HtmlBuilder.appendWith calls over the header fields, then adds
         * two lines per row. The row count comes from rowNums, so the other row arrays must be at
         * least that long. Any other code returns msg alone.
         */
        @JvmStatic fun formatInvoice(detail: InvoiceDetail): String {
            val code = detail.code
            val rowNums = detail.rowNums
            if (code == "200") {
                var text = HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith(HtmlBuilder.appendWith("日期:" + detail.invDate, " ").append(detail.invoiceTime).toString(), "\n號碼:").append(detail.invNum).toString(), "\n賣方:").append(detail.sellerName).toString(), " 統編:").append(detail.sellerBan).toString(), "\n").append(detail.sellerAddress).toString(), "\n總金額:").append(detail.amount).toString()
                var i = 0
                while (i < rowNums.size) {
                    text = HtmlBuilder.appendWith(HtmlBuilder.appendWith(text, "\n【").append(rowNums[i]).append("】").append(detail.descriptions[i]).toString(), "\n　　數量:").append(detail.quantities[i]).append(" 單價:").append(detail.unitPrices[i]).append(" 小計:").append(detail.amounts[i]).toString()
                    i += 1
                }
                return text
            }
            return detail.msg
        }

        /**
         * The file at dir joined with name is overwritten, since append is false. IOExceptions are
         * printed, not thrown.
         */
        @JvmStatic fun writeText(text: String, dir: String, name: String) {
            if (!fileExists(name)) {
                File(dir).mkdirs()
            }
            val path = StringUtils.joinPath(dir, name)
            try {
                val fileWriter = FileWriter(path, false)
                fileWriter.write(text)
                fileWriter.close()
            } catch (e: IOException) {
                println(e)
            }
        }

        @JvmStatic fun readFile(path: String): String = readText(path)

        /**
         * Keeps only the digits, so "2024/03-15" maps to "20240315".
         */
        @JvmStatic fun toFileName(text: String): String = extractDigits(text)

        /**
         * Every line, the last included, is followed by the platform separator, so a file holding
         * "a\nb" reads back as "a\nb\n". A missing file prints the error and returns "". An
         * IOException mid-read returns the lines read so far.
         */
        @JvmStatic fun readText(path: String): String {
            var text = ""
            val lineSeparator = System.getProperty("line.separator")
            try {
                val fileReader = FileReader(path)
                val bufferedReader = BufferedReader(fileReader)
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    text = text + line + lineSeparator
                }
                fileReader.close()
            } catch (e: IOException) {
                println(e)
            }
            return text
        }

        /**
         * Maps the single characters "0" to "7" to one character each, with 0 and 7 sharing the
         * same character. Anything else, including null, empty or multi-character text, gives "".
         */
        @JvmStatic fun weekdayName(day: String?): String {
            if (day != null && "" != day) {
                var i = 0
                while (i < 8) {
                    if (day == "01234567"[i].toString()) {
                        return "日一二三四五六日"[i].toString()
                    }
                    i++
                }
            }
            return ""
        }
    }
}
