/*
 * Adapter that shows views lazily. instantiateItem only creates a page and caches it. The page is
 * added to the container when attachItem runs for the primary position. The view is tagged "Attach
 * #n to ViewPager" so that later attach calls find it instead of adding it again.
 */
package com.wellenix.uikit.lazyviewpager;

import android.view.View;
import android.view.ViewGroup;

@Deprecated
public abstract class LazyViewPagerAdapter extends LazyPagerAdapter<View>
{
    @Override
    public View attachItem(ViewGroup container, int position)
    {
        View child = container.findViewWithTag(String.format("Attach #%d to ViewPager", position));
        if (child == null)
        {
            // This position must have been cached by instantiateItem first; otherwise child is
            // null and setTag below throws.
            child = cachedItems.get(position);

            // add tag
            child.setTag(String.format("Attach #%d to ViewPager", position));
            container.addView(child);

            // remove from cache
            cachedItems.remove(position);
        }
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The new view is only cached, not added, so it stays off screen until its position
        // becomes primary.
        View inflatedItem = createItem(container, position);
        cachedItems.put(position, inflatedItem);
        return inflatedItem;
    }
}
