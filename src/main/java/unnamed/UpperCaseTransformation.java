package unnamed;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the invoice letters in capitals (kind 0 maps a-z to A-Z).
 */
public final class UpperCaseTransformation extends ReplacementTransformationMethod {
    public UpperCaseTransformation(int kind) {
    }

    @Override
    protected final char[] getOriginal() {
        return "abcdefghijklmnopqrstuvwxyz".toCharArray();
    }

    @Override
    protected final char[] getReplacement() {
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }
}
