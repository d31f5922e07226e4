package unnamed;

public final class ThrowingTask extends CompletionNode {
  public final JobImpl future;

  public ThrowingTask(JobImpl future) {
    super();
    this.future = future;
  }

  @Override
  public final boolean handlesCancellation() {
    return false;
  }

  /**
   * throw null raises NullPointerException, so every completion ends by throwing it.
   */
  @Override
  public final void onCompletion(Throwable th) {
    this.future.currentState();
    throw null;
  }
}
