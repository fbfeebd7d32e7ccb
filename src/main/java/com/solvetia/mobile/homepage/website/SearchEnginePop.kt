package com.solvetia.mobile.homepage.website

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.report.HomepageStats
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvetia.mobile.homepage.report.StatEvent
import com.wellenix.service.IDevice
import com.wellenix.service.XLServiceProvider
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
            // A tap makes the row's engine the user's engine, reports it and tells the home page.
            itemView.setOnClickListener { view ->
                val engine = engineJson ?: return@setOnClickListener
                val device = XLServiceProvider.getDefault(view.context).getService("device") as IDevice?
                device?.setConfig("config.scope.default", "userSelectEngine2", engine.toString())
                val event = StatEvent.build("android_search")
                event.addString("attribute1", "search_engine_change_success")
                event.add("search_engine", engine.optString("engine_name"))
                event.add("from", "home")
                HomepageStats.send(event)
                LiveEventBus.get<JSONObject>("event_search_engine", JSONObject::class.java).post(engine)
                dismiss()
            }
        }
    }
}
