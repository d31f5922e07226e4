// Stand-in for androidx.core ContentInfoCompat.Compat (private in the library).
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoCompatBridge {
    ContentInfo getWrapped();

    int getSource();

    int getFlags();

    ClipData getClip();
}
