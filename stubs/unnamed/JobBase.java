package unnamed;

/** Stand-in for kotlinx.coroutines' JobSupport: keeps the parent and the active flag. */
public class JobBase {
    public final JobContext parent;
    public final boolean active;

    public JobBase(JobContext parent, boolean active) {
        this.parent = parent;
        this.active = active;
    }
}
