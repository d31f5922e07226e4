// Stand-in for androidx.lifecycle CreationExtras.
package unnamed;

public class CreateOptions {
}
