// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), served only from a repository
// that is not reachable here (3.x, which Maven Central has, changed this API): a RecyclerView
// adapter that inflates one layout per item type, binds each item in convert() and reports clicks.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
