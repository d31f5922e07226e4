/*
 * Copies the file at sourcePath over destPath when a dialog button is clicked, then reports the
 * outcome with a short toast on the application context. The button index is ignored, and the
 * whole copy runs inside onClick.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileCopyListener implements DialogInterface.OnClickListener {
    public final String destPath;
    public final String sourcePath;

    public FileCopyListener(String sourcePath, String destPath) {
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int which) {
        // A missing source skips the copy and shows the same toast text as the catch branch below.
        if (new File(sourcePath).exists()) {
            File sourceFile = new File(sourcePath);
            // Both streams are closed on leaving the try, also when the copy fails.
            try (final FileInputStream fis = new FileInputStream(sourceFile);
                 final FileOutputStream fos = new FileOutputStream(destPath, false)) {
                while (true) {
                    // Each read returns a single byte, and -1 only at end of stream, so the loop
                    // copies one byte per call.
                    final int read = fis.read();
                    if (read == -1) {
                        break;
                    }
                    fos.write(read);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(InvoiceApp.appContext, "\u8907\u88fd\u5931\u6557", Toast.LENGTH_SHORT).show();
                // Returning here keeps the second toast from also showing.
                return;
            }
            Toast.makeText(InvoiceApp.appContext, "\u8907\u88fd\u6210\u529f", Toast.LENGTH_SHORT).show();
        }
        else {
            final boolean adRemoved = InvoiceApp.adRemoved;
            Toast.makeText(InvoiceApp.appContext, "\u8907\u88fd\u5931\u6557", Toast.LENGTH_SHORT).show();
        }
    }
}
