package unnamed;

/** Stand-in for kotlinx.coroutines' NodeList. */
public class Session {
}
