/*
 * A popup list menu built on PopupWindow. Callers add rows with addItem and then call show, which
 * wraps a RecyclerView in a rounded CardView and displays it at the given window coordinates. The
 * rows live in the adapter's items list, and the adapter binds each one to a plain TextView.
 * Tapping a row dismisses the popup and passes that row's MenuItem2 to the listener field, if one
 * is set. Subclasses can supply their own adapter through createAdapter.
 */
package com.wellenix.browser.widget;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.browser.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XPopupMenu extends PopupWindow {

    public final Adapter<?> adapter;
    public OnItemClickListener listener;

    /**
     * createAdapter can be overridden and runs inside this constructor, so an override executes
     * before any subclass field initializers.
     */
    public XPopupMenu() {
        adapter = createAdapter();
    }

    /**
     * One row of the menu. data is an arbitrary payload that is handed back to the listener on
     * click.
     */
    public static class MenuItem2{
        public String id;
        public CharSequence text;
        public Object data;

        @Override
        public String toString() {
            return "MenuItem{" +
                "id='" + id + '\'' +
                ", text=" + text +
                ", data=" + data +
                '}';
        }
    }

    /**
     * Rows with a null or empty id or text are skipped without notice. Duplicates are kept, and
     * this is returned either way so that calls can be chained.
     */
    public XPopupMenu addItem(String id, CharSequence text, Object data){
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(text)){
            return this;
        }
        MenuItem2 item = new MenuItem2();
        item.id = id;
        item.text = text;
        item.data = data;

        adapter.items.add(item);

        return this;
    }

    public Adapter<?> createAdapter() {
        return new Adapter<>(this);
    }

    public void dispatchItemClick(MenuItem2 item) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    /**
     * w and h also go to setWidth and setHeight, so they may be WRAP_CONTENT or MATCH_PARENT. g is
     * the gravity passed to showAtLocation. Each call builds a fresh view tree around the same
     * adapter.
     */
    public void show(View view, int x, int y, int w, int h, int g){
        RecyclerView rv = new RecyclerView(view.getContext());
        int maxW = (int) (view.getResources().getDimension(R.dimen.dp10) * 3);
        // Only a positive w lowers the minimum width. If dp10 resolves to 30 px, maxW is 90: w =
        // 200 gives 90, w = 60 gives 60, and WRAP_CONTENT, being negative, gives 90.
        if (w > 0) {
            rv.setMinimumWidth(Math.min(w, maxW));
        } else {
            rv.setMinimumWidth(maxW);
        }
        rv.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rv.setVerticalScrollBarEnabled(false);
        rv.setHorizontalScrollBarEnabled(false);
        rv.setVerticalFadingEdgeEnabled(false);
        rv.setHorizontalFadingEdgeEnabled(false);
        rv.setAdapter(adapter);

        CardView cv = new CardView(view.getContext());
        cv.setContentPadding((int) view.getResources().getDimension(R.dimen.dp10), 0, (int) view.getResources().getDimension(R.dimen.dp10), 0);
        cv.setCardElevation(view.getResources().getDimension(R.dimen.dp5));
        cv.setRadius(view.getResources().getDimension(R.dimen.dp5));
        cv.setPreventCornerOverlap(false);
        cv.setCardBackgroundColor(view.getResources().getColor(R.color.ui_bg_dialog));
        cv.addView(rv, -1, -1);

        // The equal margins on all sides keep the card, and the shadow its elevation casts, inside
        // the popup's bounds.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        int margin  = (int) view.getResources().getDimension(R.dimen.dp10);
        flp.leftMargin = margin;
        flp.rightMargin = margin;
        flp.topMargin = margin;
        flp.bottomMargin = margin;

        FrameLayout frameLayout = new FrameLayout(view.getContext());
        frameLayout.addView(cv, flp);

        setContentView(frameLayout);

        // Fully transparent, so only the card is visible and not a window background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(w);
        setHeight(h);
        // Focusable, so the popup receives key input such as Back while it is open.
        setFocusable(true);

        // Any exception from showing is swallowed, and the menu then simply does not appear.
        try {
            showAtLocation(view, g, x, y);
        } catch (Exception ignore) {
        }

    }

    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * A per-holder cache of views found by id. A lookup that returns null is stored as null,
         * so it is repeated on the next call.
         */
        public final SparseArray<View> views;

        public MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            views = new SparseArray<>();
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int idRes) {
            View v = views.get(idRes);
            if (v == null) {
                v = itemView.findViewById(idRes);
                views.put(idRes, v);
            }
            return (T) v;
        }
    }

    public static class Adapter<T extends XPopupMenu> extends RecyclerView.Adapter<MenuItemViewHolder> {

        /**
         * Weak, so the adapter's own reference never keeps the menu reachable. If the menu has
         * been collected, clicks are ignored.
         */
        public final WeakReference<T> menuRef;
        public final List<MenuItem2> items;

        public Adapter(T menu) {
            this.menuRef = new WeakReference<>(menu);
            this.items = new ArrayList<>();
        }

        public T getMenu() {
            return menuRef.get();
        }

        /**
         * Returns null for an out-of-range position instead of throwing.
         */
        public MenuItem2 getItem(int position) {
            if (position < 0 || position >= getItemCount()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
            MenuItem2 item = items.get(position);
            // The cast holds because onCreateViewHolder makes every row a TextView.
            TextView tHolder = (TextView) holder.itemView;
            tHolder.setText(item.text);
            tHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T menu = getMenu();
                    if (menu != null) {
                        // Dismisses before notifying, so a listener that opens another popup does
                        // so after this one is closed.
                        menu.dismiss();
                        menu.dispatchItemClick(item);
                    }
                }
            });
        }

        @NonNull
        @Override
        public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            TextView tv = new TextView(parent.getContext());
            // Row height is 4.5 times dp10, for example 135 px if dp10 resolves to 30 px.
            RecyclerView.LayoutParams rlp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (parent.getResources().getDimension(R.dimen.dp10) * 4.5));
            tv.setLayoutParams(rlp);
            tv.setTextColor(tv.getResources().getColor(R.color.ui_text_black));
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            return new MenuItemViewHolder(tv);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface OnItemClickListener{
        void onItemClick(MenuItem2 item);
    }
}
