/*
 * Binds each SniffResult to a row showing its shortened link, a magnet or other icon, and a
 * cloud-save button. A tap on the button reaches startZenvaDex at once. A tap on the row reaches
 * it after 250 ms through ContainerClickListener. startZenvaDex asks the create_task service for a
 * task for that one link and logs a click event. It then records the link in SniffStateCache and
 * rebinds every row, so the saved link turns dim. On the first row a tip text shows until
 * ZenvaDexTextCollapser collapses it. The shared showFirstTip flag, cleared by the collapse or by
 * any save, stops the tip from showing again.
 */
package com.wellenix.browser.sniff;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import url.UrlUtils;
import app.sniff.SniffStateCache;
import com.android.billingclient.api.BundleUtils;
import com.wellenix.browser.R;
import com.wellenix.service.ICreateTask;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.ArrayList;
import java.util.List;

public class SniffResultSelectAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public List<SniffResult> sniffResults;
    public String webSite;

    /**
     * Read in onBindViewHolder for position 0. Once false, it stays false for this adapter.
     */
    public boolean showFirstTip = true;

    public SniffResultSelectAdapter(Activity activity, List<SniffResult> sniffResult, String webSite) {
        this.activity = activity;
        this.sniffResults = sniffResult;
        this.webSite = webSite;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_sniff_result_select, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        SniffResult result = sniffResults.get(position);
        String weburl = result.weburl;
        if (!TextUtils.isEmpty(weburl)) {
            // Only the displayed text is shortened. A 450-character link shows its first 300
            // characters, and a null or empty link is passed through unchanged.
            if (weburl.length() > 300) {
                weburl = weburl.substring(0, 300);
            }
        }
        myViewHolder.titleView.setText(weburl);
        myViewHolder.zenvaDexButton.setOnClickListener(myViewHolder);

        // startZenvaDex reads the link from the clicked view's tag, so both clickable views carry
        // it.
        myViewHolder.zenvaDexButton.setTag(result);
        myViewHolder.container.setTag(result);
        // A new listener is created on every bind, so it always refers to the holder as currently
        // bound.
        myViewHolder.container.setOnClickListener(new ContainerClickListener(this, myViewHolder));

        String url = result.weburl;
        ImageView iconView = myViewHolder.iconView;
        // Any link that is not a magnet, torrents included, gets the BT icon.
        if (UrlUtils.isMagnet(url)) {
            iconView.setImageResource(R.drawable.ic_sniff_item_mangnet);
        } else {
            iconView.setImageResource(R.drawable.ic_sniff_item_bt);
        }

        // The else branch matters because recycled holders may still have the tip VISIBLE from an
        // earlier bind.
        if (position == 0 && showFirstTip) {
            myViewHolder.zenvaDexText.setVisibility(View.VISIBLE);

            // The collapse runs 1500 ms later on the tip view's queue, against whatever the holder
            // shows at that time.
            myViewHolder.zenvaDexText.postDelayed(new ZenvaDexTextCollapser(this, myViewHolder), 1500);
        } else {
            myViewHolder.zenvaDexText.setVisibility(View.GONE);
        }

        // links already sent to cloud save are shown dimmed
        if (SniffStateCache.cache.containsKey(result.weburl)) {
            // Dimmed with font_3 when saved, font_1 otherwise. Both branches set a color so
            // recycled rows never keep a stale one.
            myViewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.font_3));
        } else {
            myViewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.font_1));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called with a null list.
        return sniffResults == null ? 0 : sniffResults.size();
    }

    public static void startZenvaDex(final SniffResultSelectAdapter sniffResultSelectAdapter, View v) {
        // v must be one of the views tagged in onBindViewHolder, or this cast and the weburl read
        // fail.
        SniffResult tag = (SniffResult) v.getTag();
        ICreateTask service = (ICreateTask) XLServiceProvider.getDefault(sniffResultSelectAdapter.activity).getService("create_task");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(tag.weburl);
        service.createZenvaDexTask(sniffResultSelectAdapter.activity, urls, 10, sniffResultSelectAdapter.webSite);
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(sniffResultSelectAdapter.activity).getService("hubble");
        Bundle bundle = BundleUtils.bundleOf("ATTRIBUTE", "cloud_save_scan_pop_click", "url",
                sniffResultSelectAdapter.webSite);
        bundle.putString("link", tag.weburl);
        hubble.onEvent("android_download",
                bundle
        );

        // The link is keyed by its full URL, so the next bind of any row with that URL dims its
        // title.
        SniffStateCache.cache.put(tag.weburl, true);

        // notifyDataSetChanged rebinds all rows, so the dimmed color shows and the first-row tip
        // is hidden.
        sniffResultSelectAdapter.showFirstTip = false;
        sniffResultSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static so that onClick can pass the enclosing adapter to the static startZenvaDex.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View container;
        public TextView zenvaDexText;
        public View zenvaDexButton;
        public TextView titleView;
        public ImageView iconView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            zenvaDexText = itemView.findViewById(R.id.tv_cloud_save_btn);
            ImageView iconView = itemView.findViewById(R.id.iv_cloud_save_btn);

            zenvaDexButton = itemView.findViewById(R.id.btn_cloud_save);
            titleView = itemView.findViewById(R.id.tv_title);
            // This is the link-type icon that onBindViewHolder switches between magnet and BT.
            this.iconView = itemView.findViewById(R.id.iv_icon);
        }

        @Override
        public void onClick(View v) {
            startZenvaDex(SniffResultSelectAdapter.this, v);
        }
    }
}
