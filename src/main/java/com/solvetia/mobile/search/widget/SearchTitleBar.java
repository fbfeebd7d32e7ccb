/*
 * A search input bar that inflates its layout, wires an edit box, a clear control, a search button
 * and a suffix picker, and offers inline completion from stored search history. As the user types,
 * the inner watcher looks up a history record for the typed text; when one is found, the full
 * record is put into the box with the untyped tail given a background highlight, while `keyword`
 * keeps only what was typed. A non-null `highlightedText` marks that a completion is showing, and
 * cancelCompletion restores the typed text. Suggestion refreshes are queued on the edit box
 * through postSuggestionUpdate, and text events are passed on to an optional externalWatcher.
 * While attached, the bar keeps itself in the host MainActivity's pageCallbacks.
 */
package com.solvetia.mobile.search.widget;

import app.bookmark.SearchHintProvider;
import app.bookmark.SearchRecordDbHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.browser.window.ConfigUtils;
import app.context.AppContext;
import app.focus.FocusChangeListener;
import app.focus.MultiFocusChangeListener;
import app.host.KeyHandler;
import app.search.SearchSuffixDialog;
import app.search.listeners.SearchTaskRunnable;
import app.search.listeners.SearchTitleBarDismissListener;
import app.search.listeners.SearchTitleBarResetListener;
import app.stat.SearchReporter;
import app.util.AppLogger;
import app.util.ScreenUtil;
import app.util2.MainHandler;

import com.android.billingclient.api.DataAndContextHelpers;
import com.applovin.impl.MoreClickSteps;
import com.wellenix.mobile.room.bean.SearchHistoryInfo;
import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.main.MainActivity;

/**
 * 地址栏
 */
public class SearchTitleBar extends ConstraintLayout implements KeyHandler {
    private static final String TAG = "SearchTitleBar";
    public static final int DEFAULT_FLAG = 0;

    public EditText editText;
    public TextView cancelText;
    public TextView hintTip;

    public OnClickListener cancelListener;
    public TextWatcher externalWatcher;
    /**
     * Field initializers run before the constructor body, so this watcher already exists when
     * initViews adds it to the edit box.
     */
    public TextWatcher internalWatcher = new SearchTextWatcher();
    /**
     * The text the user typed or committed, without any completion tail; while a completion shows,
     * the box holds more than this.
     */
    public String keyword = "";
    public OnFocusChangeListener focusListener;

    public ImageView backButton;
    public ImageView clearButton;
    public ImageView clearIcon;
    public ImageView privateIcon;//隐私标记
    public TextView searchButton;
    public Context hostContext;
    public SearchSuffixDialog suffixDialog;
    /**
     * Non-null only while a completion is displayed; holds the full completed string carrying the
     * highlight span.
     */
    public SpannableString highlightedText;

    public final void initViews(Context context) {
        hostContext = context;
        LayoutInflater.from(context).inflate(R.layout.search_tab_search_title_bar, this, true);
        cancelText = findViewById(R.id.cancel_tv);
        backButton = findViewById(R.id.search_back_btn);
        privateIcon = findViewById(R.id.search_edit_private_iv);
        editText = findViewById(R.id.search_really_edit);
        editText.addTextChangedListener(internalWatcher);
        // Must be looked up before setSearchEnabled below, which does nothing while searchButton
        // is null.
        searchButton = findViewById(R.id.go_to_search_btn);
        String emptyToast = SearchHintProvider.Holder.INSTANCE.getEmptyInputToast();
        editText.setHint(emptyToast);
        // focusListener is assigned by each constructor before initViews runs, so a non-null
        // listener is installed here.
        editText.setOnFocusChangeListener(focusListener);
        // The button starts enabled only when the provided hint does not contain the generic
        // empty-input text, so a hint that is just that placeholder leaves search disabled.
        setSearchEnabled(!emptyToast.contains(AppContext.context.getString(R.string.search_input_empty_toast)));
        clearIcon = findViewById(R.id.iv_delete);
        // Both fields end up holding the same view, so afterTextChanged sets its visibility twice
        // to the same value.
        clearButton = findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the box, then commitInput sets keyword to "" and drops any completion
                // highlight.
                setSearchText("");
                commitInput();
            }
        });
        cancelText.setOnClickListener(new MoreClickSteps(this));

        ImageView dian = findViewById(R.id.red_point);
        dian.setVisibility(View.GONE);

        hintTip = findViewById(R.id.hint_tip);
        // An empty stored suffix falls back to the default suffix string for the label.
        String suffix = SearchSuffixDialog.loadDefaultSuffix();
        if (TextUtils.isEmpty(suffix)) {
            suffix = getContext().getString(R.string.search_suffix_default);
        }
        hintTip.setText(suffix);
        OnClickListener onClickTip = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String suffix = SearchSuffixDialog.loadDefaultSuffix();
                StatEvent event = SearchReporter.createSearchEvent("search_bar_suffix_combobox_click");
                event.add("is_suffix_show", !TextUtils.isEmpty(suffix));//是否显示后缀
                SearchReporter.reportEvent(event);
                //判断除NavigationBar外，底部是否还被占用（软键盘弹出）
                View decorView = DataAndContextHelpers.findActivity(hostContext).getWindow().getDecorView();
                //当前decorView高度
                int hierarchyHeight = decorView.getHeight();
                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                //底部NavigationBar的高度
                int navigationBarHeight = ScreenUtil.getNavigationBarHeight();
                //可见区域的下边界坐标
                int bottom = frame.bottom;
                //decorView的高度 - 可见区域下边界 - NavigationBar的高度
                int navigationOverlap = hierarchyHeight - bottom - navigationBarHeight;
                boolean overlap = navigationOverlap == 0 ? false : true;
                if (overlap) {
                    hideKeyboard();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            showSuffixDialog(SearchTitleBar.this);
                        }
                    };
                    // The dialog opens 300 ms later, giving the keyboard time to close before it
                    // appears.
                    MainHandler.handler.postDelayed(runnable, 300);
                } else {
                    showSuffixDialog(SearchTitleBar.this);
                }
            }
        };
        hintTip.setOnClickListener(onClickTip);
        View hintTipArrow = findViewById(R.id.hint_tip_arrow);
        hintTipArrow.setOnClickListener(onClickTip);
    }

    /**
     * A showing dialog is dismissed first, so at most one suffix dialog from this bar is on
     * screen; a fresh dialog is built each call. With no activity found, nothing is shown and the
     * old, dismissed dialog stays referenced.
     */
    public static void showSuffixDialog(SearchTitleBar view) {
        if (view.suffixDialog != null && view.suffixDialog.isShowing()) {
            view.suffixDialog.dismiss();
        }
        // The activity behind the context: in a fragment's layout that is the fragment's wrapper.
        Context context = DataAndContextHelpers.findActivity(view.getContext());
        if (context != null) {
            view.suffixDialog = new SearchSuffixDialog(context);
            view.suffixDialog.setOnDismissListener(new SearchTitleBarDismissListener(view));
            view.suffixDialog.listener = new SearchTitleBarResetListener(view);
            view.suffixDialog.show();
        }
    }

    /**
     * keyword is the full completed text and currentInput the typed prefix. After showing the
     * completion, a refresh is posted with the prefix and the box's trimmed content. When nothing
     * is left to complete the box is focused and a second refresh posted; otherwise focus is
     * cleared.
     */
    public static void applyCompletion(SearchTitleBar view, String keyword, String currentInput) {

        view.showCompletion(keyword, currentInput);
        view.postSuggestionUpdate(currentInput, view.getEditTextContent());
        if (TextUtils.equals(currentInput, keyword)) {
            view.editText.requestFocus();
            view.postSuggestionUpdate(currentInput, view.getEditTextContent());
        } else {
            view.editText.clearFocus();
        }
    }

    /**
     * Rewriting the box with its own trimmed content strips the highlight span, making a shown
     * completion tail part of the committed keyword. highlightedText is cleared only after
     * setText, so watcher callbacks during setText still see the completion.
     */
    public final void commitInput() {
        if (null == editText) {
            return;
        }
        keyword = getEditTextContent();
        editText.setText(keyword);
        highlightedText = null;
    }

    public String getEditTextContent() {
        // Leading and trailing spaces are dropped, so "  abc " reads as "abc".
        return editText.getEditableText().toString().trim();
    }

    public CharSequence getHint() {
        return hintTip.getText();
    }

    /**
     * 提交的搜索内容
     */
    public String getSearchTextContent() {
        // Never returns null; a null keyword reads as "".
        if (keyword == null)
            return "";

        return keyword;
    }

    public int[] getEditTextSelection() {
        return new int[]{editText.getSelectionStart(), editText.getSelectionEnd()};
    }

    public void hideKeyboard() {
        // The window token is only valid while attached, so a detached box leaves the keyboard
        // untouched.
        if (null != editText && editText.isAttachedToWindow()) {
            InputMethodManager im = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing unless a completion is showing. Example: typed "wea" with "weather" shown puts
     * "wea" back in the box, refocuses it and posts a refresh for the restored text.
     */
    public final void cancelCompletion() {
        if (null == editText) {
            return;
        }
        if (null == highlightedText) {
            return;
        }
        editText.setText(keyword);
        highlightedText = null;
        editText.requestFocus();
        String s = getEditTextContent();
        if (null != keyword) {
            postSuggestionUpdate(keyword, s);
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        boolean hanlded = false;
        // 点击退格键取消补全
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && null != highlightedText) {
            cancelCompletion();
            hanlded = true;
        }
        return hanlded;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = DataAndContextHelpers.findActivity(getContext());
        if (activity instanceof MainActivity) {
            MainActivity ma = (MainActivity) activity;
            // The contains check keeps repeated attach calls from registering this bar more than
            // once.
            if (!ma.pageCallbacks.contains(this)) {
                ma.pageCallbacks.add(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Activity activity = DataAndContextHelpers.findActivity(getContext());
        if (activity instanceof MainActivity) {
            MainActivity ma = (MainActivity) activity;
            ma.pageCallbacks.remove(this);
        }
    }

    /**
     * 设置是否可以搜索
     */
    public void setSearchEnabled(boolean enable) {
        if (null != searchButton) {
            // The label is reset on each call; enabled uses the blue text color, disabled the
            // light gray one.
            searchButton.setText(AppContext.context.getString(R.string.search));
            searchButton.setEnabled(enable);
            if (enable) {
                searchButton.setTextColor(getResources().getColor(R.color.ui_base_blue));
            } else {
                searchButton.setTextColor(getResources().getColor(R.color.ui_text_gray_light));
            }
        }
    }

    public void setSearchText(String text) {
        if (null == text) {
            return;
        }
        if (text.length() > 400) {
            // Input longer than 400 characters is cut to its first 400 characters before being
            // shown.
            text = text.substring(0, 400);
        }
        editText.setText(text);
        // setText puts the cursor at the start; what is typed or inserted next follows the text.
        editText.setSelection(editText.length());
        // The cut text is passed as both the typed text and the content.
        postSuggestionUpdate(text, text);
    }

    /**
     * Nothing is queued when the box is missing or either argument is null. View.post defers the
     * task on the UI thread, so it runs after the current text-change callbacks have returned.
     */
    public final void postSuggestionUpdate(CharSequence s, CharSequence text) {
        if (null == editText) {
            return;
        }
        if (null == text || null == s) {
            return;
        }

        final CharSequence finalText = text;
        final CharSequence keyword = s;
        editText.post(new SearchTaskRunnable(this, keyword, finalText));
    }

    public void setOnCancelListener(OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /** With no hint word, the box shows its placeholder (the private-mode one in private mode). */
    public void setEditHint(String hint) {
        editText.setHint(!TextUtils.isEmpty(hint) ? hint : AppContext.context.getString(
                ConfigUtils.isGhostMode(AppContext.context) ? R.string.search_input_ghost : R.string.search_input_empty_toast));
    }

    /**
     * 设置隐私模式下，展示或隐藏隐私icon
     */
    public void setPrivateMode(boolean privateMode) {
        if (null != privateIcon) {
            privateIcon.setVisibility(privateMode ? VISIBLE : GONE);
        }
        cancelCompletion();
    }

    public void showKeyboard() {
        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * s is the full completed text, text the typed prefix. Example: s "weather", text "wea"
     * highlights offsets 3 to 7, the "ther" tail. A prefix longer than s is only logged, and the
     * box then shows s without a highlight. keyword is set before setText, so watchers fired by
     * setText already see the typed prefix.
     */
    public final void showCompletion(String s, String text) {

        highlightedText = new SpannableString(s);
        BackgroundColorSpan colorSpan = new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_hight_light));
        if (text.length() > s.length()) {
            AppLogger.warn(TAG, "setSpannableSting  s.length()>keyword.length()  keyword: " + s + "  s:" + text);
        } else {
            highlightedText.setSpan(colorSpan, text.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        keyword = text;
        editText.setText(highlightedText);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor picks its own focus listener and must assign it before initViews
        // installs it on the edit box.
        focusListener = new MultiFocusChangeListener(this);
        initViews(context);
    }


    public SearchTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        focusListener = new FocusChangeListener(this);
        initViews(context);
    }

    /**
     * EditText监听器.
     */
    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (null != externalWatcher) {
                externalWatcher.beforeTextChanged(s, start, count, after);
            }

            // A single character about to be removed with nothing put in its place, while a
            // completion shows, restores the typed text before the deletion applies.
            if (null != highlightedText && after == 0 && count == 1) {
                cancelCompletion();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // In private mode history is not searched and no completion is shown; events go
            // straight to the external watcher.
            if (ConfigUtils.isGhostMode(getContext())) {
                //不做补全，直接交给外部监听
                if (null != externalWatcher) {
                    externalWatcher.onTextChanged(s, start, before, count);
                }
                return;
            }
            //输入框没选中， be只是输入。 肯定不是退格的
            if (null == highlightedText && count > before && !TextUtils.isEmpty(s)) {
                SearchHistoryInfo searchHistoryInfo = SearchRecordDbHelper.getInstance().findKeyword(s.toString());
                if (null != searchHistoryInfo) {
                    String keyword = searchHistoryInfo.getKeyword();
                    // When the record equals the typed text exactly there is nothing to complete,
                    // so only keyword is updated.
                    if (TextUtils.equals(keyword, s)) {
                        String tip = "正在删除补全数据 多一个字符后查询到了新多历史记录s:" + s;
                        AppLogger.instance.d(TAG, tip);
                        SearchTitleBar.this.keyword = s.toString();
                        return;
                    }
                    // Shows the record as a completion of the typed text, queues a refresh and
                    // takes focus off the box.
                    showCompletion(keyword, s.toString());//s 为已输入内容，keyword 为补全后的完整内容
                    postSuggestionUpdate(s, s);
                    editText.clearFocus();
                }
            } else if (!TextUtils.isEmpty(s)) {
                // The text became shorter than the shown completion, so part of it was deleted;
                // the completion is dropped and the remaining text becomes keyword.
                if (null != highlightedText && highlightedText.toString().length() > s.length()) {
                    highlightedText = null;
                    keyword = s.toString();
                    String tip = "正在删除补全数据 originContent:" + keyword;
                    AppLogger.instance.d(TAG, tip);
                    if (null != externalWatcher) {
                        externalWatcher.onTextChanged(s, start, before, count);
                    }
                    return;
                }
                // A deletion or same-length replacement with no completion showing just records
                // the new text as keyword.
                if (count <= before && null == highlightedText) {
                    //删除数据
                    String tip = "正在删除输入数据";
                    AppLogger.instance.d(TAG, tip);
                    keyword = s.toString();
                    if (null != externalWatcher) {
                        externalWatcher.onTextChanged(s, start, before, count);
                    }
                    return;
                }

                // The characters inserted by this change; the history lookup below uses the stored
                // typed prefix, not the box's content.
                String changeCharacter = s.toString().substring(start, start + count);
                SearchHistoryInfo searchHistoryInfo = SearchRecordDbHelper.getInstance().findKeyword(keyword);
                if (null != searchHistoryInfo) {
                    //查本地是否有补全
                    if (searchHistoryInfo.getKeyword().length() == s.length()) {

                        if (TextUtils.equals(keyword, searchHistoryInfo.getKeyword())) {
                            AppLogger.instance.d(TAG, "补全的内容被手动完全替换");
                            editText.requestFocus();
                            //补全的内容被手动完全替换
                            postSuggestionUpdate(s, s);
                        }
                        return;
                    }
                    // Text before the change point plus the inserted characters; anything after
                    // the change point is dropped. Example: keyword "wea", record "weather", a "t"
                    // inserted at offset 3 gives "weat", which the record still starts with, so
                    // "her" becomes the highlighted tail.
                    String currentInput = s.toString().substring(0, start) + changeCharacter;
                    String keyword = searchHistoryInfo.getKeyword();
                    //用keyword 筛选currentInput
                    if (keyword.startsWith(currentInput)) {
                        //补上
                        applyCompletion(SearchTitleBar.this, keyword, currentInput);
                    } else {
                        //按当前输入重新查找补全
                        SearchHistoryInfo searchHistoryInfo1 = SearchRecordDbHelper.getInstance().findKeyword(currentInput);
                        // A record found for the new prefix replaces the old completion; with
                        // none, the completion is dropped and the box is reset to the typed
                        // prefix.
                        if (null != searchHistoryInfo1 && searchHistoryInfo1.getKeyword().startsWith(currentInput)) {
                            AppLogger.instance.d(TAG, "手动输入补全了新的字符串");
                            applyCompletion(SearchTitleBar.this, searchHistoryInfo1.getKeyword(), currentInput);
                        } else {
                            highlightedText = null;
                            SearchTitleBar.this.keyword = currentInput;
                            editText.setText(currentInput);
                            editText.requestFocus();
                            postSuggestionUpdate(currentInput, s);
                        }
                    }
                }
            }
            // While a completion shows, the external watcher receives the typed prefix rather than
            // the completed text in the box.
            if (highlightedText != null) {
                String currentInput = keyword;

                if (null != externalWatcher) {
                    externalWatcher.onTextChanged(currentInput, start, before, count);
                }
            } else {
                if (null != externalWatcher) {
                    externalWatcher.onTextChanged(s, start, before, count);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear control shows only for non-blank text; "   " trims to empty and hides it.
            String content = s.toString().trim();
            if (null != clearIcon) {
                clearIcon.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
            }
            if (null != clearButton) {
                clearButton.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
            }
            if (null != externalWatcher) {
                externalWatcher.afterTextChanged(s);
            }
        }

    }
}
