package unnamed;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.ImageProxy;
import android.util.Log;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.android.datatransport.Transformer;
import com.google.firebase.components.DependencyException;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * One class serves as a mapper, an image listener and a transformer. The type field selects the
 * apply behaviour.
 */
public final class Preconditions implements Mapper, ImageReaderProxy.OnImageAvailableListener, Transformer
{
    /**
     * Every static helper below always throws, even though it is declared void. Callers can rely
     * on no statement after the call running.
     */
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalArgumentWithDimensions(int i, int i2, String str) {
        // For example, str "bad size " with 640 and 480 gives the message "bad size 640x480".
        throw new IllegalArgumentException(str + i + 'x' + i2);
    }

    public static void throwIllegalStateWithIndex(int i, String str) {
        throw new IllegalStateException(str + i);
    }

    public static void throwUtf8LengthOverflow(long j) {
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + j);
    }

    public static void throwIllegalArgumentWithValues(Object obj, Object obj2, Object obj3) {
        // The leading "" makes + concatenate as strings even when obj and obj2 are not Strings.
        throw new IllegalArgumentException("" + obj + obj2 + obj3);
    }

    public static void throwIllegalStateWithCauseAndValues(Object obj, Object obj2, Object obj3, Throwable th) {
        throw new IllegalStateException("" + obj + obj2 + obj3, th);
    }

    public static void throwIllegalArgumentWithMessage(Object obj, String str) {
        throw new IllegalArgumentException(str + obj);
    }

    public static void throwIllegalArgumentWithTwoValues(Object obj, String str, Object obj2) {
        throw new IllegalArgumentException(str + obj + obj2);
    }

    public static void throwIoException(String str) {
        // sneakyThrow throws the IOException itself, so the outer throw never runs. The checked
        // exception escapes without a throws clause.
        throw Preconditions.<RuntimeException>sneakyThrow(new IOException(str));
    }

    public static void throwIllegalStateWithThreeValues(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalStateException(str + obj + obj2 + obj3);
    }

    public static void throwRuntimeWithCauseAndValue(String str, Object obj, Throwable th) {
        throw new RuntimeException(str + obj, th);
    }

    public static void throwIllegalStateWithCause(String str, Throwable th) {
        throw new IllegalStateException(str, th);
    }

    public static void throwRuntime(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwIllegalStateEmpty() {
        throw new IllegalStateException();
    }

    public static void throwIllegalStateWithValue(Object obj, String str) {
        throw new IllegalStateException((str + obj).toString());
    }

    public static void throwDependencyException(Object obj, String str, Object obj2) {
        throw new DependencyException(str + obj + obj2);
    }

    public static void throwUnsupported(String str) {
        throw new UnsupportedOperationException(str);
    }

    public static void throwRuntimeWithMessage(String str, Throwable th) {
        throw new RuntimeException(str, th);
    }

    public static void throwIllegalArgumentWithCause(Throwable th) {
        throw new IllegalArgumentException(th);
    }

    public static void throwIllegalArgumentEmpty() {
        throw new IllegalArgumentException();
    }

    public static void throwIllegalStateWithMessage(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void throwNullPointer(String str) {
        throw new NullPointerException(str);
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void throwIllegalArgumentWithMessageAndValue(Object obj, String str) {
        throw new IllegalArgumentException(str + obj);
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    /**
     * Only 4, 5 and 10 have their own branch in apply. Every other value falls to the default.
     */
    public final int type;

    public Preconditions(int i) {
        this.type = i;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 4:
                return null;
            case 5:
                return null;
            case 10:
                return ((MessagingClientEventExtension) obj).toByteArray();
            default:
                // Any unlisted type, including 0, is treated as a CameraX input.
                return CameraProviderLambda.a((CameraX) obj);
        }
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        // Ignores type, so every instance forwards images the same way.
        ImageProxy image = imageReaderProxy.acquireLatestImage();
        Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: " + image);
        if (image != null) {
            image.close();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        throw (T) throwable;
    }
}
