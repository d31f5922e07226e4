package unnamed;

/** Stand-in for kotlinx.coroutines' SelectOnAwaitCompletionHandler: holds the awaited job. */
public class AwaitCompletionHandler {
    public final JobImpl job;

    public AwaitCompletionHandler(JobImpl job) {
        this.job = job;
    }
}
