// Stand-in for kotlin.jvm.internal.Ref.ObjectRef.
package unnamed;

public class ObjectHolder {
    public Object value;
}
