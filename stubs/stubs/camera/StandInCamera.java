// Stand-in for the device camera where no CameraX camera opens (Robolectric): every 500 ms, while the owner is
// resumed, it hands the analyzer a frame (one Y plane, like a camera's YUV frame) read from the image file named by
// the system property standin.camera; no property or no file, no frame.
package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class StandInCamera {
    public static void bind(final LifecycleOwner owner, final Executor executor, final ImageAnalysis.Analyzer analyzer) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Lifecycle.State state = owner.getLifecycle().getCurrentState();
                if (state == Lifecycle.State.DESTROYED) {
                    return;
                }
                String path = System.getProperty("standin.camera");
                if (state.isAtLeast(Lifecycle.State.RESUMED) && path != null && new File(path).isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        final Frame frame = new Frame(bitmap);
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                analyzer.analyze(frame);
                            }
                        });
                    }
                }
                handler.postDelayed(this, 500);
            }
        }, 500);
    }

    /** One frame as CameraX hands it to an analyzer: its media image holds a single grey-scale (Y) plane. */
    static final class Frame implements ImageProxy, ImageInfo {
        private final YImage image;
        private Rect crop;

        Frame(Bitmap bitmap) {
            image = new YImage(bitmap);
            crop = new Rect(0, 0, image.width, image.height);
        }

        /**
         * Does nothing; in CameraX closing a frame releases it for the next one, but here frames
         * come every 500 ms whether or not the last was closed.
         */
        @Override public void close() { }
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect; }
        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getHeight() { return image.height; }
        @Override public int getWidth() { return image.width; }
        /**
         * Always empty, unlike CameraX, which gives a YUV_420_888 frame three planes; analyzers
         * must read the single Y plane through getImage().
         */
        @Override public ImageProxy.PlaneProxy[] getPlanes() { return new ImageProxy.PlaneProxy[0]; }
        @Override public ImageInfo getImageInfo() { return this; }
        @Override public Image getImage() { return image; }
        @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
        @Override public long getTimestamp() { return 0; }
        @Override public int getRotationDegrees() { return 0; }
        @Override public void populateExifData(ExifData.Builder builder) { }
    }

    static final class YImage extends Image {
        final int width;
        final int height;
        private final Image.Plane plane;

        YImage(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            final byte[] luma = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                luma[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
            }
            plane = new Image.Plane() {
                @Override public int getRowStride() { return width; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(luma); }
            };
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        /**
         * One plane only, though a real YUV_420_888 image has three, so indexing a U or V plane
         * throws.
         */
        @Override public Image.Plane[] getPlanes() { return new Image.Plane[] {plane}; }
        @Override public void close() { }
    }
}
