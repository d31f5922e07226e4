/*
 * Drives the close, read/edit and share buttons of txt_show through the owner's textView and
 * editText.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import invoice.cof.tw.txt_show;

/** Button clicks of txt_show: 0 closes the screen, 1 switches between reading and editing, 2 shares the text. */
public final class TextShowClickListener implements View.OnClickListener {
    public final txt_show owner;
    public final int action;

    public TextShowClickListener(txt_show owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.finish();
                break;
            case 1:
                // Entering edit mode leaves editText's text as it was. Leaving edit mode copies
                // the edited text into textView, so reading mode shows the changes.
                if (owner.editText.getVisibility() == View.GONE) {
                    owner.editText.setVisibility(View.VISIBLE);
                    owner.textView.setVisibility(View.GONE);
                } else {
                    owner.textView.setText(owner.editText.getText().toString());
                    owner.textView.setVisibility(View.VISIBLE);
                    owner.editText.setVisibility(View.GONE);
                }
                break;
            default: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares editText's content, which holds the latest edits even while reading mode
                // is shown.
                sendIntent.putExtra(Intent.EXTRA_TEXT, owner.editText.getText().toString());
                sendIntent.setType("text/plain");
                // createChooser makes the app chooser appear on every share.
                owner.startActivity(Intent.createChooser(sendIntent, "分享"));
                break;
            }
        }
    }
}
