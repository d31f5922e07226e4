// Stand-in for appcompat's SearchView.SearchAutoComplete with its pending soft-input flag (private there).
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.SearchView;

public class PendingImeTextView extends SearchView.SearchAutoComplete {
    public boolean hasPendingShowSoftInputRequest;

    public PendingImeTextView(Context context) {
        super(context);
    }
}
