/*
 * Base chip view for one hot word. The constructor stores the word, inflates the subclass layout
 * into the chip and fills the title from the word's text. A click on the chip is passed to the
 * flow layout's listener, which receives the chip itself.
 */
package com.solvetia.mobile.search.widget.wordsflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvetia.mobile.R;

import app.search.hotwords.HotWordItem;

public abstract class BaseWordsFlowItem<T extends HotWordItem> extends ConstraintLayout {

    public static final int DEFAULT_TYPE = 0;

    public TextView titleView;

    public T data;


    public BaseWordsFlowItem(@NonNull Context context, T data) {
        super(context);
        // The data is stored before inflating and calling initViews because initViews reads
        // data.text. Subclass fields are not yet initialized when initViews runs from this
        // constructor.
        this.data = data;
        LayoutInflater.from(context).inflate(getResId(), this, true);
        initViews();
    }


    public abstract int getResId();

    public T getData() {
        return data;
    }

    @CallSuper
    public void initViews() {
        titleView = findViewById(R.id.text_view);
        if (titleView != null) {
            titleView.setText(data.text);
        }
    }

    @CallSuper
    public void setOnClickWordsFlowItemListener(@NonNull BaseWordsFlowLayout.OnWordsFlowItemClickListener listener) {
        setOnClickListener(v -> listener.onItemClick(this));
    }
}
