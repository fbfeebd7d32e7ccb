package app.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;

/**
 * Subclasses map each item to a view type and each view type to its AdapterDelegate.
 */
public abstract class DelegateManager<T> {

    /**
     * The adapter delegates.
     */
    @NonNull
    public final SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    public DelegateManager() {
        // The resolved type is not kept
        AdapterDelegate.resolveTypeArgument(DelegateManager.class);
    }

    /**
     * Return the view type of the item.
     */
    public abstract int getItemViewType(@NonNull T item);


    /**
     * Get the adapter delegate for this view type.
     */
    @NonNull
    public abstract AdapterDelegate<T> getDelegate(int viewType);


}
