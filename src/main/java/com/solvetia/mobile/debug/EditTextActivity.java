/*
 * Debug screen that swaps the inherited setting list for a plain EditText. The EditText shows text
 * fetched through XLargeObject using the key in the content extra. Its title action puts the
 * edited text into the Bundle from the cb extra and sends it back through the IOpResult binder
 * stored in that Bundle.
 */
package com.solvetia.mobile.debug;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ui2.ToastHelper;
import app.task4.ViewUtils;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.service.IOpResult;
import com.wellenix.service.XLargeObject;
import com.solvetia.mobile.R;

public class EditTextActivity extends DebugBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /** Replaces the setting list with an editor and wires the title action to save its text. */
    @Override
    public void initView() {
        ViewGroup parent = (ViewGroup) this.rootView.settingView.getParent();
        final EditText editText = new EditText(this);
        editText.setBackgroundResource(R.color.ui_skeleton_color);
        editText.setTextSize(12.0f);
        editText.setTextColor(-11905697);
        // The content extra is a key, not the text; XLargeObject.get resolves it to the text that
        // is shown.
        editText.setText(XLargeObject.get(this, getIntent().getStringExtra("content")));
        editText.setVerticalScrollBarEnabled(true);
        editText.setLineSpacing(0.0f, 1.0f);
        editText.setPadding(BrowserUiHelpers.dpToPx(16.0f), 0, BrowserUiHelpers.dpToPx(16.0f), 0);
        // The scrollbar thumb and track drawable setters exist only from API 29, so older devices
        // keep the default scrollbar.
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setVerticalScrollbarThumbDrawable(ViewUtils.getDrawableSafely(this, R.drawable.xpan_fast_scroller));
            editText.setVerticalScrollbarTrackDrawable(ViewUtils.getDrawableSafely(this, R.drawable.xpan_fast_scroller));
        }
        // The editor takes the setting view's layout params; the setting view is then removed, so
        // only the editor remains in parent.
        parent.addView(editText, this.rootView.settingView.getLayoutParams());
        parent.removeView(this.rootView.settingView);
        final Bundle cb = getIntent().getBundleExtra("cb");
        final IOpResult callback = IOpResult.Stub.asInterface(cb.getBinder("cb"));
        this.rootView.titleBar.centerText.setText("保存");
        this.rootView.titleBar.centerText.setTextColor(-12614145);
        this.rootView.titleBar.centerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The incoming Bundle is reused for the reply: it is cleared, which drops the
                    // cb binder, and then holds only the edited content.
                    cb.clear();
                    cb.putString("content", editText.getText().toString());
                    try {
                        callback.onResult(0, "", cb);
                    } catch (Exception ex) {
                        ToastHelper.showLongToast("保存失败：" + ex);
                    }
                }
            }
        });
    }
}
