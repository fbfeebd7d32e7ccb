/*
 * Lazily turns an IBinder supplied by a subclass into the typed interface T and runs calls against
 * it. get fetches the binder once through getBinder, then finds the nested "$Stub" class of the
 * type argument and calls its static asInterface, caching both results. invoke clears both caches
 * when the binder is dead, so the next get fetches again, and passes failures to Invoker2
 * callbacks.
 */
package com.wellenix.service;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class XServiceBinder<T> {
    private IBinder mBinder;
    private T mT;

    /**
     * Returns null when getBinder yields null or the reflection step fails; a null binder is
     * requested again on each call.
     */
    public T get() {
        if (mBinder == null) {
            synchronized (this) {
                if (mBinder == null) {
                    mBinder = getBinder();
                }
            }
        }
        if (mT == null && mBinder != null) {
            try {
                // The subclass must extend XServiceBinder directly with a concrete type argument:
                // XServiceBinder<IFoo> resolves the fully qualified name of IFoo followed by
                // "$Stub".
                Type type = getClass().getGenericSuperclass();
                if (type != null) {
                    type = ((ParameterizedType) type).getActualTypeArguments()[0];
                }
                if (type != null) {
                    Class<?> cls;
                    String clsName;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        clsName = type.getTypeName();
                    } else {
                        clsName = ((Class<?>) type).getName();
                    }
                    try {
                        cls = Class.forName(clsName + "$Stub");
                    } catch (ClassNotFoundException e) {
                        // The fallback loader comes from getClassLoader, which subclasses can
                        // override.
                        cls = getClassLoader().loadClass(clsName + "$Stub");
                    }
                    Method asInterface = cls.getDeclaredMethod("asInterface", IBinder.class);
                    T tmp = (T) asInterface.invoke(null, mBinder);
                    if (tmp != null) {
                        synchronized (this) {
                            mT = tmp;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mT;
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public <Ret> Ret invoke(Invoker<T, Ret> _invoker) {
        // A dead binder is cleared so that get requests a new one.
        if (mBinder != null && !mBinder.isBinderAlive()) {
            synchronized (this) {
                mBinder = null;
                mT = null;
            }
        }
        T target = get();
        if (target != null) {
            try {
                return _invoker.onInvoke(target);
            } catch (Exception e) {
                if (_invoker instanceof Invoker2) ((Invoker2) _invoker).onInvokeException(e);
            }
        } else {
            if (_invoker instanceof Invoker2) {
                ((Invoker2) _invoker).onInvokeException(new RemoteException("binder service not impl"));
            }
        }
        // Null when no target exists, when onInvoke throws, or when onInvoke itself returns null.
        return null;
    }

    public abstract IBinder getBinder();

    public interface Invoker<T, Ret> {
        Ret onInvoke(T t) throws RemoteException;
    }

    public interface Invoker2<T, Ret> extends Invoker<T, Ret> {
        void onInvokeException(Exception e);
    }
}
