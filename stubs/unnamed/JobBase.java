package unnamed;

/** Stand-in for kotlinx.coroutines' JobSupport. */
public class JobBase {
    public JobBase(JobContext parent, boolean active) {
    }
}
