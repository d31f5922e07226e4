// Stand-in for an unidentified fragment-internal class whose d() a runnable calls (not modelled).
package unnamed;

public abstract class FragmentEffect {
    public abstract void d();
}
