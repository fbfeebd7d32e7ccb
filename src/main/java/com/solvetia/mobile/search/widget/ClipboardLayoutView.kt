/*
 * Shows a link in an inflated clipboard layout and reports it through onItemClickListener. Setting
 * url updates the shown text. Tapping the whole layout or the edit icon calls the listener with
 * the current url and DEFAULT_FLAG, so callers cannot tell the two taps apart.
 */
package com.solvetia.mobile.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solvetia.mobile.R

class ClipboardLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

	var onItemClickListener: ((String, Int) -> Unit)? = null

	var url = ""
		set(value) {
			field = value
			linkTextView.text = value
		}

	private lateinit var linkTextView: TextView
	private lateinit var editImageView: ImageView

	init {
		// With a null parent, the layout_ attributes on the XML root are not applied.
		val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_clipboard, null)

		linkTextView = layoutView.findViewById(R.id.link_tv)
		editImageView = layoutView.findViewById(R.id.edit_iv)

		layoutView.setOnClickListener {
			onItemClickListener?.invoke(url, DEFAULT_FLAG)
		}

		editImageView.setOnClickListener {
			onItemClickListener?.invoke(url, DEFAULT_FLAG)
		}

		addView(layoutView)
	}

	companion object {

		const val DEFAULT_FLAG = 0

	}
}
