// Stand-in for ML Kit com.google.mlkit.vision.common.InputImage: a camera frame (media Image; the rotation is not kept: ZXing reads QR codes in any orientation).
package com.google.mlkit.vision.common;

import android.media.Image;

public class InputImage {
    private final Image mediaImage;
    private final int width;
    private final int height;

    private InputImage(Image mediaImage, int width, int height) {
        this.mediaImage = mediaImage;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, image.getWidth(), image.getHeight());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The media Image this image was made from. */
    public Image getMediaImage() {
        return mediaImage;
    }
}
