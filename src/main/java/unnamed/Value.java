package unnamed;

/**
 * Wraps a single value; equality and hash code are those of the wrapped value.
 */
public final class Value {
    public static final EmptyMarker EMPTY = new EmptyMarker();

    public final Object value;

    public Value(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Value) {
            Object otherValue = ((Value) object).value;
            // value must not be null, because equals and hashCode dereference it. Two Values are
            // equal exactly when their wrapped values are.
            return this.value.equals(otherValue);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Renderable values print as themselves. Any other value prints as "Value(x)".
        return value instanceof Renderable ? value.toString() : "Value(" + value + ")";
    }
}
