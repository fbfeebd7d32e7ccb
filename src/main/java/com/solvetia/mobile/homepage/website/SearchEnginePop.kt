package com.solvetia.mobile.homepage.website

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ClickDispatcher
import app.popup.CustomPopupWindow
import com.solvetia.mobile.R
import org.json.JSONObject

/**
 * Popup listing search engines; each row is inflated from search_engine_item.
 */
class SearchEnginePop : CustomPopupWindow() {

    inner class MyAdapter() : RecyclerView.Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_engine_item, parent, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            // The enclosing popup is never available here, so this always fails
            throw NullPointerException()
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // The enclosing popup is never available here, so this always fails
            throw NullPointerException()
        }

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var engineJson: JSONObject? = null

        init {
            // Each row's click goes through ClickDispatcher with this holder, whose engineJson
            // carries the row's engine.
            itemView.setOnClickListener(ClickDispatcher(this))
        }
    }
}
