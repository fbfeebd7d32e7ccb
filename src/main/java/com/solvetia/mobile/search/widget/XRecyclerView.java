package com.solvetia.mobile.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above the rows of its adapter. Headers can be added at
 * a place, removed and looked up while the list shows.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Each header added gets its own view type, counting down from HEADER_TYPE_BASE, so a recycled
     * header row is never shown in place of another.
     */
    public static final int HEADER_TYPE_BASE = -10000;

    public final List<View> headers = new ArrayList<>();
    public final List<Integer> headerTypes = new ArrayList<>();
    public int nextHeaderType = HEADER_TYPE_BASE;
    public final HeaderAdapter headerAdapter = new HeaderAdapter();
    public boolean addRefreshHeaderAndFooter = true;
    public boolean pullRefreshEnabled = true;
    public boolean loadingMoreEnabled = true;
    public View emptyView;

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        headerAdapter.setInner(adapter);
        super.setAdapter(headerAdapter);
    }

    public void addHeader(View view) {
        addHeaderAt(headers.size(), view);
    }

    public void addHeaderView(View view) {
        addHeader(view);
    }

    /**
     * A view already shown as a header is not added twice.
     */
    public void addHeaderAt(int index, View view) {
        if (view == null || headers.contains(view)) {
            return;
        }
        int position = Math.max(0, Math.min(index, headers.size()));
        headers.add(position, view);
        headerTypes.add(position, nextHeaderType--);
        headerAdapter.notifyDataSetChanged();
    }

    public void removeHeader(View view) {
        int index = headers.indexOf(view);
        if (index >= 0) {
            headers.remove(index);
            headerTypes.remove(index);
            headerAdapter.notifyDataSetChanged();
        }
    }

    public boolean containsHeader(View view) {
        return view != null && headers.contains(view);
    }

    public void setAddRefreshHeaderAndFooter(boolean add) {
        this.addRefreshHeaderAndFooter = add;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Headers first, then the rows of the adapter that was set; changes the adapter announces
     * reach the list moved down by the number of headers.
     */
    public class HeaderAdapter extends Adapter<ViewHolder> {
        public Adapter inner;
        public final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        public void setInner(Adapter adapter) {
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return headers.size() + (inner == null ? 0 : inner.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return headerTypes.get(position);
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int index = headerTypes.indexOf(viewType);
            if (index >= 0) {
                View header = headers.get(index);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
