/*
 * LiveData observer tied to a home fragment, with its action chosen by mode. Mode 0 reloads home
 * data through the fragment's view model, and any other mode refreshes the fragment's adapter.
 * Both branches ignore the changed value.
 */
package app.download3;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.homepage.HomeViewModel;
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment;

public final class DefaultFragmentObserver implements Observer {
    public final int mode;
    public final HomePagItemDefaultFragment fragment;

    public DefaultFragmentObserver(HomePagItemDefaultFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (mode) {
            case 0:
                // 以默认参数重新加载首页数据
                HomeViewModel.loadData(this.fragment.getViewModel(), false, false, 3);
                return;
            default:
                // notifyDataSetChanged rebinds every visible row, because nothing tells the
                // adapter which item changed.
                RecyclerView.Adapter adapter = this.fragment.adapter;
                adapter.notifyDataSetChanged();
                return;
        }
    }
}
