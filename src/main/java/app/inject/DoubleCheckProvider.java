package app.inject;

import javax.inject.Provider;

public final class DoubleCheckProvider<T> implements Provider<T> {

  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public DoubleCheckProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          reentrantCheck(instance, result);
          instance = result;
          // the delegate is not used again once the instance is stored
          delegate = null;
        }
      }
    }
    return (T) result;
  }

  /**
   * Throws an IllegalStateException if {@code instance1} is already set and differs from
   * {@code instance2}; otherwise returns {@code instance2}.
   */
  public static Object reentrantCheck(Object instance1, Object instance2) {
    if (instance1 != UNINITIALIZED && instance1 != instance2) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
          + "different results: " + instance1 + " & " + instance2  + ". This is likely "
          + "due to a circular dependency.");
    }
    return instance2;
  }
}
