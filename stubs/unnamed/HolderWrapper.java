package unnamed;

/** Stand-in for a library record holding a transition's view state. */
public class HolderWrapper {
    public TransitionHolder holder;
}
