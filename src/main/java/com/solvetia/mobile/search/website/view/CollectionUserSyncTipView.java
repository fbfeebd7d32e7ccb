/*
 * Sync prompt with a login hint: it inflates its layout, pins it to the bottom of this
 * RelativeLayout and relays sync-button taps to an optional listener. setLoginTipText changes the
 * hint after construction. setSyncClickListener can be called at any time, because the button
 * handler reads the field on each tap.
 */
package com.solvetia.mobile.search.website.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvetia.mobile.R;

public class CollectionUserSyncTipView extends RelativeLayout {

    public View contentView;
    public View syncButton;
    public TextView loginTipView;

    public CollectionUserSyncTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectionUserSyncTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public OnClickListener syncClickListener;

    public final void initView(Context context) {
        // The layout is inflated with a null parent, so its root's own layout params are dropped;
        // the full-width, wrap-height params built below replace them.
        contentView = LayoutInflater.from(context).inflate(R.layout.collection_user_sync_tip_layout,null,false);
        syncButton = contentView.findViewById(R.id.collection_sycn_btn);
        // This can be null if the layout has no such id, which is why setLoginTipText checks for
        // null.
        loginTipView = contentView.findViewById(R.id.login_tip);
        LayoutParams relativeLayoutLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        relativeLayoutLayoutParams.addRule(ALIGN_PARENT_BOTTOM,TRUE);
        addView(contentView,relativeLayoutLayoutParams);
        // A tap is passed on only when a listener is set; otherwise it is ignored.
        syncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncClickListener != null){
                    syncClickListener.onClick(v);
                }
            }
        });

    }


    /**
     * Does nothing when the hint view was not found in the layout.
     */
    public void setLoginTipText(String loginTipText){
        if (loginTipView != null){
            loginTipView.setText(loginTipText);
        }
    }

    public void setSyncClickListener(OnClickListener listener){
        this.syncClickListener =listener;
    }
}
