package unnamed;

/** Stand-in for kotlinx.coroutines' SelectOnAwaitCompletionHandler. */
public class AwaitCompletionHandler {
    public AwaitCompletionHandler(JobImpl job) {
    }
}
