/*
 * Inflates the manage-search row directly into this LinearLayout and sets the label text from a
 * string resource through the aliased getString helper.
 */
package com.solvetia.mobile.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvetia.mobile.R
import app.resource2.getString as getString2

class ManageSearchView @JvmOverloads constructor(context: Context, attrs : AttributeSet?, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

	init {
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// the children it just added.
		val layoutView = LayoutInflater.from(context).inflate(R.layout.manage_home_view_holder, this, true)

		val manageTextView = layoutView.findViewById<TextView>(R.id.manage_tv)
		val manageImageView = layoutView.findViewById<ImageView>(R.id.manage_iv)

		with(manageTextView) {
			text = getString2(R.string.manage_search)
			setOnClickListener {  }
		}

		with(manageImageView) {
			setOnClickListener {  }
		}
	}

	companion object {

		const val DEFAULT_FLAG = 0

	}

}
