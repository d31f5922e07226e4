/*
 * Collects static helpers that each build and throw one exception, most with a message made by
 * joining a text and some values. An instance of the class carries a type code that selects what
 * apply returns. The same instance can act as an image-available listener that drops any image it
 * receives. sneakyThrow lets throwIoException throw a checked IOException from a method that
 * declares none.
 */
package unnamed;

import androidx.camera.core.CameraX;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.ImageProxy;
import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.firebase.components.DependencyException;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class Preconditions implements Mapper, ImageReaderProxy.OnImageAvailableListener, Transformer
{
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalArgumentWithDimensions(int width, int height, String message) {
        // For example, message "bad size " with 640 and 480 gives the message "bad size 640x480".
        throw new IllegalArgumentException(message + width + 'x' + height);
    }

    public static void throwIllegalStateWithIndex(int index, String message) {
        throw new IllegalStateException(message + index);
    }

    public static void throwUtf8LengthOverflow(long length) {
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + length);
    }

    public static void throwIllegalArgumentWithValues(Object first, Object second, Object third) {
        // The leading "" makes + concatenate as strings even when first and second are not Strings.
        throw new IllegalArgumentException("" + first + second + third);
    }

    /**
     * The values are concatenated in order before the cause is attached, so the cause does not
     * appear in the message text.
     */
    public static void throwIllegalStateWithCauseAndValues(Object first, Object second, Object third, Throwable cause) {
        throw new IllegalStateException("" + first + second + third, cause);
    }

    /**
     * The message text comes first in the result even though it is the second parameter, e.g.
     * value 7 with "bad: " gives "bad: 7".
     */
    public static void throwIllegalArgumentWithMessage(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void throwIllegalArgumentWithTwoValues(Object first, String message, Object second) {
        throw new IllegalArgumentException(message + first + second);
    }

    public static void throwIoException(String message) {
        // sneakyThrow always throws, so the outer throw never runs. It only tells the compiler
        // that the method ends here.
        throw Preconditions.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void throwIllegalStateWithThreeValues(String message, Object first, Object second, Object third) {
        throw new IllegalStateException(message + first + second + third);
    }

    public static void throwRuntimeWithCauseAndValue(String message, Object value, Throwable cause) {
        throw new RuntimeException(message + value, cause);
    }

    public static void throwIllegalStateWithCause(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void throwRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void throwIllegalStateEmpty() {
        throw new IllegalStateException();
    }

    public static void throwIllegalStateWithValue(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    /**
     * The message comes first, then first and second, e.g. "x", "missing " and "y" give "missing
     * xy".
     */
    public static void throwDependencyException(Object first, String message, Object second) {
        throw new DependencyException(message + first + second);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwRuntimeWithMessage(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwIllegalArgumentWithCause(Throwable cause) {
        throw new IllegalArgumentException(cause);
    }

    public static void throwIllegalArgumentEmpty() {
        throw new IllegalArgumentException();
    }

    public static void throwIllegalStateWithMessage(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void throwIllegalArgumentWithMessageAndValue(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    /**
     * Selects the branch apply takes and is fixed at construction.
     */
    public final int type;

    public Preconditions(int type) {
        this.type = type;
    }

    /**
     * This one apply method satisfies both Mapper and Transformer.
     */
    @Override
    public Object apply(Object input) {
        switch (this.type) {
            case 4:
                return null;
            case 5:
                return null;
            // Serializes the event extension. Input of any other class throws ClassCastException.
            case 10:
                return ((MessagingClientEventExtension) input).toByteArray();
            // Codes other than 4, 5 and 10 cast the input to CameraX and pass it to
            // CameraProviderLambda.a.
            default:
                return CameraProviderLambda.a((CameraX) input);
        }
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        // acquireLatestImage can return null when no image is ready, which is why the check below
        // is needed.
        ImageProxy image = imageReaderProxy.acquireLatestImage();
        Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: " + image);
        // Closing hands the image back to the reader, so the image is not held by a listener that
        // has no use for it.
        if (image != null) {
            image.close();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at run time.
        // The original throwable therefore propagates unchanged while the compiler treats it as
        // unchecked.
        throw (T) throwable;
    }
}
