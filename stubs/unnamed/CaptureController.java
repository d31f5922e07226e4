// Stand-in for zxing-android-embedded CaptureManager (its barcode view, beep manager and handler are private there).
package unnamed;

import android.os.Handler;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeView;

public class CaptureController {
    public ScannerView scannerView;
    public BeepManager beepManager;
    public Handler handler;

    public static class ScannerView {
        public BarcodeView previewView;
    }
}
