package unnamed;

public abstract class PropertyReferenceBase extends kotlin.jvm.internal.FunctionReference {
    public PropertyReferenceBase(int arity, Class owner, String name, String signature, int flags) {
        // Unbound form: passes NO_RECEIVER so the reference carries no receiver object.
        super(arity, kotlin.jvm.internal.CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public PropertyReferenceBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
