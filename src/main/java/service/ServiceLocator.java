package service;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per class, made with its no-argument constructor on first use.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized <T> T get(Class<T> cls) {
        Object instance = sInstances.get(cls);
        if (instance == null) {
            try {
                instance = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(cls.getName() + " has no usable no-argument constructor", e);
            }
            sInstances.put(cls, instance);
        }
        return cls.cast(instance);
    }
}
