/*
 * A toolbar view that swaps among three layout containers (normal, search and edit) and reports
 * user actions through three optional callbacks. switchMode is the one place that changes
 * container visibility, the soft keyboard and the mode field, and it then notifies
 * onModeChangeListener. Every inflated button sends its clicks to onClick, which either passes an
 * action code to onToolbarClickListener or calls switchMode. Text in the search box reaches
 * onSearchListener after every edit and again on the keyboard search action. The host keeps the
 * select-all label and the selected-count text current by calling setSelectedBtStatus and
 * setSelectedNumText.
 */
package com.solvetia.mobile.bookmarks

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.billingclient.api.DataAndContextHelpers
import com.solvetia.mobile.R

import app.cloud.stats.BookmarkStatistics
import app.resource2.getString as getString2

/**
 * Implements its own click, text-watcher and editor-action listeners, so this one instance handles
 * every button and the search box.
 */
class BookmarkToolBar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener, TextWatcher,
    TextView.OnEditorActionListener {

    /**
     * 普通模式容器
     */
    private val normalModeContainer: ViewGroup

    /**
     * 搜索模式容器
     */
    private val searchModeContainer: ViewGroup

    /**
     * 编辑模式容器
     */
    private val editModeContainer: ViewGroup

    /**
     * 搜索框
     */
    private val searchEditText: EditText

    /**
     * 清除文本按钮
     */
    private val clearButton: ImageView

    /**
     * 搜索按钮
     */
    private val searchButton: ImageView

    /**
     * 全选、取消全选按钮
     */
    private val selectAllText: TextView

    /**
     * 编辑模式“已选项目”文本
     */
    private val numText: TextView

    /**
     * Receives the clicked view and ACTION_BACK or ACTION_SELECT_ALL. For select-all, the view is
     * the select-all text, and its isSelected already holds the new state when this is called.
     */
    var onToolbarClickListener: ((View, Int) -> Unit)? = null

    /**
     * Receives the argument passed to switchMode, not the stored mode. Entering edit from search
     * therefore reports 10, while mode itself becomes 11.
     */
    var onModeChangeListener: ((Int) -> Unit)? = null

    /**
     * Called with the full search text after every edit, including the clearing done by the clear
     * button and by resetSearch, and again on the keyboard search action.
     */
    var onSearchListener: ((String) -> Unit)? = null

    /**
     * 0 normal mode; 1 search mode; 10 edit mode; 11 edit mode entered from search mode
     */
    var mode = 0

    init {

        // Attaches the inflated layout to this view, so the findViewById lookups below find its
        // children.
        LayoutInflater.from(context)
            .inflate(R.layout.layout_bookmark_toolbar, this, true)

        normalModeContainer = findViewById(R.id.normal_mode_container)
        searchModeContainer = findViewById(R.id.search_mode_container)
        editModeContainer = findViewById(R.id.edit_mode_container)
        searchEditText = findViewById(R.id.search_et)

        clearButton = findViewById(R.id.clear_iv)
        val cancelSearchText = findViewById<TextView>(R.id.cancel_search_tv)
        searchButton = findViewById(R.id.search_iv)

        selectAllText = findViewById(R.id.select_all_tv)
        numText = findViewById(R.id.num_tv)

        selectAllText.setOnClickListener(this)
        findViewById<View>(R.id.back_tv).setOnClickListener(this)
        searchButton.setOnClickListener(this)
        findViewById<View>(R.id.clear_iv).setOnClickListener(this)
        cancelSearchText.setOnClickListener(this)
        findViewById<View>(R.id.cancel_edit_mode_iv).setOnClickListener(this)
        searchEditText.addTextChangedListener(this)

        // Only the normal container is made visible here, which matches mode starting at
        // NORMAL_MODE.
        normalModeContainer.visibility = View.VISIBLE

        searchEditText.setOnEditorActionListener(this)

    }


    /**
     * Clearing the text fires afterTextChanged first, so onSearchListener receives an empty string
     * before the mode switch hides the keyboard and shows the normal container.
     */
    fun resetSearch() {
        searchEditText.setText("")
        switchMode(NORMAL_MODE)
        BookmarkStatistics.reportListClick("cancel", 1, 1, "", "")
    }


    /**
     * Repeats the clear-button toggle from onTextChanged; this is the only text hook that fires
     * the search callback.
     */
    override fun afterTextChanged(s: Editable) {
        val content = s.toString()
        if (TextUtils.isEmpty(content)) {
            clearButton.visibility = View.GONE
        } else {
            clearButton.visibility = View.VISIBLE
        }
        onSearchListener?.invoke(content)
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput() {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    /**
     * 切换模式
     */
    fun switchMode(mode: Int) {
        when (mode) {
            SEARCH_MODE -> {
                this.mode = mode
                editModeContainer.visibility = View.GONE
                normalModeContainer.visibility = View.GONE
                searchModeContainer.visibility = View.VISIBLE
                // Focus must be requested before showSoftInput, which opens the keyboard only for
                // the focused view. SHOW_IMPLICIT makes the request unforced.
                searchEditText.requestFocus()
                val manager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            }

            EDIT_MODE -> {
                // The mode values add up. From 0 this gives 10, and from search (1) it gives 11,
                // which lets cancel return to search. At 10 or 11 nothing is added, so repeated
                // calls keep the value.
                if (this.mode < EDIT_MODE) {
                    this.mode += mode
                }
                hideSoftInput()
                searchModeContainer.visibility = View.GONE
                editModeContainer.visibility = View.VISIBLE
                normalModeContainer.visibility = View.GONE
            }

            else -> {
                // The previous mode is checked before it is overwritten, so the keyboard is hidden
                // only when leaving search. Any value other than 1 or 10 lands in this branch,
                // which shows the normal container and resets select-all.
                if (this.mode == SEARCH_MODE) {
                    hideSoftInput()
                }
                this.mode = mode
                selectAllText.text = resources.getString(R.string.batch_oper_select_all)
                selectAllText.isSelected = false
                editModeContainer.visibility = View.GONE
                searchModeContainer.visibility = View.GONE
                normalModeContainer.visibility = View.VISIBLE
            }
        }
        onModeChangeListener?.invoke(mode)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_tv -> onToolbarClickListener?.invoke(v, ACTION_BACK)
            R.id.search_iv -> {
                // Statistics are reported only when the hosting activity is a BookmarkActivity.
                // The second argument is 1 when its adapter holds any item and 0 when it is empty.
                // Search mode is entered in either case.
                val activity = DataAndContextHelpers.findActivity(context)
                if (activity is BookmarkActivity) {
                    val adapter = activity.adapter
                    BookmarkStatistics.reportListClick(
                        "search_button",
                        if (adapter.data.size > 0) 1 else 0,
                        1,
                        "",
                        ""
                    )
                }
                switchMode(SEARCH_MODE)
            }

            // Clearing triggers the text watcher, which hides this button and sends an empty
            // search.
            R.id.clear_iv -> searchEditText.setText("")
            R.id.cancel_search_tv -> resetSearch()

            R.id.select_all_tv -> {
                // The label names what the next tap will do, so after a select-all it offers
                // cancel.
                if (selectAllText.isSelected) {
                    selectAllText.text = resources.getString(R.string.batch_oper_select_all)
                } else {
                    selectAllText.text =
                        resources.getString(R.string.batch_oper_cancle_select_all)
                }
                selectAllText.isSelected = !selectAllText.isSelected
                onToolbarClickListener?.invoke(v, ACTION_SELECT_ALL)
            }

            R.id.cancel_edit_mode_iv -> {
                // Mode 11 means edit was entered from search, so cancel returns to search; mode 10
                // returns to normal.
                if (this.mode > EDIT_MODE) switchMode(SEARCH_MODE) else switchMode(NORMAL_MODE)
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // Returns true only for the search action, which consumes it. Other IME actions
                // return false and get default handling.
                searchEditText.text?.run {
                    this@BookmarkToolBar.onSearchListener?.invoke(this.toString())
                }
                true
            }

            else -> {
                false
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Shows the clear button only while the box holds text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val content = s.toString()
        if (TextUtils.isEmpty(content)) {
            clearButton.visibility = View.GONE
        } else {
            clearButton.visibility = View.VISIBLE
        }
    }

    /**
     * An overload that takes a function type. It only sets the action callback and leaves alone
     * the View click listeners this class registers on its buttons.
     */
    fun setOnClickListener(onToolbarClickListener: ((View, Int) -> Unit)?) {
        this.onToolbarClickListener = onToolbarClickListener
    }

    fun setOnModeChangeLister(onModeChangeListener: ((Int) -> Unit)?) {
        this.onModeChangeListener = onModeChangeListener
    }

    /**
     * A disabled search button is tinted with the disable color and stops taking clicks. Enabling
     * it restores the main text color.
     */
    fun setSearchClickable(isEnable: Boolean) {
        if (isEnable) {
            searchButton.setColorFilter(ContextCompat.getColor(context, R.color.text_main))
            searchButton.isClickable = true
        } else {
            searchButton.setColorFilter(ContextCompat.getColor(context, R.color.text_disable))
            searchButton.isClickable = false
        }
    }

    fun setSearchListener(listener: ((String) -> Unit)?) {
        this.onSearchListener = listener
    }

    /**
     * Lets the host set the select-all state directly. It uses the same text and selected-flag
     * pairs that onClick toggles between.
     */
    fun setSelectedBtStatus(isSelected: Boolean) {
        if (isSelected) {
            selectAllText.text =
                resources.getString(R.string.batch_oper_cancle_select_all)
            selectAllText.isSelected = true
        } else {
            selectAllText.text = resources.getString(R.string.batch_oper_select_all)
            selectAllText.isSelected = false
        }
    }

    /**
     * Counts of 0 and 1 use the singular unit string. For example, 3 yields "3 " followed by the
     * plural unit.
     */
    fun setSelectedNumText(num: Int) {
        val unitId =
            if (num <= 1) R.string.select_item_unit else R.string.select_items_unit
        val text = "$num ${getString2(unitId)}"
        numText.text = text
    }

    companion object {
        /**
         * 普通模式
         */
        const val NORMAL_MODE = 0

        /**
         * 搜索模式
         */
        const val SEARCH_MODE = 1

        /**
         * 编辑模式
         */
        const val EDIT_MODE = 10

        /**
         * Action codes passed to onToolbarClickListener.
         */
        const val ACTION_BACK = 2

        const val ACTION_SELECT_ALL = 4
    }
}
