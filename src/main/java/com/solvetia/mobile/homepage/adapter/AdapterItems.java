/*
 * Holds the three ordered sections an adapter shows: leading items, body items and trailing items.
 * Their sizes add up to the total item count, and positions are mapped across them in that order.
 */
package com.solvetia.mobile.homepage.adapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdapterItems {
    public final ItemList leadingItems = new ItemList();//头布局
    public final ItemList bodyItems = new ItemList();//数据
    public final ItemList trailingItems = new ItemList();//尾布局

    public int getTotalCount() {
        return this.leadingItems.size() + this.bodyItems.size() + this.trailingItems.size();
    }

    public static final class ItemList {
        public final List<Object> items = new ArrayList<>();

        /**
         * Appends the collection's non-null elements in iteration order. Returns true only if at
         * least one was added, so an empty or all-null collection leaves the list unchanged and
         * returns false.
         */
        public boolean addNonNull(@NonNull Collection collection) {
            boolean changed = false;
            if (!collection.isEmpty()) {
                for (Object item : collection) {
                    if (item != null) {
                        this.items.add(item);
                        changed = true;
                    }
                }
            }

            return changed;
        }

        public boolean addItems(@NonNull Collection collection) {
            return addNonNull(collection);
        }

        @NonNull
        public Object get(int index) {
            return this.items.get(index);
        }

        public int size() {
            return this.items.size();
        }
    }
}
