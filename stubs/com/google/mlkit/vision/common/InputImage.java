// Stand-in for ML Kit com.google.mlkit.vision.common.InputImage: a camera frame (media Image) or a Bitmap (the rotation is not kept: ZXing reads QR codes in any orientation).
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public class InputImage {
    private final Bitmap bitmap;
    private final Image mediaImage;
    private final int width;
    private final int height;

    private InputImage(Bitmap bitmap, Image mediaImage, int width, int height) {
        this.bitmap = bitmap;
        this.mediaImage = mediaImage;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(null, image, image.getWidth(), image.getHeight());
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, bitmap.getWidth(), bitmap.getHeight());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The Bitmap this image was made from, or null for a media image. */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    /** The media Image this image was made from, or null for a Bitmap. */
    public Image getMediaImage() {
        return mediaImage;
    }
}
