package com.solvetia.mobile.bookmarks

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import app.bookmark.BookmarkManager
import app.bookmark.ui.BookmarkEditDeleteListener
import app.bookmark.ui.InputFocusListener
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.databinding.ActivityBookmarkEditBinding
import com.wellenix.uikit.widget.StatusBarCompat
import com.wellenix.uikit.widget.XAppCompatEditText

/**
 * Edits one bookmark's name and address. Saving with the address cleared deletes the bookmark.
 */
class BookmarkEditActivity : BaseActivity() {
    lateinit var binding: ActivityBookmarkEditBinding
    var url: String? = null
    var name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra("url")
        name = intent.getStringExtra("name")
        val root = layoutInflater.inflate(R.layout.activity_bookmark_edit, null) as LinearLayout
        binding = ActivityBookmarkEditBinding(
            root,
            root.findViewById<ImageView>(R.id.first_icon),
            root.findViewById<ImageView>(R.id.second_icon),
            root.findViewById(R.id.title_input_layout),
            root.findViewById<XAppCompatEditText>(R.id.title_input),
            root.findViewById<StatusBarCompat>(R.id.status_bar),
            root.findViewById(R.id.url_input_layout),
            root.findViewById<XAppCompatEditText>(R.id.url_input)
        )
        setContentView(root)
        binding.titleInput.setText(name)
        binding.urlInput.setText(url)
        binding.titleInput.onFocusChangeListener = InputFocusListener(binding.titleInputLayout)
        binding.urlInput.onFocusChangeListener = InputFocusListener(binding.urlInputLayout)
        binding.firstIcon.setOnClickListener { finish() }
        binding.secondIcon.setOnClickListener { save() }
    }

    fun save() {
        val newUrl = binding.urlInput.text?.toString()?.trim() ?: ""
        val newName = binding.titleInput.text?.toString()?.trim() ?: ""
        setResult(Activity.RESULT_OK)
        if (TextUtils.isEmpty(newUrl)) {
            BookmarkManager.INSTANCE.deleteByUrl(url, BookmarkEditDeleteListener(this))
            return
        }
        val bookmark = BookmarkManager.INSTANCE.getByUrl(url) ?: BookmarkInfo()
        BookmarkManager.INSTANCE.deleteByUrl(url, null)
        bookmark.setUrl(newUrl)
        bookmark.setName(if (TextUtils.isEmpty(newName)) newUrl else newName)
        BookmarkManager.INSTANCE.saveBookmark(bookmark, null)
        finish()
    }
}
