package unnamed;

/** Stand-in for the value type that Value prints by its own toString. */
public interface Renderable {
}
