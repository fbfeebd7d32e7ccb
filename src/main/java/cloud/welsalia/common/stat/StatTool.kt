/*
 * Stores stat records in a Room database and uploads them in batches from a dedicated
 * HandlerThread. report saves a record on XbaseExecutors and schedules one delayed flush message.
 * When that message fires, sendData reads batches, posts them with HttpProxy.requestSync and
 * deletes them once the server answers ok. init must come before report; uninit stops the worker
 * and closes the database but leaves unsent rows stored.
 */
package cloud.welsalia.common.stat

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.room.Room
import cloud.welsalia.common.base.XbaseExecutors
import cloud.welsalia.common.network.HttpOption
import cloud.welsalia.common.network.HttpProxy
import cloud.welsalia.common.stat.db.StatDatabase
import cloud.welsalia.common.stat.db.StatItem
import cloud.welsalia.common.utils.Utils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class StatTool private constructor() {

    enum class FLUSH_TYPE {
        SCHEDULE, INSTANT,
    }

    companion object {
        val instance: StatTool by lazy {
            StatTool()
        }
    }

    private var mStatScope: CoroutineScope? = null
    private var mOption: StatOption? = null
    private var mContext: Context? = null
    private var mIsInited = false

    private var mDB: StatDatabase? = null
    private var mWorker: Worker? = null

    /**
     * Owns the HandlerThread whose looper runs sendData, keeping blocking database and network
     * work off the caller's thread.
     */
    inner class Worker {
        private val mHandler: MessageHandler

        init {
            val handlerThread = HandlerThread(
                "cloud.welsalia.common.db.StatItem.worker",
                1
            )
            handlerThread.start()
            mHandler = MessageHandler(handlerThread.looper)
        }

        /**
         * Skips the message when one with the same what is already pending, so reports within one
         * window share a single flush. With flushInterval 30, the flush runs 30000 ms after the
         * first report.
         */
        fun sendMessage(msg: Message) {
            if (mHandler != null && !mHandler.hasMessages(msg.what)) {
                mHandler.sendMessageDelayed(
                    msg,
                    (mOption?.flushInterval ?: StatConstant.DEF_FLUSH_INTERVAL) * 1000L
                )
            }
        }

        /**
         * Pending messages are removed first; quitSafely then stops the looper without running
         * later messages.
         */
        fun quit() {
            mHandler.removeCallbacksAndMessages(null)
            mHandler.looper.quitSafely()
        }

        inner class MessageHandler(looper: Looper) : Handler(looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == FLUSH_TYPE.SCHEDULE.ordinal) {
                    sendData()
                }
            }
        }
    }

    /**
     * Inland is the default when no option is set.
     */
    private fun getReportUrl(): String {
        if (mOption != null) {
            if (mOption!!.isOversea) {
                return StatConstant.OVERSEA_REPORT_URL
            }
        }
        return StatConstant.INLAND_REPORT_URL
    }

    fun init(context: Context, option: StatOption) {
        // A disabled option returns before the flag is set, so a later call with reporting on
        // still initializes.
        if (!option.isStat) {
            return
        }

        if (mIsInited) {
            return
        }
        mIsInited = true

        mOption = option
        mContext = context

        mWorker = Worker()
        mDB = Room.databaseBuilder(
            context,
            StatDatabase::class.java, "xbase-stat-data"
        ).build()
    }

    fun report(item: StatItem) {
        if (!mIsInited) {
            return
        }
        // baseInfo is captured when the task runs, not when report is called.
        XbaseExecutors.getInstance().schedule {
            item.baseInfo = StatBaseInfo.genBaseInfo().toString()
            mDB?.statItemDao?.save(item)

            val msg = Message()
            msg.what = FLUSH_TYPE.SCHEDULE.ordinal
            mWorker?.sendMessage(msg)
        }
    }

    fun uninit() {
        mIsInited = false
        mWorker?.quit()
        mWorker = null
        mDB?.close()
        mStatScope?.cancel()
    }

    /**
     * Each flush makes at most three passes of up to ONCE_REPORT_NUM rows, so up to 150 rows. It
     * stops early when the table is empty or the request returns null.
     */
    private fun sendData() {
        if (!mIsInited) {
            return
        }
        for (index in 3 downTo 1) {
            try {
                val items = mDB?.statItemDao?.query(StatConstant.ONCE_REPORT_NUM)
                if (items.isNullOrEmpty()) {
                    return
                }
                val builder = StringBuilder()
                for (item in items) {
                    // Rows are sent as one text body, each item's toString on its own line.
                    builder.append(item.toString())
                    builder.append("\n")
                }
                val opts = HttpOption(String::class.java).method("POST").body(builder.toString())
                val response = HttpProxy.instance.requestSync(getReportUrl(), opts) ?: return
                // 解析json
                val jsonObject = Utils.fromJson(response, JsonObject::class.java)
                val error = jsonObject?.get("error")?.asString
                // Rows are deleted only when the "error" value is "ok". Otherwise they stay, and
                // the next pass or flush sends them again.
                if (error == "ok") {
                    mDB?.statItemDao?.deleteItems(items)
                }
            } catch (ex: Exception) {
                // An error in one pass is logged, and the loop moves on to the next pass.
                ex.printStackTrace()
            }
        }
    }
}
