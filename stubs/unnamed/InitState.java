// Stand-in for androidx.datastore AtomicBoolean (InitializerApi initialization flag).
package unnamed;

public class InitState {
    public boolean initialized;
}
