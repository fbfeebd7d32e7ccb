/*
 * Bottom sync prompt: it inflates its layout, centres it vertically inside this RelativeLayout and
 * forwards taps on the sync button to an optional listener. Both constructors run initView, so
 * contentView and syncButton exist as soon as the view is built.
 */
package com.solvetia.mobile.search.website.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvetia.mobile.R;

public class CollectionUserSyncTipBottomView extends RelativeLayout {
    public View contentView;
    public View syncButton;
    public CollectionUserSyncTipBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectionUserSyncTipBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Optional; while null, taps on the sync button do nothing. It can be set or replaced at any
     * time because the button handler reads it on each tap.
     */
    public OnClickListener syncClickListener;

    public final void initView(Context context) {
        // The layout is inflated with a null parent, so the layout params on its root are dropped;
        // the params built below set its size and position instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.collection_user_sync_tip_bottom_layout,null,false);
        // If the layout lacks this id, syncButton is null and the setOnClickListener call below
        // throws.
        syncButton = contentView.findViewById(R.id.colletion_cloud_sync_bottom_btn);
        LayoutParams relativeLayoutLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        relativeLayoutLayoutParams.addRule(CENTER_VERTICAL,TRUE);
        addView(contentView,relativeLayoutLayoutParams);
        syncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncClickListener != null){
                    syncClickListener.onClick(v);
                }
            }
        });
    }


    public void setSyncClickListener(OnClickListener listener){
        this.syncClickListener =listener;
    }
}
