/*
 * JobBase subclass that is also a DeferredHandle and passes its context and active flag straight
 * to JobBase.
 */
package unnamed;

public class DeferredJob extends JobBase implements DeferredHandle {
    public DeferredJob(JobContext jobContext, boolean active) {
        super(jobContext, active);
    }
}
