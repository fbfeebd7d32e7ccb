/*
 * A ViewHolder base that caches child views by id and routes item clicks and long clicks to
 * overridable hooks, passing the last bound data. Its Builder assembles an anonymous holder from a
 * given view or inflated layout, click listeners registered per view id, and an optional bind
 * callback. In a built holder, bind first makes the holder the listener of every registered child
 * id and then runs the callback. A click is dispatched back to the listener stored under the
 * clicked view's id, with key 0 standing for the item view.
 */
package com.wellenix.common.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

abstract public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public SparseArray<View> views;
    public T data;


    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        // A view can have only one parent, so the item view is detached from any existing parent
        // before RecyclerView adds it.
        ViewParent parent = itemView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(itemView);
        }
        // The item view always listens from construction, which is why key 0 needs no setup in
        // bind.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

    }

    public final <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The first lookup of an id caches its result. A missing id stores null, so later
            // calls search again.
            views.put(viewId, view = itemView.findViewById(viewId));
        }

        // id 0 stands for the item view itself
        if (viewId == 0 && view == null) {
            view = itemView;
        }
        return (T) view;
    }

    public final void bindData(T data) {
        // Null data is ignored, so the previous data and views stay as they were.
        if (data == null) {
            return;
        }
        this.data = data;
        this.bind(data);
    }

    public void onItemClick(View v, T data) {
    }

    public boolean onItemLongClick(View v, T data) {

        return false;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public final void onClick(View v) {
        // Passes the data from the latest non-null bindData, which is null before the first bind.
        onItemClick(v, data);
    }

    @Override
    public final boolean onLongClick(View v) {
        return onItemLongClick(v, data);
    }

    public abstract void bind(T item);

    @Override
    public String toString() {
        if (itemView != null) {
            return "ViewHolder:" + itemView.getClass().getName();
        }
        return super.toString();
    }

    public static final class Builder {
        public View view;
        public int layoutRes;
        public ViewGroup parent;
        public SparseArray<ClickListener> clickListeners;
        public SparseArray<LongClickListener> longClickListeners;
        public BindCallback binder;

        private Builder() {
            this.longClickListeners = new SparseArray<>();
            this.clickListeners = new SparseArray<>();
        }

        public Builder addClickListener(int viewId, ClickListener listener) {
            // A null click listener is not stored. Long-click nulls are stored, but bind and
            // dispatch treat them as absent.
            if (listener != null) {
                clickListeners.put(viewId, listener);
            }
            return this;
        }

        public Builder addLongClickListener(int viewId, LongClickListener listener) {
            longClickListeners.put(viewId, listener);
            return this;
        }

        // The chained forms that the list adapters build holders with.
        public Builder setParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setCallback(BindCallback binder) {
            this.binder = binder;
            return this;
        }

        public Builder onItemClick(int viewId, ClickListener listener) {
            return addClickListener(viewId, listener);
        }

        public Builder onLongClick(int viewId, LongClickListener listener) {
            return addLongClickListener(viewId, listener);
        }

        public BaseRecyclerViewHolder build() {
            View v = view;
            // Without a ready view, layoutRes is inflated with the parent's layout params but not
            // attached. In that case parent must be set, because its context is used.
            if (v == null) {
                Context context = parent.getContext();
                v = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            }
            final View finalLayout = v;
            return new BaseRecyclerViewHolder(finalLayout) {
                @Override
                public void bind(Object item) {
                    int len = clickListeners.size();
                    for (int i = 0; i < len; i++) {
                        if (clickListeners.valueAt(i) != null) {
                            int idx = clickListeners.keyAt(i);
                            // Key 0 is skipped because the item view already got this holder as
                            // its listener in the constructor.
                            if (idx != 0) {
                                View clickView = getView(idx);
                                if (clickView != null) {
                                    clickView.setOnClickListener(this);
                                }
                            }
                        }
                    }

                    for (int i = 0, size = longClickListeners.size(); i < size; i++) {
                        if (longClickListeners.valueAt(i) != null) {
                            int idx = longClickListeners.keyAt(i);
                            if (idx == 0) {
                                continue;
                            }
                            View clickView = getView(idx);
                            if (clickView != null) {
                                clickView.setOnLongClickListener(this);
                            }
                        }
                    }

                    if (binder != null) {
                        // The holder is set before each onBind, so findView resolves views in the
                        // holder being bound. This matters when several holders share one
                        // builder's callback.
                        binder.holder = this;
                        try {
                            binder.onBind(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onItemClick(View v, Object data) {
                    // The item view maps to key 0, and any other view maps to its own id. A click
                    // on a child registered under its id reaches that child's listener.
                    ClickListener listener = clickListeners.get(v == itemView ? 0 : v.getId());
                    if (listener != null) {
                        listener.handle(this, v, data);
                    }
                }


                @Override
                public boolean onItemLongClick(View v, Object data) {
                    LongClickListener listener = longClickListeners.get(v == itemView ? 0 : v.getId());
                    if (listener != null) {
                        // The listener's result tells the view system whether the long click was
                        // consumed.
                        return listener.handle(this, v, data);
                    }
                    return false;
                }
            };
        }


    }


    public interface ClickListener<T> {
        void handle(BaseRecyclerViewHolder holder, View view, T data);
    }

    public interface LongClickListener<T> {
        boolean handle(BaseRecyclerViewHolder holder, View view, T data);
    }

    public static abstract class BindCallback<T> {

        /**
         * Each built holder assigns itself here before calling onBind.
         */
        public BaseRecyclerViewHolder holder;

        public abstract void onBind(T data);

        /**
         * This works only after a bind, because holder stays null until then.
         */
        public final <T1 extends View> T1 findView(int id) {
            return (T1) holder.getView(id);
        }
    }
}
