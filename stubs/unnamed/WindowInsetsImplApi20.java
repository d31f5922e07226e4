package unnamed;

/** Stand-in for WindowInsetsCompat.BuilderImpl: builds insets with nothing set. */
public class WindowInsetsImplApi20 {
    public WindowInsetsCompat build() {
        return new WindowInsetsCompat();
    }
}
