/*
 * Text field with a clear button: the inflated EditText and clear icon are wired so that the icon
 * shows only while the field has focus and holds text. A text watcher and a focus listener both
 * update the icon. Tapping the icon empties the field, which runs the watcher again and hides the
 * icon, and then calls clearListener. editClickListener fires when a field that holds text gains
 * focus.
 */
package com.solvetia.mobile.search.website.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvetia.mobile.R;

import app.util.AppLogger;

public class DelEditEditText extends ConstraintLayout {

    public AppCompatEditText editText;
    public ImageView clearIcon;
    public View.OnClickListener clearListener;
    public View.OnClickListener editClickListener;
    public DelEditEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DelEditEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Returns the field's Editable, so later edits show through the returned object.
     */
    public CharSequence getText(){
        return editText.getText();
    }

    public final void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.delete_edit_text,this,true);
        editText = contentView.findViewById(R.id.edit_text);
        clearIcon = contentView.findViewById(R.id.iv_clear);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both conditions are needed: text set while the field has no focus, for example
                // through setText, leaves the icon hidden.
                if (!TextUtils.isEmpty(editable) && editText.isFocused()){
                    clearIcon.setVisibility(VISIBLE);
                }else {
                    clearIcon.setVisibility(GONE);
                }
                AppLogger.logger.d("DelEditEditText", "afterTextChanged");
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With empty text, a focus change leaves the icon as it is and calls no listener.
                if (!TextUtils.isEmpty(editText.getText())){
                    clearIcon.setVisibility(hasFocus ? VISIBLE : GONE);
                    // Called only when focus is gained, never when it is lost.
                    if (hasFocus && editClickListener != null){
                        editClickListener.onClick(v);
                    }
                }
            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text runs afterTextChanged, which hides the icon before
                // clearListener runs.
                editText.setText("");
                if (clearListener != null){
                    clearListener.onClick(view);
                }
            }
        });
    }

    public void setEditEnable(boolean enable){
        editText.setEnabled(enable);
    }

    public void setText(String text){
        editText.setText(text);
    }

    /**
     * The position must lie within the current text length, or EditText throws
     * IndexOutOfBoundsException.
     */
    public void setSelection(int pos){
        editText.setSelection(pos);
    }
    public void setClearListener(OnClickListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setEditClickListener(OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }
}
