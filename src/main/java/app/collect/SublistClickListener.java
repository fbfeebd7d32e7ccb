/*
 * Handles a tap on a sublist row. In edit mode it only toggles the row's selection. Otherwise it
 * opens the site's url with the row's category, then, on the write executor, sets the site's
 * editTime and writes the site back through the collect website DAO.
 */
package app.collect;

import android.view.View;

import app.bookmark.DatabaseHolder;
import app.browser.window.ActiveActivityHolder;
import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.search.website.SublistViewHolder;

public class SublistClickListener implements View.OnClickListener {

    public final SublistViewHolder holder;

    public SublistClickListener(SublistViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.editMode) {
            holder.toggleSelection();
        } else {
            ActiveActivityHolder.openUrl(holder.context, holder.site.getUrl(), holder.category);
            XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // createTime is used when positive, else the current time in milliseconds;
                    // e.g. createTime 0 gives now.
                    holder.site.editTime = holder.site.createTime > 0 ? holder.site.createTime : System.currentTimeMillis();
                    try {
                        DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao.update(holder.site);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
