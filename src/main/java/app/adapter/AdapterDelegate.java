package app.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Types;
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a delegate responsible for providing layout id, view holder for a specific item type.
 */
public abstract class AdapterDelegate<T> {

    /**
     * The instance type.
     */
    @NonNull
    public final Class<T> type;

    /**
     * The subclass must name a concrete type argument, as in extends AdapterDelegate<Foo>, or the
     * ParameterizedType cast fails.
     */
    public AdapterDelegate() {
        type = resolveTypeArgument(getClass());
    }

    /**
     * Resolve the type arguments of the given class.
     */
    @NonNull
    public static <E> Class<E> resolveTypeArgument(@NonNull Class<?> klass) {
        Type genericSuperclass;
        Class<?> superclass;
        // Walks up while the superclass is raw and stops at the first parameterized one. The first
        // type argument of that one is used.
        for (genericSuperclass = klass.getGenericSuperclass(); genericSuperclass instanceof Class; genericSuperclass = superclass.getGenericSuperclass()) {
            superclass = (Class<?>) genericSuperclass;
            if (superclass.isInstance(klass)) {
                break;
            }
        }
        Class<?> elementType = $Gson$Types.getRawType($Gson$Types.canonicalize(((ParameterizedType) genericSuperclass)
                .getActualTypeArguments()[0]));
        // A type argument with no raw class is rejected here rather than returned.
        if (elementType == null) {
            throw new IllegalArgumentException("Unknown type: " + klass);
        }
        return (Class<E>) elementType;
    }

    /**
     * Returns the layout id for this view type.
     */
    @LayoutRes
    public abstract int getLayoutId(@NonNull T t);

    /**
     * Populates info into an existing view based on the data.
     */
    public abstract void convert(@NonNull ViewHolderHelper holder, @NonNull T t, int p);

    /**
     * Call this when view attached to the window.
     */
    public void onViewAttached(@NonNull View v) {
    }
}
