package app.dialog3;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.ToastHelper;

import com.wellenix.mobile.R;
import com.wellenix.uikit.dialog.XLBaseDialog;
import com.wellenix.xpan.bean.XFile;

/**
 * Bottom-anchored input dialog. Mode 0 prompts for a new folder name. Mode 1 renames, with the
 * name part preselected.
 */
public class InputDialog extends XLBaseDialog implements View.OnClickListener {
    public int mode;
    public XFile file;
    public TextView titleView;
    public TextView msgView;
    public ImageView clearButton;
    public EditText inputEdit;
    public String initialText;
    private String hintText;

    public InputDialog(Context context, XFile file, int mode, String initialText, String hintText, InputCancelListener cancelListener, InputConfirmListener confirmListener) {
        super(context, R.style.UI_WellenixTheme_Dialog);

        this.file = file;
        this.mode = mode;
        this.initialText = initialText;
        this.hintText = hintText;
    }

    @Override
    public void onClick(View view) {
        // Only cancel and clear are handled here. Confirm is left to subclasses, which check it
        // before delegating.
        if (view.getId() == R.id.cancel) {
            this.cancel();
            return;
        }

        if (view.getId() == R.id.clear) {
            inputEdit.setText("");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_input);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The dialog spans the full screen width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        // Focus and keyboard are requested 300 ms later, once the window is up. The isShowing
        // check skips this if the dialog was dismissed in between.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }

                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(inputEdit, 0);
            }
        }, 300);

        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted text is compared, so only an insertion that is exactly one of
                // these characters is dropped. Spaces are dropped without a toast.
                String text = source.toString();
                if (text.equals(" ")) {
                    return "";
                } else if (text.equals("/") || text.equals("\\") || text.equals(":") || text.equals("*") ||
                        text.equals("?") || text.equals("\"") || text.equals("<") || text.equals(">") ||
                        text.equals("|")) {
                    ToastHelper.showLongToast("名称不能包含\\/:*?\"<>|等特殊字符");
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(170) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // super returns an empty string when no room is left under 170 characters, and
                // only then does the toast show. A paste that partly fits is cut short silently.
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null && result.toString().equals("")) {
                    ToastHelper.showLongToast("名称太长了，不能再输入啦~");
                }
                return result;
            }
        }});

        // This watcher uses clearButton and msgView, so both must be assigned before the setText
        // below fires it.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Any edit clears the previous message.
                msgView.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleView = (TextView) findViewById(androidx.media.R.id.title);
        msgView = (TextView) findViewById(R.id.msg);
        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        // This runs after the watcher and views are set up, so the clear button's visibility
        // matches the initial text.
        inputEdit.setText(initialText);

        switch (mode) {
            case 0: // new folder
                titleView.setText("新建文件夹");
                inputEdit.setHint(TextUtils.isEmpty(hintText) ? "请输入文件夹名称" : hintText);
                break;
            case 1: // rename
                titleView.setText("重命名");
                inputEdit.setHint(TextUtils.isEmpty(hintText) ? "" : hintText);
                if (!TextUtils.isEmpty(initialText)) {
                    // For a file "a.txt" the selection is 0..1, just "a". Folders and names
                    // without a dot select everything.
                    int pos = this.initialText.lastIndexOf(".");
                    try {
                        if (file.isFolder() || pos < 0) {
                            inputEdit.setSelection(0, initialText.length());
                        } else {
                            inputEdit.setSelection(0, pos);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    public interface InputCancelListener {

    }

    public interface InputConfirmListener {

    }
}
