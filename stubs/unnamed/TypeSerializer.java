package unnamed;

/** Stand-in for kotlinx.serialization's KSerializer. */
public interface TypeSerializer {
}
