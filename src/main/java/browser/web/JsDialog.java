/*
 * Shows JavaScript dialogs and delivers the user's answer through a ResultCallback. showDialog
 * opens a dialog only when the context's default service provider offers a "lifecycle" service;
 * otherwise it answers null at once and returns false. The dialog sends its answer on confirm, and
 * a dialog destroyed without a confirm sends null instead.
 */
package browser.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenix.browser.R;
import com.wellenix.service.XDialog;
import com.wellenix.service.XLServiceProvider;

import java.net.MalformedURLException;
import java.net.URL;

import web.bridge.ResultCallback;

public class JsDialog {

    /**
     * The title argument is stored as the dialog's url field, from which onCreate derives the
     * shown title; the callback must not be null, since both paths call it.
     */
    public static  <T> boolean showDialog(Context context, int type, String value, String message, String title, ResultCallback<T> resultCallback) {
        boolean canSync = false;
        if (context != null) {
            XLServiceProvider sp = XLServiceProvider.getDefault(context);
            Object lifecycle = sp.getService("lifecycle");
            if(lifecycle != null) canSync = true;
        }

        if(!canSync){
            // Answering null here means the callback gets a value even when no dialog opens.
            resultCallback.onReceiveValue(null);
            return false;
        }

        final JsDialogFragment<T> dialog = new JsDialogFragment<>(context, type, value, message, title, resultCallback);
        dialog.show();

        return true;
    }

    /**
     * Dialog for JavaScript prompts; type 3 asks for text input, type 4 confirms leaving the page.
     */
    public static class JsDialogFragment<T> extends XDialog implements View.OnClickListener {
        public final String message;
        public final int type;
        public final String url;
        public final String defaultValue;
        public ResultCallback<T> callback;

        public JsDialogFragment(Context context, int type, String value, String message, String url, ResultCallback<T> resultCallback) {
            super(context, -1);
            this.type = type;
            this.url = url;

            this.message = message;

            this.callback = resultCallback;

            this.defaultValue = value;
        }

        @Override
        public void onClick(View v) {
            // Only the confirm button answers; cancel or any other click just dismisses, leaving
            // onDestroy to answer null.
            int i = v.getId();

            if (i == R.id.confirm ) {
                if (this.callback != null) {
                    if(type == 3){
                        EditText editText = (EditText) findViewById(R.id.input);
                        // These casts are unchecked, so T must be String for type 3 and Boolean
                        // for every other type.
                        callback.onReceiveValue((T) editText.getText().toString());
                    }else{
                        callback.onReceiveValue((T) Boolean.TRUE);
                    }
                    // Clearing the callback stops onDestroy from sending a second, null answer.
                    this.callback = null;
                }
            }
            dismiss();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_browser_alert);
            String title = null;

            TextView titleText = (TextView) findViewById(R.id.title);
            // For type 3 the main text view is the input field; otherwise it is the message view.
            TextView textText = (TextView) findViewById(type == 3?R.id.input:R.id.text);
            TextView negativeButton = (TextView) findViewById(R.id.cancel);
            negativeButton.setOnClickListener(this);
            TextView positiveButton = (TextView) findViewById(R.id.confirm);
            positiveButton.setOnClickListener(this);

            String msg, negative, positive;
            // Type 4 ignores the url and uses fixed strings, with the message placed into the body
            // text.
            if(type == 4){
                title = getString(R.string.js_dialog_before_unload_title);
                msg = getString(R.string.js_dialog_before_unload, message);
                positive = getString(R.string.js_dialog_before_unload_positive_button);
                negative = getString(R.string.js_dialog_before_unload_negative_button);
            }else {
                title = url;
                if (title != null && title.startsWith("data:")) {
                    title = getString(R.string.js_dialog_title_default);
                } else {
                    if (url != null) {
                        try {
                            URL u = new URL(url);
                            title = getString(R.string.js_dialog_title, u.getProtocol() + "://" + u.getHost());
                        } catch (MalformedURLException e) {
                            // do nothing.
                        }
                    }
                }
                msg = message;
                positive = getString(R.string.confirm);
                negative = getString(R.string.cancel);
            }

            // A null url leaves the title empty, which hides the title view.
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(title);
            }

            negativeButton.setText(negative);
            positiveButton.setText(positive);

            // Type 3 shows the input prefilled with defaultValue, and also the message view when
            // the message is non-empty.
            if(type == 3){
                textText.setText(defaultValue);
                textText.setVisibility(View.VISIBLE);
                TextView messageText = (TextView) findViewById(R.id.text);
                messageText.setText(msg);
                if (!TextUtils.isEmpty(msg)) {
                    messageText.setVisibility(View.VISIBLE);
                }
            }else{
                textText.setText(msg);
                if (!TextUtils.isEmpty(msg)) {
                    textText.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // A dialog closed by cancel, back or dismissal without confirm answers null here.
            if(this.callback != null){
                this.callback.onReceiveValue(null);
            }
        }
    }
}
