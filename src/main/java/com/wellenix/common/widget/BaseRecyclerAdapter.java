/*
 * Maps flat adapter positions onto sections. The sections list holds one reference per row to the
 * section that owns it, and each section records the position of its first row. getItem and
 * getItemViewType look up the owning section and pass it a local index, which is the position
 * minus the offset. Binding fetches that item and hands it to the BaseRecyclerViewHolder that the
 * subclass's createHolder produced. A list section supplies one row per element, and a plain or
 * single section supplies exactly one row.
 */
package com.wellenix.common.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AppLogger;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    // one entry per adapter position, pointing at the section that owns it
    public ArrayList<Section> sections = new ArrayList<>();
    public WeakReference<RecyclerView> recyclerViewRef;
    public BaseRecyclerAdapter() {
        super();
    }

    public final <V> void addSection(Section<?, V> section, boolean refresh) {
        // The offset is the list size before appending, so it is the section's first row. For
        // example, adding a three-item ListSection after two rows gives offset 2 and rows 2, 3 and
        // 4. The count is read only here, so a list that grows later gets no new rows.
        section.offset = sections.size();
        for (int i = 0; i < section.getCount(); i++) {
            sections.add(section);
        }
        if (refresh) {
            // Passing false lets a caller add several sections and then notify once.
            notifyDataSetChanged();
        }
    }

    public final <V> V getItem(int pos) {
        Section section = sections.get(pos);
        // Converts to the section-local index: position 4 in a section at offset 2 asks for
        // element 2.
        return (V) section.getItem(pos - section.offset);
    }

    @Override
    public final int getItemViewType(int pos) {
        Section section = sections.get(pos);
        // The section receives both the global position and the local index.
        return section.getViewType(pos, pos - section.offset);
    }

    @Override
    public final int getItemCount() {
        return sections.size();
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Held weakly, so the adapter does not keep a detached RecyclerView alive.
        recyclerViewRef = new WeakReference<>(recyclerView);
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerViewRef = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public abstract BaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        // This can be null for a list section with no data or an index out of range. bindData then
        // leaves the holder unchanged.
        Object item = getItem(position);
        viewHolder.bindData(item);
        AppLogger.logger.d("BaseRecyclerAdapter","do onBindViewHolder");
    }

    public static class Section<Container, Item> {
        public Container data;
        public int offset;

        public Section(Container data) {
            this.data = data;
        }

        public int getCount() {
            return 1;
        }

        public int getViewType(int pos, int offset) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        public Item getItem(int offset) {
            // The base section treats the whole container as its single item and ignores the
            // index.
            return (Item) data;
        }
    }

    public static class SingleSection<T> extends Section<T, T> {
        public int viewType;

        public SingleSection(T data, int viewType, int reserved) {
            super(data);
            this.viewType = viewType;
        }

        @Override
        public int getViewType(int pos, int offset) {
            return viewType;
        }
    }

    public static class ListSection<T> extends Section<List<T>, T> {
        public int viewType = 0;

        public ListSection(List<T> data) {
            super(data);
        }

        public ListSection(List<T> data, int viewType, int reserved) {
            super(data);
            this.viewType = viewType;
        }

        @Override
        public int getCount() {
            // A null list contributes zero rows instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public int getViewType(int pos, int offset) {
            return viewType;
        }

        @Override
        public T getItem(int offset) {
            if (data == null) {
                return null;
            }
            // An out-of-range index yields null instead of throwing.
            if (offset >= 0 && offset < (data == null ? 0 : data.size())) {
                return data.get(offset);
            }
            return null;
        }
    }
}
