/*
 * Shows a search target with an optional title and the favicon of its link. The link is either the
 * typed url or, for plain text, a search link built from the selected engine. Assigning url stores
 * the raw value, which listeners receive, while the shown link and favicon use the converted form.
 * Taps on the layout or the edit icon call onItemClickListener with the raw url and DEFAULT_FLAG.
 */
package com.solvetia.mobile.search.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solvetia.mobile.R
import app.log2.XLContext
import app.download.store.TaskExtraStore2.getDefaultSearchEngine as getSelectedEngineInfo
import app.resource2.FaviconLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.util.ScreenUtil
import url.UrlUtils

class SearchContentCopyLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                                            defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

	var onItemClickListener: ((String, Int) -> Unit)? = null

	var url = ""
		set(value) {
			field = value
			var link = value

			// Plain text is turned into a search link of the selected engine
			if (!UrlUtils.UrlChecker.isUrl(value)) {
				// webUrl is used as a format pattern with one string slot. For example, the text
				// "a b" is encoded to "a%20b" and inserted into that slot.
				val urlRule = getSelectedEngineInfo(context).webUrl
				link = String.format(urlRule, Uri.encode(value))
			}

			linkTextView.text = link
			// The favicon is loaded for the converted link, with corners rounded by the dp8
			// dimension.
			FaviconLoader.loadFaviconWithOptions(logoImageView, XLContext.getInstance().application, link, RoundedCorners(ScreenUtil.getDimen(R.dimen.dp8)), -1)
		}

	fun setTitle(title: String?) {
		// Null and empty titles both hide the row with GONE, so it takes no space.
		if (TextUtils.isEmpty(title)) {
			titleTextView.visibility = View.GONE
		} else {
			titleTextView.text = title
			titleTextView.visibility = View.VISIBLE
		}
	}

	private lateinit var logoImageView: ImageView
	private lateinit var titleTextView: TextView
	private lateinit var linkTextView: TextView
	private lateinit var copyImageView: ImageView
	private lateinit var editImageView: ImageView

	init {
		val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_search_content, null)

		logoImageView = layoutView.findViewById(R.id.logo_iv)
		titleTextView = layoutView.findViewById(R.id.title_tv)
		linkTextView = layoutView.findViewById(R.id.link_tv)
		copyImageView = layoutView.findViewById(R.id.copy_iv)
		editImageView = layoutView.findViewById(R.id.edit_iv)

		layoutView.setOnClickListener {
			onItemClickListener?.invoke(url, DEFAULT_FLAG)
		}

		copyImageView.setOnClickListener {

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
