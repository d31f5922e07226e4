/*
 * API 30 insets level that only passes its constructors on to WindowInsetsImplApi29.
 */
package unnamed;

public final class WindowInsetsImplApi30 extends WindowInsetsImplApi29 {
    public WindowInsetsImplApi30() {
    }

    public WindowInsetsImplApi30(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }
}
