/*
 * A completion node that does not handle cancellation; on completion it reads the job's current
 * state and then throws a NullPointerException through throw null.
 */
package unnamed;

public final class ThrowingTask extends CompletionNode {
  public final JobImpl job;

  public ThrowingTask(JobImpl job) {
    super();
    this.job = job;
  }

  @Override
  public final boolean handlesCancellation() {
    return false;
  }

  @Override
  public final void onCompletion(Throwable th) {
    this.job.currentState();
    throw null;
  }
}
