package com.solvetia.mobile.xpan.image.subscaleview;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * A {@link Factory} implementation that uses reflection to call the default constructor of a class.
 */
public class ReflectiveFactory<T> implements Factory<T> {
  
  public final Class<? extends T> type;
  
  /**
   * @param type Type of object to return.
   */
  public ReflectiveFactory(@NonNull final Class<? extends T> type) {
    this.type = type;
  }
  
  @NonNull
  @Override
  public T create()
      throws IllegalAccessException, InstantiationException, NoSuchMethodException,
          InvocationTargetException {
    // Needs an accessible no-argument constructor; otherwise Class.newInstance throws
    // InstantiationException or IllegalAccessException.
    return type.newInstance();
  }
}
