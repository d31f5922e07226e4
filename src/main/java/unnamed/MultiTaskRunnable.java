/*
 * Runs one of many small deferred tasks, chosen by taskId, against a target object whose type
 * depends on that id. Callers build an instance with a target and id and post it as a Runnable, so
 * run() executes once per post unless the task reposts itself. The tasks cover list
 * auto-scrolling, camera preview callbacks, fragment and lifecycle steps, WorkManager delegation,
 * Room table-invalidation refresh, and several screens of the invoice app. The share task builds
 * an image share and falls back to text. Only the id 14 path uses the two helper methods, which
 * read and clear Room's modification log under the database close lock.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.common.util.concurrent.ListenableFuture;

import invoice.cof.tw.R;
import invoice.cof.tw.e_invoice_list;
import invoice.cof.tw.member;
import invoice.cof.tw.preferences;
import invoice.cof.tw.webview;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Multiplexes unrelated callbacks through one Runnable type: the pairing of taskId and target is
 * fixed when the instance is built, and run() casts target to the type that id expects, so a
 * mismatched pair fails with ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); ids 0 to 27 have their own cases, and every other value,
     * negative ones included, falls to the default webview reload.
     */
    public final int taskId;
    /**
     * Holds the object the chosen task acts on; its runtime type must match what the case for
     * taskId casts it to.
     */
    public final Object target;

    public MultiTaskRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Holds the database close lock while it reads the invalidated table ids, so the database
     * cannot close mid-read, and releases it before touching observers. Any IllegalStateException
     * or SQLiteException is logged, and that run reports nothing.
     */
    private void refreshInvalidatedTables() {
        Lock readLock = ((TrackerOwner) this.target).database.getCloseLock$room_runtime_release();
        Set invalidatedIds = null;
        try {
            readLock.lock();
            // Each early return below still passes through the finally block, so the close lock is
            // always released.
            if (!((TrackerOwner) this.target).isActive()) {
                return;
            }
            // The atomic swap from true to false lets only one refresh act on each pending
            // request; concurrent or repeated runs find false and return.
            if (!((TrackerOwner) this.target).pendingRefresh.compareAndSet(true, false)) {
                return;
            }
            // No refresh runs while a transaction is open on this database. pendingRefresh has
            // already been cleared, so this request is dropped.
            if (((TrackerOwner) this.target).database.inTransaction()) {
                return;
            }
            WorkDatabase workDatabase = ((TrackerOwner) this.target).database;
            // With write-ahead logging on, the read and the cleanup run in one transaction. If either throws, it
            // ends without being marked successful.
            if (workDatabase.getOpenHelper().getWritableDatabase().isWriteAheadLoggingEnabled()) {
                SupportSQLiteDatabase writableDatabase = workDatabase.getOpenHelper().getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    invalidatedIds = collectInvalidatedTableIds();
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
            } else {
                invalidatedIds = collectInvalidatedTableIds();
            }
        } catch (IllegalStateException | SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
        } finally {
            readLock.unlock();
        }
        // invalidatedIds is still null after an early return or a caught exception, and an empty
        // set means nothing changed, so observers are consulted only when at least one table id
        // was read.
        if (invalidatedIds != null && !invalidatedIds.isEmpty()) {
            synchronized (((TrackerOwner) this.target).observers) {
                ObserverIterator iterator = (ObserverIterator) ((TrackerOwner) this.target).observers.iterator();
                if (iterator.hasNext()) {
                    // Observer notification is not available here; any registered observer ends in an exception.
                    ((TableObserver) ((Map.Entry) iterator.next()).getValue()).getClass();
                    throw null;
                }
            }
        }
    }

    /**
     * Collects the first column of every row flagged invalidated = 1 in Room's modification log,
     * then runs the owner's cleanup statement only when the set is non-empty, so an unchanged
     * database costs one query and no write. The cursor is closed even if reading throws.
     */
    public HashSet collectInvalidatedTableIds() {
        HashSet invalidatedIds = new HashSet<>();
        Cursor cursor = ((TrackerOwner) this.target).database.query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                invalidatedIds.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        // When no row was flagged, the cleanup is skipped and an empty set is returned.
        if (!invalidatedIds.isEmpty()) {
            ((TrackerOwner) this.target).cleanupStatement.execute();
        }
        return invalidatedIds;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Dispatches on taskId; each case returns right after its work, so no case falls through
        // into the next.
        switch (this.taskId) {
            case 0:
                ScrollHolder scrollHolder = (ScrollHolder) this.target;
                PendingAction pendingAction = scrollHolder.action;
                // The flag is cleared before perform() runs, so a reschedule requested during
                // perform() is not undone afterwards.
                pendingAction.scheduled = false;
                pendingAction.perform();
                return;
            case 1:
                ScrollTask scrollTask = (ScrollTask) this.target;
                ScrollableView scrollableView = scrollTask.targetView;
                ScrollerState scroller = scrollTask.scroller;
                if (scrollTask.animating) {
                    // A pending reset restarts the ramp clock: start and last time become now,
                    // stopTime -1 marks it as still running, and stopValue is set to 0.5.
                    if (scrollTask.needsReset) {
                        scrollTask.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentAnimationTimeMillis;
                        scroller.stopTime = -1L;
                        scroller.lastTime = currentAnimationTimeMillis;
                        scroller.stopValue = 0.5f;
                    }
                    // Scrolling continues while the ramp has not stopped (stopTime <= 0), or while
                    // it is still within rampDuration after stopTime, and only if the task agrees
                    // it should animate. Otherwise the animating flag is dropped.
                    if ((scroller.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + scroller.rampDuration) && scrollTask.shouldAnimate()) {
                        if (scrollTask.needsCancel) {
                            scrollTask.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // ACTION_CANCEL is sent once so the view drops any touch gesture in
                            // progress before auto-scrolling starts.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            scrollableView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // lastTime is zero only when the ramp was never started, and then no delta
                        // can be computed.
                        long lastTime = scroller.lastTime;
                        if (lastTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scroller.getValueAt(now);
                            // The velocity factor is 4v - 4v², which is 0 at v = 0 and v = 1 and
                            // peaks at 1 when v = 0.5. For example, v = 0.5, 16 ms elapsed and
                            // deltaScale 10 give (int)(16 × 1 × 10) = 160 pixels.
                            float linear = value * 4.0f;
                            float quadratic = (-4.0f) * value * value;
                            long elapsed = now - scroller.lastTime;
                            scroller.lastTime = now;
                            int scrollDelta = (int) (((float) elapsed) * (quadratic + linear) * scroller.deltaScale);
                            ListViewScrollHelper.scrollListBy(scrollTask.listView, scrollDelta);
                            // Reposts this same runnable on the next animation frame, so scrolling
                            // repeats frame by frame until the condition above fails.
                            ViewCompat.postOnAnimation(scrollableView, this);
                            return;
                        }
                        ErrorReporter.reportError("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    // Ending here leaves no repost queued, so the scroll loop stops until
                    // something posts the task again.
                    scrollTask.animating = false;
                    return;
                }
                return;
            case 2:
                DeferredRunnable deferredRunnable = (DeferredRunnable) this.target;
                CameraController cameraController = ((CameraHolder) deferredRunnable.owner).controller;
                RestoreContext restoreContext = (RestoreContext) deferredRunnable.payload;
                Camera camera = cameraController.camera;
                // The one-shot callback is registered only with an open camera whose preview is
                // running. Otherwise the request is dropped silently and restoreContext is not
                // stored.
                if (camera != null && cameraController.previewActive) {
                    PreviewCallback previewCallback = cameraController.previewCallback;
                    previewCallback.handler = restoreContext;
                    camera.setOneShotPreviewCallback(previewCallback);
                    return;
                }
                return;
            case 3:
                RotationPreview barcodeView = (RotationPreview) ((RestoreContext) this.target).target;
                // pause() and resume() run only when a camera instance is set and the display
                // rotation differs from the stored openedOrientation.
                if (barcodeView.cameraInstance != null && barcodeView.windowManager.getDefaultDisplay().getRotation() != barcodeView.openedOrientation) {
                    barcodeView.pause();
                    barcodeView.resume();
                    return;
                }
                return;
            case 4:
                try {
                    ((androidx.fragment.app.FragmentActivity) this.target).finishAfterTransition();
                    return;
                } catch (IllegalStateException e) {
                    // Only the IllegalStateException raised after state was saved is swallowed, so
                    // finishing is skipped for that case; any other IllegalStateException is
                    // rethrown.
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                }
            case 5:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                String delegateClassName = constraintTrackingWorker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                // The worker's future always gets exactly one result on this path: Failure for a
                // missing class name, a delegate that cannot be built, or a missing WorkSpec;
                // Retry for unmet constraints; otherwise the delegate's own outcome arrives later.
                if (TextUtils.isEmpty(delegateClassName)) {
                    Logger.get().error(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                    constraintTrackingWorker.future.set(new ListenableWorker.Result.Failure());
                    return;
                }
                ListenableWorker delegate = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), delegateClassName, constraintTrackingWorker.workerParameters);
                constraintTrackingWorker.delegate = delegate;
                if (delegate == null) {
                    Logger.get().debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                    constraintTrackingWorker.future.set(new ListenableWorker.Result.Failure());
                    return;
                }
                // The WorkSpec is looked up by this worker's id, so the delegate is checked
                // against the constraints recorded for that work item.
                WorkSpec workSpec = WorkManagerImpl.getInstance(constraintTrackingWorker.getApplicationContext()).getWorkDatabase().workSpecDao().getWorkSpec(constraintTrackingWorker.getId().toString());
                if (workSpec == null) {
                    constraintTrackingWorker.future.set(new ListenableWorker.Result.Failure());
                    return;
                }
                ConstraintsTracker constraintsTracker = new ConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                constraintsTracker.replace(Collections.singletonList(workSpec));
                // The tracker is loaded with just this one WorkSpec, so only this worker's
                // constraints decide between retry and delegation.
                if (!constraintsTracker.areAllConstraintsMet(constraintTrackingWorker.getId().toString())) {
                    Logger.get().debug(ConstraintTrackingWorker.TAG, StringHelper.concatTriple("Constraints not met for delegate ", delegateClassName, ". Requesting retry."));
                    constraintTrackingWorker.future.set(new ListenableWorker.Result.Retry());
                    return;
                }
                Logger.get().debug(ConstraintTrackingWorker.TAG, StringHelper.concatPair("Constraints met for delegate ", delegateClassName));
                try {
                    ListenableFuture<ListenableWorker.Result> future = constraintTrackingWorker.delegate.startWork();
                    // The kind-8 DeferredRunnable handles the delegate's result on the background
                    // executor once the future completes.
                    future.addListener(new DeferredRunnable(8, constraintTrackingWorker, future), constraintTrackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable e) {
                    Logger.get().debug(ConstraintTrackingWorker.TAG, StringHelper.concatTriple("Delegated worker ", delegateClassName, " threw exception in startWork."), e);
                    // When startWork throws, areConstraintsUnmet, read under lock, decides between
                    // retry and failure.
                    synchronized (constraintTrackingWorker.lock) {
                        if (constraintTrackingWorker.areConstraintsUnmet) {
                            Logger.get().debug(ConstraintTrackingWorker.TAG, "Constraints were unmet, Retrying.");
                            constraintTrackingWorker.future.set(new ListenableWorker.Result.Retry());
                        } else {
                            constraintTrackingWorker.future.set(new ListenableWorker.Result.Failure());
                        }
                    }
                    return;
                }
            case 6:
                // Ends the pending view transition in the container before signalling the
                // listener, so the view is removed or settled before completion is reported.
                AnimationHolder animationHolder = (AnimationHolder) this.target;
                animationHolder.container.endViewTransition(animationHolder.view);
                animationHolder.listener.complete();
                return;
            case 7:
                // Passes the target list to the dispatcher under selector 4. target must be an
                // ArrayList.
                Dispatcher.dispatch(4, (ArrayList) this.target);
                return;
            case 8:
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
                // Hands the fragment's current dialog to onDismiss.
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            case 9:
                DrawableHolder drawableHolder = (DrawableHolder) this.target;
                // The state update runs before invalidateSelf(), so the next draw uses the new
                // state.
                drawableHolder.updateState(true);
                drawableHolder.invalidateSelf();
                return;
            case 10:
                ScrollableView view = (ScrollableView) this.target;
                // Clearing the pending field first marks the view as having no queued runnable
                // before the drawable state refresh.
                view.pendingRunnable = null;
                view.drawableStateChanged();
                return;
            case 11:
                AnimatorHolder animatorHolder = (AnimatorHolder) this.target;
                ValueAnimator valueAnimator = animatorHolder.animator;
                int state = animatorHolder.animationState;
                // State 1 cancels the running animator and then fades out, state 2 fades out
                // directly, and any other state returns unchanged. State 3 then marks the fade,
                // which runs from the current animated value down to 0 over 500 ms.
                if (state == 1) {
                    valueAnimator.cancel();
                } else if (state != 2) {
                    return;
                }
                animatorHolder.animationState = 3;
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            case 12:
                ((FragmentEffect) this.target).d();
                return;
            case 13:
                ((androidx.fragment.app.FragmentManager) this.target).executePendingTransactions();
                return;
            case 14:
                refreshInvalidatedTables();
                return;
            case 15:
                LifecycleHolder lifecycleHolder = (LifecycleHolder) this.target;
                androidx.lifecycle.LifecycleRegistry registry = lifecycleHolder.registry;
                // ON_PAUSE is sent only when the resumed counter has dropped to zero. pauseSent
                // records that it went out.
                int resumedCount = lifecycleHolder.resumedCounter;
                if (resumedCount == 0) {
                    lifecycleHolder.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs both a zero started counter and a pause already sent, so stop
                // never reaches the registry before pause.
                if (lifecycleHolder.startedCounter == 0 && lifecycleHolder.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    lifecycleHolder.stopSent = true;
                    return;
                }
                return;
            case 16:
                ((FocusStateSearchView) this.target).updateFocusedState();
                return;
            case 17:
                PendingImeTextView searchAutoComplete = (PendingImeTextView) this.target;
                // The soft keyboard is requested only when a show request is pending, and the flag
                // is cleared after the request so later runs do nothing.
                if (searchAutoComplete.hasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.hasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            case 18:
                ((GapCheckingLayoutManager) this.target).checkForGaps();
                return;
            case 19:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 20:
                ((ListHolder) this.target).setState(0);
                return;
            case 21:
                CarrierSyncManager carrierSyncManager = (CarrierSyncManager) this.target;
                CoroutineOwner coroutineOwner = new CoroutineOwner(carrierSyncManager.context);
                CarrierCredentials carrierCredentials = (CarrierCredentials) carrierSyncManager.credentials;
                // Keys and values are parallel arrays paired by index. values must be at least as
                // long as keys, and empty arrays give an empty form body.
                String[] keys = (String[]) carrierCredentials.names;
                String[] values = (String[]) carrierCredentials.values;
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                int i = 0;
                while (i < keys.length) {
                    builder.add(keys[i], values[i]);
                    i++;
                }
                FormBody formBody = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(coroutineOwner.context.getString(R.string.carrier_list_url));
                requestBuilder.method("POST", formBody);
                // The request is enqueued asynchronously. Its callback is a RestoreContext of
                // kind 29 on the same owner.
                okHttpClient.newCall(requestBuilder.build()).enqueue(new RestoreContext(coroutineOwner, 29));
                return;
            case 22:
                ((e_invoice_list) this.target).refreshList();
                return;
            case 23:
                member memberPage = ((FcmTokenCallback) this.target).member;
                String response = memberPage.pendingToken;
                // A null or empty response skips parsing. Otherwise the JSON field msg is shown,
                // and a parse failure or missing field is only printed.
                if (response != null && !"".equals(response)) {
                    try {
                        JSONObject json = new JSONObject(memberPage.pendingToken);
                        memberPage.memoNetText.setText(json.getString("msg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The pending response is cleared whether or not it parsed, so the same text is
                // never shown twice.
                memberPage.pendingToken = null;
                return;
            case 24:
                member memberActivity = (member) this.target;
                String checkCode = memberActivity.memberCheckCode;
                // A missing or empty check code is reloaded from the stored member_check_code
                // value before the layout is chosen.
                if (checkCode == null || "".equals(checkCode)) {
                    memberActivity.memberCheckCode = memberActivity.helper.getValue("member_check_code");
                }
                String currentCode = memberActivity.memberCheckCode;
                if (currentCode != null && !"".equals(currentCode)) {
                    // This branch is the logged-in layout.
                    memberActivity.googleLoginButton.setVisibility(View.GONE);
                    memberActivity.companyNameText.setText("");
                    memberActivity.companyNameText.setText(memberActivity.helper.getValue("member_cname"));
                    memberActivity.googleLogoutButton.setVisibility(View.VISIBLE);
                    memberActivity.uploadButton.setEnabled(true);
                    memberActivity.restoreButton.setEnabled(true);
                    memberActivity.memberLoginButton.setVisibility(View.VISIBLE);
                    memberActivity.uploadMemberInfo();
                    return;
                }
                // Still no code: the logout button is hidden and upload and restore are disabled.
                memberActivity.googleLogoutButton.setVisibility(View.GONE);
                memberActivity.uploadButton.setEnabled(false);
                memberActivity.restoreButton.setEnabled(false);
                return;
            case 25:
                Toast.makeText(((CoroutineOwner) ((MultiRoleWrapper) this.target).getTarget()).context, "網路讀取失敗!", Toast.LENGTH_SHORT).show();
                return;
            case 26:
                Context context = ((CallbackHolder) this.target).context;
                // Android 9 (API 28) and below read the image from the public Download folder.
                // Later versions read it from the app's private files directory.
                String absolutePath = Build.VERSION.SDK_INT <= 28 ? Environment.getExternalStorageDirectory().getPath() + "/Download/invoice_num.jpg" : context.getFilesDir().getAbsolutePath() + "/invoice_num.jpg";
                // A missing file and an undecodable file give separate failure toasts, and either
                // ends the task without sharing.
                if (!new File(absolutePath).exists()) {
                    Toast.makeText(context, "讀取異常,分享失敗!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
                if (bitmap == null) {
                    Toast.makeText(context, "分享失敗!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                ContentResolver contentResolver = context.getContentResolver();
                Uri imageUri;
                try {
                    imageUri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null));
                } catch (Exception e) {
                    // Saving the image failed; share the winning numbers as text instead.
                    Log.v("okhttp_share", e.toString());
                    e.printStackTrace();
                    // yearMonthOne holds the year in characters 0-3 and the second month in
                    // characters 3-5. For example, "11202" gives year 112 and months 1、2. A
                    // shorter or non-numeric value throws out of this catch block.
                    int firstMonth = Integer.parseInt(InvoiceApp.yearMonthOne.substring(3, 5)) - 1;
                    int secondMonth = Integer.parseInt(InvoiceApp.yearMonthOne.substring(3, 5));
                    StringBuilder header = new StringBuilder("統一發票");
                    TextHelper.appendRange(InvoiceApp.yearMonthOne, 0, 3, header, "年");
                    String concat = header.append(firstMonth).append("、").append(secondMonth).append("月").toString().concat("\n特別　獎:");
                    for (int index = 0; index < InvoiceApp.supOneNumbers.length; index++) {
                        concat = StringHelper.appendWithSuffix(InvoiceApp.supOneNumbers[index], " ", new StringBuilder(concat));
                    }
                    String concat2 = concat.concat("\n特　　獎:");
                    for (int index = 0; index < InvoiceApp.speOneNumbers.length; index++) {
                        concat2 = StringHelper.appendWithSuffix(InvoiceApp.speOneNumbers[index], " ", new StringBuilder(concat2));
                    }
                    String concat3 = concat2.concat("\n頭　　獎:");
                    for (int index = 0; index < InvoiceApp.norOneNumbers.length; index++) {
                        // Each first-prize number is rebuilt from characters 0 to 4 and 5 to 7, so
                        // it needs at least 8 characters. Numbers are joined by "、" with none
                        // after the last.
                        concat3 = new StringBuilder(concat3).append(InvoiceApp.norOneNumbers[index].substring(0, 5))
                                .append(InvoiceApp.norOneNumbers[index].substring(5, 8)).toString();
                        if (index < InvoiceApp.norOneNumbers.length - 1) {
                            concat3 = concat3.concat("、");
                        }
                    }
                    String firstExtraNumber = InvoiceApp.norOtherOneNumbers[0];
                    // The heading is added only when the first extra number is non-empty, and
                    // norOtherOneNumbers needs at least one element. Entries are joined by "、" with
                    // none after the last.
                    if (firstExtraNumber != null && !"".equals(firstExtraNumber)) {
                        concat3 = concat3.concat("\n增開六獎:");
                    }
                    int position = 0;
                    while (true) {
                        String[] extraNumbers = InvoiceApp.norOtherOneNumbers;
                        if (position >= extraNumbers.length) {
                            break;
                        }
                        // Every extra number except the last gets a trailing "、". For example,
                        // {"123","456"} appends "123、456".
                        if (position + 1 != extraNumbers.length) {
                            concat3 = StringHelper.appendWithSuffix(InvoiceApp.norOtherOneNumbers[position], "、", new StringBuilder(concat3));
                        } else {
                            concat3 = new StringBuilder(concat3).append(InvoiceApp.norOtherOneNumbers[position]).toString();
                        }
                        position = position + 1;
                    }
                    // The text closes with the claim window built from dateStartOne and
                    // dateEndOne, joined by "~", followed by the app promotion lines.
                    String concat4 = concat3.concat("\n兌獎日期:");
                    String concat5 = new StringBuilder(concat4).append(InvoiceApp.dateStartOne).append("~").append(InvoiceApp.dateEndOne).toString()
                            .concat("\n\n【發票小幫手】app操作簡單,對獎神速 ");
                    String concat6 = concat5.concat("\n最新號碼:https://img.invoice-helper.example/invoice/new.jpg");
                    String concat7 = concat6.concat("\napp下載: https://goo.gl/eHsgke") + "\n\n";
                    Intent textIntent = new Intent();
                    textIntent.setAction("android.intent.action.SEND");
                    textIntent.putExtra("android.intent.extra.TEXT", concat7);
                    textIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(textIntent, "分享:發票小幫手[統一發票中獎號碼]"));
                    return;
                }
                // The stored image URI is attached as the shared stream.
                intent.putExtra("android.intent.extra.STREAM", imageUri);
                // FLAG_ACTIVITY_NEW_TASK lets the share be started from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent chooser = Intent.createChooser(intent, "請選擇發票號碼分享到何處?");
                // When no activity can take the image, nothing is shown.
                if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    context.startActivity(chooser);
                    return;
                }
                return;
            case 27:
                preferences preferencesPage = ((PreferencesHolder) this.target).activity;
                preferencesPage.cleanButton.setText("0");
                // Resets the shown counter text to "0" and confirms with a short toast.
                Toast.makeText(preferencesPage.self, "對獎機計數器已歸0", Toast.LENGTH_SHORT).show();
                return;
            // Any unhandled id reloads the page in the target's WebView, so target must be that
            // webview screen.
            default:
                ((webview) this.target).webView.reload();
                return;
        }
    }
}
