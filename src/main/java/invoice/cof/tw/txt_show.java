/*
 * Viewer for text shared into the app. onCreate shows the intent's MIME type as the title. For
 * text/plain it shows the EXTRA_TEXT string, and for other types containing "text" it reads the
 * file at the intent's data path through showSharedFile. Shared text goes into both the hidden
 * editText and the visible textView. Paths that resolve inside the app's own data directory are
 * not read.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import unnamed.InvoiceUtils;
import unnamed.TextShowClickListener;

public class txt_show extends Activity {

    public txt_show self;

    public String mimeType;

    public EditText editText;

    public TextView textView;
    public TextView titleText;

    /**
     * Uses only the URI's path part. A null path, or one inside app data, returns early and leaves
     * the title as the MIME type.
     */
    public final void showSharedFile(Intent i) {

        Uri uri = i.getData();
        if (uri != null && !"".equals(uri)) {

            String path = uri.getPath();
            if (path == null || isInsideAppData(path)) {
                return;
            }

            titleText.setText(path);

            String text = InvoiceUtils.readText(path);
            editText.setText(text);

            textView.setText(text);
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. With base /data/data/app, the
     * path /data/data/app/../app/files/a becomes /data/data/app/files/a and counts as inside.
     * /data/data/apps does not count, because a separator is appended to the base.
     */
    private boolean isInsideAppData(String path) {
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved it is treated as inside, so the file is not read.
            return true;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;

        Intent intent = getIntent();
        String action = intent.getAction();

        mimeType = intent.getType();

        final LayoutInflater inflater = LayoutInflater.from(self);
        View rootView = inflater.inflate(R.layout.txt_show, null);
        setContentView(rootView);

        editText = rootView.findViewById(R.id.edt);
        textView = rootView.findViewById(R.id.txt);
        titleText = rootView.findViewById(R.id.txt_title);
        Button backButton = rootView.findViewById(R.id.btn);
        Button editButton = rootView.findViewById(R.id.btn_edit);
        Button shareButton = rootView.findViewById(R.id.btn_share);

        editText.setVisibility(EditText.GONE);

        titleText.setText(mimeType);

        backButton.setOnClickListener(new TextShowClickListener(
                this, 0));

        editButton.setOnClickListener(new TextShowClickListener(
                this, 1));

        shareButton.setOnClickListener(new TextShowClickListener(
                this, 2));

        // For example, text/html is not text/plain but contains "text", so it goes to
        // showSharedFile, while an image type does nothing.
        if (mimeType != null) {
            if ("text/plain".equals(mimeType)) {
                // Handle text being sent
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    titleText.setText("剪貼簿");

                    editText.setText(sharedText);

                    textView.setText(sharedText);
                } else {
                    Toast.makeText(this, "找不到文字!", Toast.LENGTH_SHORT).show();
                }
            } else if (mimeType.contains("text")) {
                showSharedFile(intent);
            }
        } else {
            if ("text/plain".equals(mimeType)) {
                showSharedFile(intent);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

    }
}
