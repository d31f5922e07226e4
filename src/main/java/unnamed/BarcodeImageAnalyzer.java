/*
 * Scans each camera frame for barcodes. The frame's media image and its rotation are wrapped in an
 * InputImage, and the ratios between the preview size and that image are written into the shared
 * scale-factor object. The image then goes to the barcode scanner. On success, a result handler
 * bound to the host's barcode box view gets the result; on failure, an error reporter holding the
 * same scale factors is called; a completion listener built around the frame itself runs last.
 */
package unnamed;

import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import invoice.cof.tw.kotlin.e_invoiceKotlin;

public final class BarcodeImageAnalyzer implements ImageAnalysis.Analyzer {
  public final BarcodeScaleFactors scaleFactors;
  public final ViewDimension previewHeight;
  public final ViewDimension previewWidth;
  public final e_invoiceKotlin host;
  public final BarcodeScanner scanner;

  public BarcodeImageAnalyzer(
      BarcodeScaleFactors scaleFactors,
      ViewDimension previewHeight,
      ViewDimension previewWidth,
      e_invoiceKotlin host,
      BarcodeScanner scanner) {
    this.scaleFactors = scaleFactors;
    this.previewHeight = previewHeight;
    this.previewWidth = previewWidth;
    this.host = host;
    this.scanner = scanner;
  }

  @Override
  public final void analyze(ImageProxy imageProxy) {
    float surfaceHeight = previewHeight.value;
    float surfaceWidth = previewWidth.value;
    BarcodeBoxView barcodeView = host.barcodeBoxView;
    // The host's box view must be set before any frame arrives; if it is still null, the analyzer
    // throws before it reads the frame.
    if (barcodeView == null) {
      LateinitChecks.throwUninitialized("barcodeBoxView");
      throw null;
    }
    Image mediaImage = imageProxy.getImage();
    // Frames without a backing media image are closed and dropped without scanning.
    if (mediaImage == null) {
      imageProxy.close();
      return;
    }
    InputImage inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());

    // The scales map image pixels to preview pixels. For example, a preview 1080 tall over an
    // image 480 tall gives a heightScale of 2.25. Both values are written before processing
    // starts, and the result handler and the error reporter get this same object.
    scaleFactors.heightScale = surfaceHeight / inputImage.getHeight();
    scaleFactors.widthScale = surfaceWidth / inputImage.getWidth();

    Task task = scanner.process(inputImage);
    BarcodeResultHandler callback = new BarcodeResultHandler(host, scaleFactors, barcodeView);
    // Listeners are chained on the one task. The frame goes only to the completion listener, which
    // follows the success and failure listeners.
    task.addOnSuccessListener(new TaskListenerAdapter(callback, 0))
        .addOnFailureListener(new ErrorReporter(scaleFactors))
        .addOnCompleteListener(new TaskListenerAdapter(imageProxy, 1));
  }
}
