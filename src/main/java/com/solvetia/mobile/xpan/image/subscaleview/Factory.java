package com.solvetia.mobile.xpan.image.subscaleview;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * A factory that can create objects of type {@link T}.
 */
public interface Factory<T> {
	
	/**
	 * Never returns null; construction failures surface as the declared reflective exceptions.
	 */
	@NonNull
	T create() throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException;
}
