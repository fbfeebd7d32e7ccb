/*
 * Base pager adapter that caches created page items by position. Whenever the pager sets the
 * primary page, it asks the subclass to attach that position and stores the result as primaryItem.
 */
package com.wellenix.uikit.lazyviewpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

@Deprecated
public abstract class LazyPagerAdapter<T> extends PagerAdapter
{
    /**
     * 按位置缓存的item对象
     */
    public SparseArray<T> cachedItems = new SparseArray<T>();

    /**
     * 该ViewPager中的当前item对象
     */
    public T primaryItem;

    /**
     * The object argument is ignored. primaryItem is overwritten with whatever attachItem returns,
     * even null.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        primaryItem = attachItem(container, position);
    }

    /**
     * 该方法的具体意义由子类实现
     * 该方法只在 setPrimaryItem() 中调用
     */
    public abstract T attachItem(ViewGroup container, int position);

    /**
     * 根据位置创建该位置的item  实例
     */
    public abstract T createItem(ViewGroup container, int position);

}
