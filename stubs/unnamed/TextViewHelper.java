// Stand-in for appcompat AppCompatTextClassifierHelper (TextView helper).
package unnamed;

import android.widget.TextView;

public class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
