/*
 * Vertical LinearLayout that inflates the popular-search layout and hands the fragment to the
 * hot-word flow layout inside it. It turns flow-item clicks into the item's text for an optional
 * listener. The popular-search section starts hidden and is shown through the Boolean
 * setVisibility overload. Detaching from the window drops the listener and every fragment
 * reference, and nothing restores them on reattach.
 */
package app.search.listeners

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.search.hotwords.HotWordItem
import com.wellenix.mobile.R
import com.solvetia.mobile.search.SearchOperateFragment
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowItem
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowLayout
import com.solvetia.mobile.search.widget.wordsflow.SearchHotWordFlowLayout

class PopularSearchView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    fragment: SearchOperateFragment
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Nullable because onDetachedFromWindow clears it.
     */
    private var fragment: SearchOperateFragment?
    val hotWordFlowLayout: SearchHotWordFlowLayout
    private var onItemClickListener: Function1<String, Unit>? = null
    private val popularSearchLayout: View

    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, clicks are still consumed but reach no listener. A new listener must be set
        // again through setOnClickItemListener.
        this.onItemClickListener = null
        this.fragment = null
        this.hotWordFlowLayout.setFragment(null)
    }

    fun setOnClickItemListener(listener: Function1<in String, Unit>) {
        this.onItemClickListener = listener
    }

    /**
     * Toggles only the inner popular_search_ll, not this view itself. GONE also removes the space
     * it takes in the layout.
     */
    fun setVisibility(isVisible: Boolean) {
        this.popularSearchLayout.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    init {
        this.fragment = fragment
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_popular_search, this, true)
        this.popularSearchLayout =
            view.findViewById<View>(R.id.popular_search_ll) as View
        this.hotWordFlowLayout =
            view.findViewById<View>(R.id.hot_word_fl) as SearchHotWordFlowLayout
        setOrientation(VERTICAL)
        this.hotWordFlowLayout.setFragment(this.fragment)
        this.hotWordFlowLayout.setOnClickItemListener(object :
            BaseWordsFlowLayout.OnWordsFlowItemClickListener {
            // Always reports the click as handled, even with no listener set. A null item data or
            // null text reaches the listener as "".
            override fun onItemClick(item: BaseWordsFlowItem<*>): Boolean {
                if (this@PopularSearchView.onItemClickListener != null) {
                    val onItemClickListener = this@PopularSearchView.onItemClickListener
                    val hotWordItem = item.data
                    var text: String? = ""
                    if (hotWordItem != null) {
                        text = hotWordItem.text
                    }
                    onItemClickListener!!.invoke(text ?: "")
                }
                return true
            }

            // Long clicks are left unhandled.
            override fun onItemLongClick(item: BaseWordsFlowItem<*>): Boolean {
                return false
            }
        })
        // Calls the Boolean overload, so only the popular-search section starts hidden until a
        // caller shows it.
        setVisibility(false)
    }
}
