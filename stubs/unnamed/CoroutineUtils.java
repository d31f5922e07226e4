// Stand-in for kotlin ResultKt.throwOnFailure and kotlinx.coroutines withContext as used by the library roles of the .kt files.
package unnamed;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineUtils {
    public static void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            throw new RuntimeException(((Result.Failure) result).exception);
        }
    }

    public static Object withContext(CoroutineContext context, Object block, Object continuation) {
        throw new UnsupportedOperationException("withContext");
    }
}
