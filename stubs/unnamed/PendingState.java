// Stand-in for the kotlinx.coroutines incomplete-job state marker.
package unnamed;

public class PendingState {
}
