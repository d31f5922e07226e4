/*
 * Classifies lifecycle observer classes by how their callbacks are reached and caches the result
 * per class. getCallbackType first looks for a generated adapter class. Failing that, it checks
 * the class for OnLifecycleEvent methods through CallbackRegistry, and then falls back to merging
 * what its observer superclass and interfaces resolved to, recursing into them. adapterKinds holds
 * each class's type, and callbackInfos holds the adapter constructors behind a type of 2.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class LifecycleInfoCache {
    /**
     * Maps a Class to its Integer type, written once per class at the end of getCallbackType or on
     * an early return of 1.
     */
    public static final HashMap adapterKinds = new HashMap();
    /**
     * Maps a Class to a list of constructors: a singleton for a class with its own adapter, or the
     * merged lists of its observer ancestors.
     */
    public static final HashMap callbackInfos = new HashMap();

    public static String adapterClassName(String className) {
        // Example: "Outer.Inner" becomes "Outer_Inner_LifecycleAdapter".
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    public static void invokeGeneratedConstructor(Constructor constructor, LifecycleObserver lifecycleObserver) {
        // Calls the constructor with the observer; access, instantiation and invocation failures
        // are all passed to Preconditions.throwRuntime.
        try {
            // any created instance is rejected as an invalid adapter
            if (constructor.newInstance(lifecycleObserver) != null) {
                throw new ClassCastException();
            }
        } catch (IllegalAccessException e) {
            Preconditions.throwRuntime(e);
        } catch (InstantiationException e) {
            Preconditions.throwRuntime(e);
        } catch (InvocationTargetException e) {
            Preconditions.throwRuntime(e);
        }
    }

    // Returns 2 when adapter constructors were collected for the class, otherwise 1.
    public static int getCallbackType(Class cls) {
        // The cached type is returned first, so each class is resolved at most once.
        Integer num = (Integer) adapterKinds.get(cls);
        if (num != null) {
            return num;
        }
        int type = 1;
        // Classes without a canonical name, such as anonymous or local classes, skip all lookups
        // and are cached as 1.
        if (cls.getCanonicalName() != null) {
            List list = null;
            Constructor declaredConstructor;
            try {
                Package pkg = cls.getPackage();
                String canonicalName = cls.getCanonicalName();
                String name = pkg != null ? pkg.getName() : "";
                // Example: package "a.b" and canonical name "a.b.Outer.Inner" give "Outer.Inner",
                // then "Outer_Inner_LifecycleAdapter", then "a.b.Outer_Inner_LifecycleAdapter". In
                // the default package, the name is neither stripped nor prefixed.
                canonicalName = !name.isEmpty() ? canonicalName.substring(name.length() + 1) : canonicalName;
                canonicalName = adapterClassName(canonicalName);
                if (!name.isEmpty()) {
                    canonicalName = name + "." + canonicalName;
                }
                // The adapter must declare a constructor taking exactly cls. A missing class
                // leaves declaredConstructor null; a class without that constructor goes to
                // throwRuntime.
                declaredConstructor = Class.forName(canonicalName).getDeclaredConstructor(new Class[]{cls});
                // Made accessible here so a non-public adapter constructor can be invoked later
                // through invokeGeneratedConstructor.
                if (!declaredConstructor.isAccessible()) {
                    declaredConstructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                declaredConstructor = null;
            } catch (NoSuchMethodException e) {
                Preconditions.throwRuntime(e);
                return 0;
            }
            if (declaredConstructor != null) {
                callbackInfos.put(cls, Collections.singletonList(declaredConstructor));
                type = 2;
            } else {
                CallbackRegistry registry = CallbackRegistry.instance;
                HashMap hasLifecycleMethods = registry.hasLifecycleMethodsMap;
                Boolean cached = (Boolean) hasLifecycleMethods.get(cls);
                boolean hasMethods;
                if (cached == null) {
                    Method[] declaredMethods;
                    try {
                        // A NoClassDefFoundError while listing methods is rethrown as
                        // IllegalArgumentException with an explanatory message.
                        declaredMethods = cls.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                e);
                    }
                    hasMethods = false;
                    // The first annotated method hands all declared methods to createInfo and
                    // stops the scan. Only a false result is written to the map here.
                    for (Method method : declaredMethods) {
                        if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                            registry.createInfo(cls, declaredMethods);
                            hasMethods = true;
                            break;
                        }
                    }
                    if (!hasMethods) {
                        hasLifecycleMethods.put(cls, Boolean.FALSE);
                    }
                } else {
                    hasMethods = cached;
                }
                // A class with its own annotated methods keeps type 1. Otherwise the type comes
                // from its LifecycleObserver superclass and interfaces: if any of them resolves to
                // 1, so does this class.
                if (!hasMethods) {
                    Class superclass = cls.getSuperclass();
                    if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {
                        if (getCallbackType(superclass) == 1) {
                            adapterKinds.put(cls, Integer.valueOf(1));
                            return 1;
                        }
                        // The superclass list is copied, so adding interface entries below does
                        // not change the superclass's cached list.
                        list = new ArrayList((Collection) callbackInfos.get(superclass));
                    }
                    for (Class anInterface : cls.getInterfaces()) {
                        if (anInterface != null && LifecycleObserver.class.isAssignableFrom(anInterface)) {
                            if (getCallbackType(anInterface) == 1) {
                                adapterKinds.put(cls, Integer.valueOf(1));
                                return 1;
                            }
                            if (list == null) {
                                list = new ArrayList();
                            }
                            list.addAll((Collection) callbackInfos.get(anInterface));
                        }
                    }
                    // list stays null when no observer ancestor was found, which leaves the type
                    // at 1.
                    if (list != null) {
                        callbackInfos.put(cls, list);
                        type = 2;
                    }
                }
            }
        }
        // Caches the result, so recursive calls for shared ancestors are answered from the map.
        adapterKinds.put(cls, Integer.valueOf(type));
        return type;
    }
}
