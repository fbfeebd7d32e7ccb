/*
 * Inflates the search-history empty layout into this LinearLayout and keeps its view binding so
 * callers can reach the layout's views.
 */
package com.solvetia.mobile.search.website.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.LayoutEmptyviewSearchHistoryBinding

class SearchHistoryEmptyView @JvmOverloads constructor(context: Context, attrs : AttributeSet?, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

	val mBinding: LayoutEmptyviewSearchHistoryBinding

	init {
		val inflater = LayoutInflater.from(context)
		// With attachToRoot false, inflate returns the inflated root itself, which is then added
		// by hand and bound.
		val view = inflater.inflate(R.layout.layout_emptyview_search_history, this, false)

		addView(view)
		mBinding = LayoutEmptyviewSearchHistoryBinding.bind(view)
	}

}
