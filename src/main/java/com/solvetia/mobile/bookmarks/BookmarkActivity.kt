package com.solvetia.mobile.bookmarks

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.BookmarkUtils
import app.bookmark.ui.BookmarkLayoutListener
import app.bookmark.ui.BookmarkItemClickListener
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.databinding.ActivityBookmarkBinding
import com.wellenix.uikit.widget.StatusBarCompat

/**
 * The saved bookmarks: tap opens one, the row menu edits, deletes or selects it, long press
 * selects; the toolbar searches and selects all.
 */
class BookmarkActivity : BaseActivity() {
    companion object {
        @JvmField
        var defaultFlag = 0
    }

    lateinit var mBinding: ActivityBookmarkBinding
    lateinit var adapter: BookmarkAdapter

    /**
     * Where the list was opened from, for the statistics.
     */
    @JvmField
    var source: String = ""
    var allBookmarks: List<BookmarkInfo> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("from") ?: ""
        val root = layoutInflater.inflate(R.layout.activity_bookmark, null) as LinearLayout
        mBinding = ActivityBookmarkBinding(
            root,
            root.findViewById(R.id.tool_bar),
            root.findViewById<TextView>(R.id.title_text),
            root.findViewById<RelativeLayout>(R.id.content_layout),
            root.findViewById<FrameLayout>(R.id.frame_container),
            root.findViewById(R.id.empty_bookmark),
            root.findViewById<RecyclerView>(R.id.recycler_view),
            root.findViewById<StatusBarCompat>(R.id.status_bar)
        )
        setContentView(root)
        adapter = BookmarkAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(BookmarkItemClickListener(this))
        // A long press selects the row and enters select mode; in select mode it is not consumed.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (mBinding.toolBar.mode >= BookmarkToolBar.EDIT_MODE) {
                false
            } else {
                (adapter.getItem(position) as BookmarkInfo?)?.setSelected(true)
                updateSelection()
                true
            }
        }
        mBinding.toolBar.setOnClickListener { _, action ->
            when (action) {
                BookmarkToolBar.ACTION_BACK -> finish()
                BookmarkToolBar.ACTION_SELECT_ALL -> selectAll(getSelectedCount() < adapter.data.size)
            }
        }
        mBinding.toolBar.setOnModeChangeLister { mode ->
            adapter.mode = mBinding.toolBar.mode
            if (mode < BookmarkToolBar.EDIT_MODE) {
                adapter.data.forEach { it.setSelected(false) }
            }
            adapter.notifyDataSetChanged()
        }
        mBinding.toolBar.setSearchListener { keyword -> showBookmarks(keyword) }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(BookmarkLayoutListener(this))
        loadBookmarks()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The editor changed or deleted a bookmark.
        if (requestCode == 1000) {
            loadBookmarks()
        }
    }

    override fun onBackPressed() {
        if (mBinding.toolBar.mode != BookmarkToolBar.NORMAL_MODE) {
            mBinding.toolBar.switchMode(BookmarkToolBar.NORMAL_MODE)
            return
        }
        super.onBackPressed()
    }

    /**
     * Bookmarks marked deleted are left out.
     */
    fun loadBookmarks() {
        allBookmarks = BookmarkUtils.loadAllBookmarks().filter { it.getTag() != BookmarkInfo.TAG_BOOKMARK_DELETE }
        showBookmarks("")
    }

    /**
     * The bookmarks whose name or address holds the keyword, all of them for an empty one.
     */
    fun showBookmarks(keyword: String) {
        val shown = if (keyword.isEmpty()) allBookmarks else allBookmarks.filter {
            it.getName()?.contains(keyword, true) == true || it.getUrl()?.contains(keyword, true) == true
        }
        adapter.setNewData(shown.toMutableList())
        if (shown.isEmpty()) {
            showEmptyView()
        } else {
            mBinding.emptyBookmark.visibility = View.GONE
            mBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    fun showEmptyView() {
        mBinding.emptyBookmark.visibility = View.VISIBLE
        mBinding.recyclerView.visibility = View.GONE
    }

    fun enterSelectMode() {
        mBinding.toolBar.switchMode(BookmarkToolBar.EDIT_MODE)
        updateSelection()
    }

    /**
     * Enters select mode if needed and shows how many rows are selected.
     */
    fun updateSelection() {
        if (mBinding.toolBar.mode < BookmarkToolBar.EDIT_MODE) {
            mBinding.toolBar.switchMode(BookmarkToolBar.EDIT_MODE)
        }
        val count = getSelectedCount()
        mBinding.toolBar.setSelectedNumText(count)
        mBinding.toolBar.setSelectedBtStatus(count > 0 && count == adapter.data.size)
        adapter.notifyDataSetChanged()
    }

    fun getSelectedCount(): Int = adapter.data.count { it.isSelected() }

    fun selectAll(selected: Boolean) {
        adapter.data.forEach { it.setSelected(selected) }
        updateSelection()
    }
}
