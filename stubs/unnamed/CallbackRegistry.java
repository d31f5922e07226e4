package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;

/** Stand-in for androidx.lifecycle's ClassesInfoCache: which observer classes have annotated methods. */
public final class CallbackRegistry {
    public static final CallbackRegistry instance = new CallbackRegistry();
    public final HashMap hasLifecycleMethodsMap = new HashMap();

    public void createInfo(Class cls, Method[] declaredMethods) {
        hasLifecycleMethodsMap.put(cls, Boolean.TRUE);
    }
}
