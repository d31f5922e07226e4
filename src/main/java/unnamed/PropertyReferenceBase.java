package unnamed;

public abstract class PropertyReferenceBase extends FunctionReferenceBase {
    public PropertyReferenceBase(int arity, Class owner, String name, String signature, int flags) {
        // Unbound form: passes NO_RECEIVER so the reference carries no receiver object.
        super(arity, ReferenceConstants.NO_RECEIVER, owner, name, signature, flags);
    }

    public PropertyReferenceBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
