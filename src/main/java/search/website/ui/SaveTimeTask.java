/*
 * Runnable that sets an item's edit time to its create time, or to the current time when no create
 * time is set, and writes the item back through the collect website DAO.
 */
package search.website.ui;

import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewHolder;

import app.bookmark.DatabaseHolder;

import app.collect.SiteItem;

public class SaveTimeTask implements Runnable {
    public final SiteItem item;
    public SaveTimeTask(WebsiteCardItemViewHolder holder, SiteItem item){
        this.item = item;
    }

    @Override
    public void run() {
        long createTime =  item.createTime;
        // A create time of zero or less counts as unset; e.g. createTime 0 stores the current
        // clock. Database errors are printed and dropped.
        if (createTime <= 0) {
            createTime = System.currentTimeMillis();
        }
        item.editTime = createTime;
        try {
            DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao.update(this.item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
