package unnamed;

/** Stand-in for kotlinx.coroutines' parent Job handle. */
public class JobContext {
}
