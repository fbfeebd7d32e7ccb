package app.di2;

import javax.annotation.Nonnull;

import app.hilt.ComponentInstance;
import app.hilt.ComponentProvider;

/**
 * A class that resolves components based on a provided component holder.
 */
public final class ComponentResolver {
  /**
   * Returns a component instance resolved based on the given component holder. If the component
   * holder itself implements {@link ComponentInstance}, it is cast to the expected class and
   * returned. If the component holder implements the {@link ComponentProvider}
   * interface, then the component is resolved using the {@link ComponentProvider#component()}.
   * Otherwise, an error is thrown.
   */
  @SuppressWarnings("unchecked")
  @Nonnull
  public static <T> T resolveComponent(Object componentHolder, Class<T> expectedComponentInstanceClass) {
    // Check if the component holder itself is a component instance
    if (componentHolder instanceof ComponentInstance) {
      // A ComponentInstance of a different type throws ClassCastException here.
      return expectedComponentInstanceClass.cast(componentHolder);
    }

    // If the component holder implements the ComponentProvider interface, we defer to that to
    // resolve the component. Otherwise, we give an error.
    if (componentHolder instanceof ComponentProvider) {
      // Recurses, so a provider that returns another provider is followed until an instance is
      // reached. A null component fails at getClass() with a NullPointerException, not the
      // IllegalStateException.
      return resolveComponent(((ComponentProvider) componentHolder).component(), expectedComponentInstanceClass);
    }

    // Throw an error
    throw new IllegalStateException(
        String.format(
            "Given component holder %s does not implement %s or %s",
            componentHolder.getClass(),
            ComponentInstance.class,
            ComponentProvider.class));
  }
}
