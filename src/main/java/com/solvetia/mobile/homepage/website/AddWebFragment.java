package com.solvetia.mobile.homepage.website;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.util.PageBaseFragment;
import com.wellenix.common.concurrent.XLThreadPool;

import app.account.AccountUtil;
import app.dialog.LoadingDialog;
import app.report.HomepageStats;
import app.services.AppServices;
import app.ui2.ToastHelper;
import url.UrlUtils;
import home.website.data.AddWebContext;
import home.website.data.HomeWebSiteCache;
import home.website.data.RiskCheckTask;
import home.website.data.WebSiteRepository;

/**
 * The custom page of the add-site screen: the user types a title and an address, and the site is
 * added once the address passes the risk check.
 */
public class AddWebFragment extends PageBaseFragment implements View.OnClickListener {
    public EditText titleInput;
    public EditText urlInput;
    public ImageView collectIcon;
    public ImageView historyIcon;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.add_web_site_fragment, container, false);
        titleInput = contentView.findViewById(R.id.title_input);
        urlInput = contentView.findViewById(R.id.url_input);
        collectIcon = contentView.findViewById(R.id.collect_icon);
        historyIcon = contentView.findViewById(R.id.history_icon);
        contentView.findViewById(R.id.add_btn).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showLongToast(getString(R.string.home_add_website_url_empty));
            return;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        String title = titleInput.getText().toString().trim();
        WebSiteRepository repository = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
        if (repository.contains2(url)) {
            ToastHelper.showLongToast(getString(R.string.add_website_home_added_tip));
            return;
        } else if (repository.size() == HomeWebSiteCache.maxCount) {
            ToastHelper.showLongToast(getString(R.string.add_website_home_add_full_tip));
            return;
        }
        SearchFrequentInfo info = new SearchFrequentInfo();
        info.setUserAdd(true);
        info.setWebUrl(url);
        info.setTitle(TextUtils.isEmpty(title) ? UrlUtils.getDisplayTitle(url) : title);
        info.setOperateTime(System.currentTimeMillis());
        AccountUtil.getUserId();
        info.setUserId("0");
        if (info.getBgColor() == -1) {
            info.setBgColor(HomeWebSiteCache.randomColor());
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HomepageStats.reportCommonUrlClick("add_custom_url", url);
        AddWebSiteViewModel model = new ViewModelProvider(requireActivity()).get(AddWebSiteViewModel.class);
        LoadingDialog.show(activity, "");
        // The site is stored and published only when the check finds no risk.
        XLThreadPool.backgroundExecutor.execute(new RiskCheckTask(url, new AddWebContext(this, info, model)));
    }
}
