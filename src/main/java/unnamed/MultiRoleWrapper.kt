/*
 * Adapts one wrapped object to whichever callback or helper interface a caller needs. kind selects
 * the behaviour and target holds the object, which each method casts to the type its role expects.
 * Roles include a WebView provider factory and web-message listener bridge, barcode scan handlers
 * and OkHttp handlers that pass results to the main looper. Others are a ContentInfo view, a
 * vertical RecyclerView layout helper, a flow that runs a stored block, a lock-free cache-state
 * holder, a typed HashMap builder and a protobuf group writer. The constructor fixes kind and
 * target, so calling a method meant for another role throws on its cast.
 */
package unnamed

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import invoice.cof.tw.e_invoice
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Response
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

open class MultiRoleWrapper :
    WebMessageListenerBoundaryInterface,
    ContentInfoCompatBridge,
    BarcodeCallback,
    ChildBoundsCallback,
    StateCallback,
    ValueFlow,
    PositionCallback,
    ProviderFactory,
    Callback {

    /**
     * Several methods branch on this. Constructors other than the Int one set it themselves: 5, 6,
     * 10 or 11.
     */
    val kind: Int
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kind 17 leaves target null for the caller to fill in. Unlisted kinds get a counter
        // starting at 0.
        when (kind) {
            // Kind 7 backs putAll, and kind 8 backs tryUpdate and currentState, starting from the
            // Uninitialized state. Kind 9 holds an async Handler on the main looper.
            7 -> {
                target = HashMap<Any?, Any?>()
            }
            8 -> {
                target = AtomicStateFlow(Uninitialized.instance)
            }
            9 -> {
                target = RangeChecks.createAsyncHandler(Looper.getMainLooper())
            }
            17 -> {
            }
            else -> {
                target = AtomicInteger(0)
            }
        }
    }

    private fun discardPoints(listOfAny: List<*>) {

    }

    /**
     * Delegates to the wrapped provider factory and converts the InvocationHandler it returns into
     * a typed boundary interface by reflection.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Returns a fixed list of two feature names regardless of target, whereas getWebkitFeatures
     * reports the wrapped factory's own list.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun barcodeResult(scan: BarcodeResult) {
        when (kind) {
            // Kind 4 pauses the preview and beeps at once. It then passes the scan to the
            // controller's handler in a PairTask, so further work runs on that handler's thread.
            4 -> {
                val controller = target as CaptureController
                controller.scannerView.previewView.pause()
                controller.beepManager.playBeepSoundAndVibrate()
                controller.handler.post(PairTask(6, this, scan))
            }

            else -> {
                val invoice = target as e_invoice
                val scanned: Result = scan.result
                // Null text and a repeat of the last accepted code are skipped, so holding the
                // camera over one code beeps once. Scanning A, then B, then A again accepts all
                // three.
                if (scanned.text != null && scanned.text != invoice.lastCode) {
                    invoice.lastCode = scanned.text
                    invoice.beepManager.playBeepSoundAndVibrate()
                    invoice.handleScanResult(scanned.text)

                    // After each accepted scan, a RatingRunnable with delay 20 and the invoice as
                    // owner runs on a new thread.
                    val task = RatingRunnable(invoice.activity)
                    task.delay = 20
                    task.owner = invoice
                    Thread(task).start()
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            20 -> {
                // Kinds 20 and 21 post their failure handling to the main looper instead of
                // running it on the calling thread. ResponseTask gets 0 here and 1 on success.
                Handler(Looper.getMainLooper()).post(ResponseTask(this, 0))
                e.printStackTrace()
            }

            21 -> {
                Handler(Looper.getMainLooper()).post(MultiTaskRunnable(this, 25))
                e.printStackTrace()
            }

            // Kind 22 reports failure to the relay as message 2; a received body goes as message 3
            // in obj.
            22 -> {
                ((target as ValueTriple).third as Handler).sendEmptyMessage(2)
            }
            else -> {
                e.printStackTrace()
            }
        }
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        when (kind) {
            // For kinds 20, 21 and the default, a false response.isSuccessful goes to
            // ResponseErrors.report instead of posting a result.
            20 -> if (response.isSuccessful) {
                val headers: Headers = response.headers
                val count = headers.size
                for (i in 0 until count) {
                    println(headers.name(i) + ": " + headers.value(i))
                }

                val host = target as ContentHost
                // The body must be on the host's page before ResponseTask(this, 1) is posted, so
                // the task can read it. string() consumes the body, which can be read only once.
                host.page.body = response.body!!.string()

                Handler(Looper.getMainLooper()).post(ResponseTask(this, 1))
            } else {
                ResponseErrors.report(response, "Unexpected code ")
            }
            21 -> if (response.isSuccessful) {
                val count = response.headers.size
                for (i in 0 until count) {
                }
                val body = response.body!!.string()

                Handler(Looper.getMainLooper()).post(PairTask(19, this, body))
            } else {
                ResponseErrors.report(response, "Unexpected code ")
            }
            22 -> {
                // Kind 22 forwards the raw bytes whatever the status code, and a null body throws
                // at the non-null assertion.
                val bytes = response.body!!.bytes()
                val handler = (target as ValueTriple).third as Handler
                val msg: Message = handler.obtainMessage()
                msg.obj = bytes
                msg.what = 3
                handler.sendMessage(msg)
            }
            else -> if (response.isSuccessful) {
                val body = response.body!!.string()
                Log.v("static_forum", body)

                Handler(Looper.getMainLooper()).post(PairTask(20, this, body))
            } else {
                ResponseErrors.report(response, "Unexpected code ")
            }
        }
    }

    override fun onPostMessage(
        view: WebView?,
        message: InvocationHandler,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler?
    ) {
        // Unwraps the Chromium-side message and rebuilds it as a WebMessageCompat for the app
        // listener held in target.
        val messageBoundary = org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebMessageBoundaryInterface::class.java,
            message
        ) as WebMessageBoundaryInterface
        val messagePorts = messageBoundary.ports
        // Each port is wrapped in a compat port over the port boundary, and the delivered message
        // carries them.
        val webMessagePorts: Array<androidx.webkit.WebMessagePortCompat> =
            Array(messagePorts.size) { i: Int ->
                androidx.webkit.internal.WebMessagePortImpl(messagePorts[i])
            }
        val compatMessage: androidx.webkit.WebMessageCompat?
        if (androidx.webkit.internal.WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupported()) {
            val payload = org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePayloadBoundaryInterface::class.java,
                messageBoundary.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val type = payload.type
            if (type == 0) {
                compatMessage = androidx.webkit.WebMessageCompat(payload.asString, webMessagePorts)
            } else {
                compatMessage = if (type == 1) {
                    androidx.webkit.WebMessageCompat(payload.asArrayBuffer, webMessagePorts)
                } else {
                    null
                }
            }
        } else {
            compatMessage = androidx.webkit.WebMessageCompat(messageBoundary.data, webMessagePorts)
        }
        if (compatMessage != null) {
            val proxy: IsomorphicObjectBoundaryInterface = org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer returns the peer already attached to this reply proxy or builds one
            // through PeerCreator. Repeated messages through one proxy therefore share a
            // JavaScriptReplyProxy.
            val compatReplyProxy = proxy.getOrCreatePeer(PeerCreator(proxy, 3)) as androidx.webkit.JavaScriptReplyProxy
            (target as androidx.webkit.WebViewCompat.WebMessageListener).onPostMessage(
                view, compatMessage, sourceOrigin, isMainFrame, compatReplyProxy
            )
        }
    }

    /**
     * Position, result-point and state notifications are ignored.
     */
    override fun onPositionChanged(position: Int) {
    }

    /**
     * The ContentInfo getters for kind 6 pass straight through to the wrapped platform object.
     */
    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun possibleResultPoints(points: List<ResultPoint>) {
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun onStateChanged(state: Int) {
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Measures along the vertical axis. A child spans from its decorated top minus its top margin
     * to its decorated bottom plus its bottom margin, so decorated top 100 with margin 8 gives a
     * child start of 92.
     */
    override fun getParentStart(): Int {
        return (target as androidx.recyclerview.widget.RecyclerView.LayoutManager).paddingTop
    }

    override fun getChildStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as androidx.recyclerview.widget.RecyclerView.LayoutParams
        return (target as androidx.recyclerview.widget.RecyclerView.LayoutManager).getDecoratedTop(view) - layoutParams.topMargin
    }

    override fun getChildEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as androidx.recyclerview.widget.RecyclerView.LayoutParams
        return (target as androidx.recyclerview.widget.RecyclerView.LayoutManager).getDecoratedBottom(view) + layoutParams.bottomMargin
    }

    override fun getChildAt(index: Int): View? {
        return (target as androidx.recyclerview.widget.RecyclerView.LayoutManager).getChildAt(index)
    }

    /**
     * With height 800 and bottom padding 16, the parent end is 784.
     */
    override fun getParentEnd(): Int {
        val manager = target as androidx.recyclerview.widget.RecyclerView.LayoutManager
        return manager.height - manager.paddingBottom
    }

    /**
     * Runs the stored block with a SafeValueCollector around the given collector, in a
     * CollectFrame that keeps its state across a suspension.
     */
    override fun collect(collector: ValueCollector, continuation: BaseContinuation): Any? {
        val frame: CollectFrame
        if (continuation is CollectFrame && (continuation.label and Int.MIN_VALUE) != 0) {
            // a resumed call reuses its frame once the resume flag is cleared
            continuation.label = continuation.label - Int.MIN_VALUE
            frame = continuation
        } else {
            frame = CollectFrame(this, continuation)
        }
        val outcome = frame.result
        val done = Unit
        val safeCollector: BaseContinuation
        when (frame.label) {
            0 -> {
                CoroutineUtils.throwOnFailure(outcome)
                // Label 1 and the collector are saved in the frame before invoking, so a resume
                // finds them. Any throw releases the collector's intercepted continuation before
                // rethrowing.
                val created = SafeValueCollector(collector, frame.context)
                val invoked = try {
                    frame.collector = created
                    frame.label = 1
                    (target as TwoArgInvoker).invoke(created, frame)
                } catch (e: Throwable) {
                    created.releaseIntercepted()
                    throw e
                }
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                // Returns COROUTINE_SUSPENDED only when the block itself suspended. Otherwise it
                // falls through to release and return Unit.
                if ((if (invoked !== suspended) done else invoked) === suspended) {
                    return suspended
                }
                safeCollector = created
            }
            1 -> {
                safeCollector = frame.collector as BaseContinuation
                try {
                    CoroutineUtils.throwOnFailure(outcome)
                } catch (e: Throwable) {
                    safeCollector.releaseIntercepted()
                    throw e
                }
            }
            else -> {
                ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Each successful completion, direct or resumed, releases the collector here once.
        safeCollector.releaseIntercepted()
        return done
    }

    /**
     * Lock-free update that retries compareAndSet until no other writer changed the state between
     * read and swap. A stored null is encoded as AtomicStateFlow.nullSymbol.
     */
    fun tryUpdate(newState: CacheState) {
        val flow = target as AtomicStateFlow
        var symbol: Any?
        var current: Any?
        do {
            symbol = AtomicStateFlow.nullSymbol
            // Raw volatile read of the state field through Unsafe; nullSymbol is decoded to null
            // before the decision.
            current = UnsafeAccess.unsafe.getObjectVolatile(flow, AtomicStateFlow.stateOffset)
            if (current === symbol) {
                current = null
            }
            var next = current as CacheState?
            // failed or uninitialized entries are always replaced, data only by a newer version
            if (if (next is ReadFailure) false else !RangeChecks.areEqual(next, Uninitialized.instance)) {
                // A FinalState is kept, and any other unhandled state type throws. A Snapshot
                // needs a strictly newer version: stored version 5 with new version 5 keeps the
                // old one, while new version 6 replaces it.
                if (next !is Snapshot) {
                    if (next !is FinalState) {
                        throw NoWhenBranchMatchedException()
                    }
                } else if (newState.version > next.version) {
                    next = newState
                }
            } else {
                next = newState
            }
            // compareAndSet compares against the stored encoding, so a decoded null becomes
            // nullSymbol again. When nothing changed, the same value is swapped in, which still
            // fails and retries if another writer got in first.
            if (current == null) {
                current = symbol
            }
            if (next != null) {
                symbol = next
            }
        } while (!flow.compareAndSet(current, symbol))
    }

    /**
     * Copies entries into the kind-7 HashMap. Accepted values are null, boxed Boolean, Byte, Int,
     * Long, Float, Double, String, and arrays of those boxed types or of String; keys are cast to
     * String?.
     */
    fun putAll(values: HashMap<*, *>) {
        for (entry in values.entries) {
            val key = entry.key as String?
            val value = entry.value
            val target = this.target as HashMap<String?, Any?>
            if (value == null) {
                target[key] = null
                continue
            }
            val valueClass: Class<out Any> = value.javaClass
            if (valueClass == Boolean::class.javaObjectType || valueClass == Byte::class.javaObjectType || valueClass == Int::class.javaObjectType || valueClass == Long::class.javaObjectType || valueClass == Float::class.javaObjectType || valueClass == Double::class.javaObjectType || valueClass == String::class.java || valueClass == Array<Boolean>::class.java || valueClass == Array<Byte>::class.java || valueClass == Array<Int>::class.java || valueClass == Array<Long>::class.java || valueClass == Array<Float>::class.java || valueClass == Array<Double>::class.java || valueClass == Array<String>::class.java) {
                target[key] = value
            } else {

                // Primitive arrays are boxed before storing, so IntArray [1, 2] becomes Array<Int>
                // [1, 2] and the map holds only object arrays.
                if (valueClass == BooleanArray::class.java) {
                    target[key] = (value as BooleanArray).toTypedArray()
                } else if (valueClass == ByteArray::class.java) {
                    target[key] = (value as ByteArray).toTypedArray()
                } else if (valueClass == IntArray::class.java) {
                    target[key] = (value as IntArray).toTypedArray()
                } else if (valueClass == LongArray::class.java) {
                    target[key] = (value as LongArray).toTypedArray()
                } else if (valueClass == FloatArray::class.java) {
                    target[key] = (value as FloatArray).toTypedArray()
                } else if (valueClass == DoubleArray::class.java) {
                    target[key] = (value as DoubleArray).toTypedArray()
                } else {
                    // Any other type, such as Short or a List, goes to illegalArgument and no
                    // later entries are copied. Entries copied earlier stay in the map.
                    ErrorReporter.illegalArgument("Key ", key, " has invalid type ", valueClass)
                    return
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 6 shows the wrapped ContentInfo inside ContentInfoCompat{...}; other kinds use
            // the inherited text.
            6 -> {
                val m = (target as ContentInfo)

                "ContentInfoCompat{$m}"
            }
            else -> {
                super.toString()
            }
        }
    }

    /**
     * Links the writer back to this wrapper, because writeGroup passes writer.wrapper to the
     * schema.
     */
    constructor(writer: CodedWriter) {
        kind = 5
        target = writer
        writer.wrapper = this
    }

    /**
     * Writes message as a protobuf group: a start-group tag (wire type 3) for fieldNumber, then
     * the schema's fields, then an end-group tag (wire type 4) with the same number.
     */
    @Throws(IOException::class)
    fun writeGroup(fieldNumber: Int, message: Any?, schema: MessageSchema) {
        val writer = target as CodedWriter
        val messageLite = message as AbstractMessage
        writer.writeTag(fieldNumber, 3)
        schema.writeTo(messageLite, writer.wrapper)
        writer.writeTag(fieldNumber, 4)
    }

    /**
     * A single volatile read of the kind-8 state with nullSymbol decoded to null. Unlike
     * tryUpdate, it never loops.
     */
    fun currentState(): CacheState? {
        val flow = target as AtomicStateFlow
        val symbol = AtomicStateFlow.nullSymbol
        val current = UnsafeAccess.unsafe.getObjectVolatile(flow, AtomicStateFlow.stateOffset)
        return (if (current === symbol) null else current) as CacheState?
    }

    private fun skipPoints(listOfAny: List<*>) {

    }

    /**
     * Sets kind and target directly, so the Int constructor's per-kind defaults are not applied.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(input: ContentInfo) {
        kind = 6
        target = input
    }

    constructor(textView: TextView) {
        kind = 10
        target = TextViewHelper(textView)
    }

    /**
     * Kind 11 uses the platform InputContentInfo on API 25 and above, where uri and description
     * must be non-null. Older versions keep the three values in a ValueTriple.
     */
    constructor(uri: Uri?, description: ClipDescription?, linked: Uri?) {
        kind = 11
        if (Build.VERSION.SDK_INT >= 25) {
            target = android.view.inputmethod.InputContentInfo(uri!!, description!!, linked)
        } else {
            target = ValueTriple(uri, description, linked, 4)
        }
    }
}
