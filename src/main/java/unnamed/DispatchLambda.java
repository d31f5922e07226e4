/*
 * A single Function1 whose kind field picks what invoke does. Kind 0 renders an element as text,
 * printing a placeholder when the element is the target list itself. Kind 1 passes the target
 * serializer and the CorruptionException to a companion helper. Kind 2 completes the target job
 * handle with null. Any other kind formats a descriptor entry by its index.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

import com.google.firebase.sessions.FirebaseSessionsComponent$MainModule$Companion;
import com.google.firebase.sessions.SessionDataSerializer;

public final class DispatchLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;

    /**
     * This constructor always sets kind 2 and keeps only the job handle; the dispatcher argument
     * is not stored.
     */
    public DispatchLambda(JobHandle jobHandle, Dispatcher dispatcher) {
        this.kind = 2;
        this.target = jobHandle;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // The comparison is by identity, so a distinct but equal list still goes through
                // String.valueOf.
                return obj == (kotlin.collections.AbstractList) target ? "(this Collection)" : String.valueOf(obj);
            case 1:
                return FirebaseSessionsComponent$MainModule$Companion.d(
                        (SessionDataSerializer) target, (CorruptionException) obj);
            case 2:
                ((JobHandle) target).complete(null);
                return kotlin.Unit.INSTANCE;
            default:
                // obj must be an Integer; any other type throws ClassCastException, and an index
                // outside the array throws as well.
                int index = (Integer) obj;
                ob0 descriptor = (ob0) target;
                return descriptor.e[index] + ": " + descriptor.i(index).a();
        }
    }

    public DispatchLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
