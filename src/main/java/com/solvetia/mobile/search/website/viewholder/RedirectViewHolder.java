/*
 * Banner holder that shows the progress of a collection update, held in a RedirectInfo, by
 * switching icon, text and button visibility on its state. The update and close buttons get their
 * listeners once, in the constructor, and each listener is built with this holder. Each bind
 * replaces the attach listener from the previous bind, which is kept in the item view's tag, so
 * that a reattached view redraws from the latest info. The bind then draws immediately.
 */
package com.solvetia.mobile.search.website.viewholder;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.search.website.CollectionAndHistoryViewModel;

import redirect.RedirectInfo;

import search.website.ui.UpdateConfirmListener;
import search.website.ui.UpdateDismissListener;

public class RedirectViewHolder extends BaseItemViewHolder<RedirectInfo> {
    /**
     * Equals the state that updateStatus renders as the count warning with both buttons visible.
     */
    public static final int STATE_NONE = 0;
    /**
     * Created the first time state 2 is drawn and reused on every later loading redraw.
     */
    public Animation loadingAnimation;
    public ImageView indicatorIcon;
    public TextView indicatorText;
    public TextView updateButton;
    public ImageView closeButton;
    public Context context;
    public CollectionAndHistoryViewModel viewModel;

    public RedirectViewHolder(View view, CollectionAndHistoryViewModel collectionAndHistoryViewModel) {
        super(view);
        this.viewModel = collectionAndHistoryViewModel;
        context = view.getContext();
        indicatorIcon = view.findViewById(R.id.indicator_icon);
        indicatorText = view.findViewById(R.id.indicator_text);
        updateButton = view.findViewById(R.id.update_btn);
        closeButton = view.findViewById(R.id.close_btn);
        updateButton.setOnClickListener(new UpdateConfirmListener(this));
        closeButton.setOnClickListener(new UpdateDismissListener(this));
    }

    @Override
    public void bindData(final RedirectInfo info) {
        // The tag holds only the listener added by the previous bind, and the unchecked cast
        // depends on that. Removing it keeps one attach listener per view, so an older
        // RedirectInfo can no longer redraw this row.
        if (itemView.getTag() != null) {
            itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) itemView.getTag());
        }
        View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Redraws from the info captured in this bind each time the view is attached to a
                // window again.
                updateStatus(info);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        };
        itemView.addOnAttachStateChangeListener(attachListener);
        // Stored so that the next bind can find and remove this listener.
        itemView.setTag(attachListener);
        updateStatus(info);
    }

    /**
     * info must be non-null. A state other than -1, 0, 1 or 2 leaves every view exactly as it was.
     */
    public final void updateStatus(RedirectInfo info) {
        int state = info.state;
        if (state == -1) {
            updateButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            // clearAnimation stops a loading spin that may remain from an earlier state 2 draw.
            indicatorIcon.clearAnimation();
            indicatorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.update_collection_fail));
            indicatorText.setText("更新失败，请检查网络状态");
        } else if (state == 1) {
            updateButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            indicatorIcon.clearAnimation();
            indicatorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.update_collection_success));
            indicatorText.setText("更新成功!");
        } else if (state == 2) {
            updateButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            indicatorText.setText("正在更新…");
            indicatorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.update_collection_loading));
            // Clearing before startAnimation resets the icon, because the same Animation object is
            // reused on every loading redraw.
            indicatorIcon.clearAnimation();
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            }
            indicatorIcon.startAnimation(loadingAnimation);
        } else if (state == 0) {
            // WebsiteCardItemViewAdapter sets count to its redirect list size just before binding,
            // so a list of 3 sites formats the warning string with 3.
            int count = info.count;
            updateButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            indicatorIcon.clearAnimation();
            indicatorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.update_collection_warn));
            indicatorText.setText(context.getResources().getString(R.string.update_collection_num_warn_string, Integer.valueOf(count)));
        }
    }
}
