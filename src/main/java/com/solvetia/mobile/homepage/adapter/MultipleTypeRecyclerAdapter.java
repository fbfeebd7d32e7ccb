package com.solvetia.mobile.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AdapterDelegate;

/**
 * A list whose rows are drawn by delegates: each row goes to the first delegate added whose item
 * type it is, and that delegate's index is the row's view type.
 */
public class MultipleTypeRecyclerAdapter extends RecyclerAdapter<ViewHolderHelper> {
    public final List<AdapterDelegate> delegates = new ArrayList<>();
    public final DataManager dataManager = new DataManager();

    public MultipleTypeRecyclerAdapter(@NonNull LayoutInflater inflater, @NonNull AdapterItems items) {
        super(inflater, items);
    }

    public void addItem(@NonNull AdapterDelegate delegate) {
        delegates.add(delegate);
    }

    public int findDelegate(@NonNull Object item) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).type.isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for " + item.getClass().getName());
    }

    @Override
    public int getItemViewType(int position) {
        return findDelegate(getItem(position));
    }

    @NonNull
    @Override
    public ViewHolderHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderHelper(inflater.inflate(layoutOf(viewType), parent, false));
    }

    @SuppressWarnings("unchecked")
    public int layoutOf(int viewType) {
        for (Object item : dataManager.dataSet.items) {
            if (findDelegate(item) == viewType) {
                return delegates.get(viewType).getLayoutId(item);
            }
        }
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolderHelper holder, int position) {
        Object item = getItem(position);
        delegates.get(findDelegate(item)).convert(holder, item, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolderHelper holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type >= 0 && type < delegates.size()) {
            View view = holder.itemView;
            delegates.get(type).onViewAttached(view);
        }
    }

    /**
     * The rows the adapter shows are the body section of its items.
     */
    public final class DataManager {
        public final AdapterItems.ItemList dataSet = items.bodyItems;
    }
}
