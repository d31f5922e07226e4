/*
 * Holds several unrelated roles in one object whose five untyped fields are cast by each method to
 * whatever type that method needs. The Typeface constructor builds an emoji lookup from a metadata
 * table, and getInstance builds a process-wide singleton of four constraint trackers. The dialog
 * helpers keep the last Context in appContext and store the state their button handlers need in
 * the fields. The action-mode methods wrap an ActionMode.Callback held in holder.
 * refreshAndComplete serializes refresh behind a lock and then completes a job.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.NetworkStateTracker
import androidx.work.impl.constraints.trackers.StorageNotLowTracker
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import invoice.cof.tw.member
import java.nio.ByteBuffer
import java.util.ArrayList

/**
 * An instance only works for the methods matching how its fields were filled, because every method
 * casts the fields; calling a method meant for another setup fails with ClassCastException.
 */
class AppHelper() : androidx.core.os.CancellationSignal.OnCancelListener, ActionModeHandler {
    @JvmField
    var extra: Any? = null

    @JvmField
    var holder: Any? = null

    @JvmField
    var chars: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var cache: Any? = null

    /**
     * Reads the entry vector at table slot 6 and writes each entry's id into context as two chars
     * per entry. Each entry is then inserted into the root node in chars, keyed by the length of
     * its codepoint vector (slot 16).
     */
    constructor(typeface: Typeface, metadata: EmojiMetadataTable) : this() {
        extra = typeface
        holder = metadata
        chars = EmojiNode(1024)
        // Slot 6 of the metadata table holds the vector of emoji entries
        val listOffset = metadata.offsetOf(6)
        val listLength: Int
        if (listOffset != 0) {
            // The int stored at the field is an offset relative to the field itself; adding it
            // gives the vector start, whose first int is the element count.
            val fieldPosition = listOffset + metadata.position
            val vectorPosition = (metadata.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            listLength = (metadata.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            // With no slot 6, the count is zero, so context becomes an empty array and the loop
            // below never runs.
            listLength = 0
        }
        context = CharArray(listLength * 2)
        val entriesOffset = metadata.offsetOf(6)
        val entryCount: Int
        if (entriesOffset != 0) {
            val fieldPosition = entriesOffset + metadata.position
            val vectorPosition = (metadata.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            entryCount = (metadata.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            entryCount = 0
        }
        for (index in 0 until entryCount) {
            val entry = EmojiEntry(this, index)
            val idItem = entry.metadataItem()
            val idOffset = idItem.offsetOf(4)
            // A missing id field writes code point 0 into this entry's slot.
            Character.toChars(
                if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
                context as CharArray,
                index * 2
            )
            val lengthItem = entry.metadataItem()
            val codepointsOffset = lengthItem.offsetOf(16)
            val codepointCount: Int
            if (codepointsOffset != 0) {
                val fieldPosition = codepointsOffset + lengthItem.position
                val vectorPosition = (lengthItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                codepointCount = (lengthItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                codepointCount = 0
            }
            // An entry with an absent or empty codepoint vector is rejected here, before it can
            // reach the node.
            Checks.checkArgument(codepointCount > 0, "invalid metadata codepoint length")
            val root = chars as EmojiNode
            val sizeItem = entry.metadataItem()
            val sizeOffset = sizeItem.offsetOf(16)
            val codepointSize: Int
            if (sizeOffset != 0) {
                val fieldPosition = sizeOffset + sizeItem.position
                val vectorPosition = (sizeItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                codepointSize = (sizeItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                codepointSize = 0
            }
            // The end index is the codepoint count minus one, so an entry with 2 codepoints is
            // inserted with range 0 to 1.
            root.insert(entry, 0, codepointSize - 1)
        }
    }

    companion object {
        @JvmField
        var instance: AppHelper? = null

        @JvmField
        var appContext: Context? = null

        /**
         * The tracker set is built only on the first call; later calls return it unchanged and
         * ignore their arguments. Trackers get the application context, so no Activity passed in
         * is retained.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, taskExecutor: TaskExecutor): AppHelper {
            var helper = AppHelper.instance
            if (helper == null) {
                helper = AppHelper()
                val applicationContext = context.applicationContext
                helper.holder = BatteryChargingTracker(applicationContext, taskExecutor)
                helper.context = BatteryNotLowTracker(applicationContext, taskExecutor)
                helper.chars = NetworkStateTracker(applicationContext, taskExecutor)
                helper.extra = StorageNotLowTracker(applicationContext, taskExecutor)
                AppHelper.instance = helper
            }
            return helper
        }

        @JvmStatic
        fun showMessageDialog(context: member, message: String?) {
            // Stored statically so other code can reach the Context behind the most recent dialog.
            AppHelper.appContext = context
            val builder = AlertDialog.Builder(context)
            builder.setMessage(message).setPositiveButton("關閉", DismissClickListener(17))
            // If show fails, for example because the window cannot be added, the stack trace is
            // printed instead of being thrown.
            try {
                builder.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Creates the open helper once and stores it in holder, then caches its readable database in
     * cache. Any failure is only printed, so cache can remain null after this call.
     */
    fun openReadableDatabase() {
        try {
            var openHelper: SQLiteOpenHelper? = holder as InvoiceDbHelper?
            if (openHelper == null) {
                openHelper = InvoiceDbHelper(context as Context?, InvoiceApp.SYS_LOG_TABLE_NAME)
                holder = openHelper
            }
            if (cache as SQLiteDatabase? == null) {
                cache = openHelper.readableDatabase
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resumable state machine. Label 0 picks a source: a non-empty chars list runs
     * LoadSnapshotLambda through the owner's store and resumes at label 2. Otherwise
     * owner.fetch(false) runs and resumes at label 1. Both paths end by passing the Snapshot,
     * possibly null, to the owner's snapshots.update.
     */
    fun refresh(continuation: ContinuationBase?): Any? {
        var helper = this
        val owner = extra as StateHolder
        val frame: RefreshContinuation
        // A set sign bit marks a frame that is being resumed. Clearing it restores the plain label
        // so the when below selects the resume branch.
        if (continuation is RefreshContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = RefreshContinuation(this, continuation)
        }
        var outcome = frame.result
        val snapshot: Snapshot?
        when (frame.label) {
            0 -> {
                CoroutineUtils.throwOnFailure(outcome)
                val pendingItems = chars as List<*>?
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                if (pendingItems != null && !pendingItems.isEmpty()) {
                    val store = owner.store()
                    val block = LoadSnapshotLambda(owner, this, null)
                    // The helper is saved in the frame before suspending, because a resumed call
                    // takes it from the frame rather than from this.
                    frame.helper = this
                    frame.label = 2
                    outcome = store.runBlock(block, frame)
                    // Returning the marker hands control back. The frame's label decides where
                    // execution continues when the result arrives.
                    if (outcome === suspended) return suspended
                    snapshot = outcome as Snapshot?
                } else {
                    frame.helper = this
                    frame.label = 1
                    outcome = owner.fetch(false, frame)
                    if (outcome === suspended) return suspended
                    snapshot = outcome as Snapshot?
                }
            }
            1 -> {
                helper = frame.helper
                CoroutineUtils.throwOnFailure(outcome)
                snapshot = outcome as Snapshot?
            }
            2 -> {
                helper = frame.helper
                CoroutineUtils.throwOnFailure(outcome)
                snapshot = outcome as Snapshot?
            }
            else -> {
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        (helper.extra as StateHolder).snapshots.update(snapshot)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    fun getActionModeWrapper(actionModeHost: androidx.appcompat.view.ActionMode?): ActionModeWrapper {
        val cache = chars as ArrayList<Any?>
        val size = cache.size
        for (index in 0 until size) {
            val wrapper = cache[index] as ActionModeWrapper?
            if (wrapper != null && wrapper.host === actionModeHost) {
                return wrapper
            }
        }
        val newWrapper = ActionModeWrapper(this.context as Context?, actionModeHost)
        cache.add(newWrapper)
        return newWrapper
    }

    fun showTermsDialog(context: Context, message: String?) {
        // Builds a scrollable view with a checkbox above and below the text, kept in extra and
        // chars so the confirm handler, which receives this helper, can reach them.
        AppHelper.appContext = context

        val scrollView = ScrollView(context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL

        val checkTop: TextView = CheckBox(context)
        extra = checkTop
        checkTop.setText("已閱讀")
        (extra as CheckBox).setBackgroundColor(Color.argb(180, 0, 0, 0))

        val textView = TextView(context)
        textView.text = message

        val checkBottom: TextView = CheckBox(context)
        chars = checkBottom
        checkBottom.setText("已閱讀")
        (chars as CheckBox).setBackgroundColor(Color.argb(90, 0, 0, 0))

        layout.addView(extra as CheckBox)
        layout.addView(textView)
        layout.addView(chars as CheckBox)
        scrollView.addView(layout)

        val dialog = AlertDialog.Builder(context)
            .setTitle("使用條款")
            .setView(scrollView)
            .setNegativeButton("不同意,離開", DismissClickListener(19))
            .setPositiveButton("同意", null)
            .setCancelable(true)
            .create()

        dialog.show()
        // getButton returns a button only after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ConfirmClickHandler(this, dialog, 3))
    }

    /**
     * The summary and image path go into holder and context so DetailClickHandler can read them
     * through this helper; index 0 is share and 1 is map.
     */
    fun showShareDialog(context: Context, title: String?, summaryText: String?, imagePath: String?) {
        AppHelper.appContext = context
        holder = summaryText
        this.context = imagePath

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title).create()

        builder.setMessage(summaryText)

        val shareText = holder as String?
        if (shareText != null && "" != shareText && "讀取失敗" != holder as String?) {
            builder.setNegativeButton("分享", DetailClickHandler(this, 0))
        }

        val mapText = this.context as String?
        if (mapText != null && "" != mapText) {
            builder.setNeutralButton("地圖", DetailClickHandler(this, 1))
        }

        builder.setPositiveButton("關閉", DismissClickListener(18))

        try {
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the click to the callback in holder, with the mode wrapped through the cache and
     * the item wrapped using the Context in context.
     */
    fun invokeOnActionItemClicked(mode: androidx.appcompat.view.ActionMode?, item: MenuItem?): Boolean {
        return (holder as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            androidx.appcompat.view.menu.MenuItemWrapperICS(context as Context?, item as androidx.core.internal.view.SupportMenuItem?)
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun invokeOnCreateActionMode(mode: androidx.appcompat.view.ActionMode?, menu: Menu?): Boolean {
        val delegate = holder as ActionMode.Callback
        val modeWrapper = getActionModeWrapper(mode)
        val menuWrappers = extra as androidx.collection.SimpleArrayMap<Any?, Any?>
        var menuWrapper = menuWrappers.getOrDefault(menu, null) as Menu?
        if (menuWrapper == null) {
            menuWrapper = androidx.appcompat.view.menu.MenuWrapperICS(context as Context?, menu as androidx.core.internal.view.SupportMenu?)
            menuWrappers.put(menu, menuWrapper)
        }
        return delegate.onCreateActionMode(modeWrapper, menuWrapper)
    }

    /**
     * Returns at once when the job in context has already left PendingState. Otherwise it takes
     * the SimpleLock in holder, checks again, runs refresh if the job is still pending, and then
     * completes the job. Once the lock is held, every exit, including a thrown exception, unlocks
     * it.
     */
    fun refreshAndComplete(continuation: ContinuationBase?): Any? {
        var helper = this
        val frame: CompletionContinuation
        if (continuation is CompletionContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = CompletionContinuation(this, continuation)
        }
        val outcome = frame.result
        val unit = Unit
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        val lock: Lockable?
        var refreshed = false
        when (frame.label) {
            0 -> {
                CoroutineUtils.throwOnFailure(outcome)
                // Nothing to do once the job has left its pending state
                if ((context as ResultJob).state() !is PendingState) {
                    return unit
                }
                val simpleLock = holder as SimpleLock
                lock = simpleLock
                frame.helper = this
                frame.lock = lock
                frame.label = 1
                // The lock is saved in the frame before suspending so that resuming at label 1 or
                // 2 can release it.
                if (simpleLock.lock(frame) === suspended) {
                    return suspended
                }
            }
            1 -> {
                lock = frame.lock
                helper = frame.helper
                CoroutineUtils.throwOnFailure(outcome)
            }
            2 -> {
                lock = frame.lock
                helper = frame.helper
                try {
                    CoroutineUtils.throwOnFailure(outcome)
                } catch (e: Throwable) {
                    (lock as SimpleLock).unlock(null)
                    throw e
                }
                refreshed = true
            }
            else -> {
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (!refreshed) {
            try {
                // Checked again while holding the lock, because another caller may have completed
                // the job between the first check and acquiring the lock.
                if ((helper.context as ResultJob).state() is PendingState) {
                    frame.helper = helper
                    frame.lock = lock
                    frame.label = 2
                    if (helper.refresh(frame) === suspended) {
                        return suspended
                    }
                    refreshed = true
                }
            } catch (e: Throwable) {
                (lock as SimpleLock).unlock(null)
                throw e
            }
            // The job is no longer pending, so this caller releases the lock without completing
            // it.
            if (!refreshed) {
                (lock as SimpleLock).unlock(null)
                return unit
            }
        }
        try {
            (helper.context as ResultJob).complete(unit)
        } catch (e: Throwable) {
            (lock as SimpleLock).unlock(null)
            throw e
        }
        (lock as SimpleLock).unlock(null)
        return unit
    }

    /**
     * Stops the view's animation, ends its pending transition in the container, and marks the
     * special effect complete. The log line is written only when FragmentManager verbose logging
     * is on.
     */
    override fun onCancel() {
        val view = holder as View
        view.clearAnimation()
        (context as ViewGroup).endViewTransition(view)
        (chars as AnimationInfo).completeSpecialEffect()
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            Log.v(
                "FragmentManager",
                "Animation from operation " + (extra as SpecialEffectsOperation) + " has been cancelled."
            )
        }
    }
}
