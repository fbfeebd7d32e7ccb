/*
 * A popup menu for one bookmark: it inflates its layout, sizes itself to that layout's measured
 * width and gives each of its four entries a listener that holds this popup and the bookmark.
 */
package app.bookmark.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.solvetia.mobile.bookmarks.BookmarkInfo
import com.solvetia.mobile.databinding.PopBookmarkMenuBinding

/**
 * 收藏点击弹框。
 */
class BookmarkMenuPopup(
    context: Context,
    pos: Int,
    @JvmField val bookmarkInfo: BookmarkInfo,
) : PopupWindow(context) {
    private val binding: PopBookmarkMenuBinding

    init {
        binding = PopBookmarkMenuBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Its own width, which lets the drop-down keep the whole menu on the screen.
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = binding.root.measuredWidth
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows.
        setBackgroundDrawable(ColorDrawable(0))
        // Together these let the popup take key input and close on a tap outside it.
        isFocusable = true
        isOutsideTouchable = true
        binding.openNewTabTv.setOnClickListener(
            BookmarkMenuClickListener(
                context,
                bookmarkInfo,
                this
            )
        )
        // Edit and select share one listener class, told apart by the codes 1 and 2; only the
        // delete listener also gets pos.
        binding.editTv.setOnClickListener(
            BookmarkMenuClickListener(
                this, context,
                bookmarkInfo,
                1
            )
        )
        binding.selectTv.setOnClickListener(
            BookmarkMenuClickListener(this, context, bookmarkInfo, 2)
        )

        binding.deleteTv.setOnClickListener(BookmarkDeleteClickListener(this, bookmarkInfo, context, pos))
    }
}
