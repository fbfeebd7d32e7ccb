package app.settings;

import android.view.View;

import app.services.AppServices;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvetia.mobile.setting.NeverRecordWebsiteActivity;
import home.website.data.WebSiteRepository;

import java.util.List;

/**
 * Runs when a never-record website's remove dialog is confirmed: the site at the position comes
 * off the list (it may be recorded again), its row goes, and the empty text shows once the list is
 * empty, as the list's own delete does.
 */
public final class RecordRemoveCallback implements View.OnClickListener {
    public final NeverRecordWebsiteActivity activity;
    public final int position;

    public RecordRemoveCallback(NeverRecordWebsiteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        WebSiteRepository manager = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
        BaseQuickAdapter adapter = this.activity.mAdapter;
        NeverRecordWebsiteActivity.WebsiteInfo item = (NeverRecordWebsiteActivity.WebsiteInfo) adapter.getItem(this.position);
        if (item == null) {
            return;
        }
        manager.undelete(item.getUrl());
        List<String> websiteList = manager.loadDeleted();
        boolean empty = websiteList == null || websiteList.isEmpty();
        this.activity.mBinding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        this.activity.mBinding.emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        adapter.getData().remove(this.position);
        adapter.notifyItemRemoved(this.position);
    }
}
