// Stand-in for appcompat AppCompatTextClassifierHelper (TextView helper).
package unnamed;

import android.widget.TextView;

public class TextViewHelper {
    public TextViewHelper(TextView textView) {
    }
}
