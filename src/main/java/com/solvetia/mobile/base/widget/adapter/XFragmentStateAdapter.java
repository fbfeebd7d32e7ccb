/*
 * An abstract subclass of the AndroidX ViewPager2 FragmentStateAdapter. It only forwards its
 * FragmentManager and Lifecycle to the superclass, so subclasses still supply createFragment and
 * getItemCount.
 */
package com.solvetia.mobile.base.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class XFragmentStateAdapter extends FragmentStateAdapter {
    public XFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
