// Stand-in for the androidx.datastore InitializerApi current-value holder.
package unnamed;

public class ValueBox {
    public Object value;
}
