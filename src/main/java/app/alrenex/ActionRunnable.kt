/*
 * Bundles eighteen deferred UI actions into one Runnable. Each secondary constructor stores a
 * fixed tag from 0 to 17 along with its two arguments. run() switches on that tag, casts the two
 * values back to the types that constructor took, and performs the action. The actions cover
 * dialog animations and task-creation routing, list refreshes, login and album-sync feedback,
 * drive lookups posted as locate events, a resource-list request, user-center menu routing, and
 * photo or video info updates. Each constructor's tag and the casts in its branch must stay
 * paired, because a mismatch only fails at run time with a ClassCastException.
 */
package app.alrenex

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.Analytics
import pay.PayStartParam as AnalyticsEvent
import app.context.AppContext
import app.bridge.ApiBridge
import app.cloud.stats.CloudDownloadStatistics
import app.cloud.stats.PersonalPageStats
import app.config3.GlobalConfig
import app.download.ui.PackageTrailDismissEvent
import app.download.ui.getTaskIconRes
import app.download.ui.TaskListEvent
import app.download.ui.TaskListLoadCallback
import app.drive.DriveApi
import app.drive.ParseResultCallback
import app.focus.LoginEvent
import app.media.MediaStoreUtil
import app.settings.SettingsPrefs
import app.theme.ThemedContextHolder
import app.ui2.ToastHelper
import app.usercenter.UserInfoAdapter
import usercenter.ItemRecord
import app.util.AppLogger
import app.util.BitmapUtils
import com.android.billingclient.api.AppApiHelpers
import com.wellenix.browser.web.XLWebViewActivity
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.mobile.R
import com.wellenix.service.OpResult
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.databinding.DialogCreateTaskZenvaDexBinding
import com.solvetia.mobile.download.CreateTaskFrom
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.download.dialog.CreateTaskOptionsLegendDialog
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment
import com.solvetia.mobile.login.LoginActivity
import com.solvetia.mobile.login.LoginFragment
import com.solvetia.mobile.secret.activity.PrivateSetPwdActivity
import com.solvetia.mobile.setting.BaseSettingActivity
import com.solvetia.mobile.setting.SettingIndexActivity
import com.solvetia.mobile.transport.download.DLTaskListHighSpeedFragment
import com.solvetia.mobile.transport.download.DownloadViewModel
import com.solvetia.mobile.transport.download.sub.SubTaskViewModel
import com.solvetia.mobile.transport.trash.XPanRecycleBinActivity
import com.solvetia.mobile.usercenter.UserCenterDialogFragment
import com.solvetia.mobile.usercenter.UserCenterViewModel
import com.solvetia.mobile.xpan.XPanPhotoViewActivity
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo
import java.io.File
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import xpan.file.DriveManager
import file.restore.SizeTimeFormatter

/**
 * Shared runnable for several deferred UI actions; [type] selects the action,
 * [o1] and [o2] carry its two captured values.
 */
internal class ActionRunnable private constructor(
    private val type: Int,
    private val o1: Any?,
    private val o2: Any?
) : Runnable {
    /**
     * No state is kept between calls, so running the same instance twice repeats the action; each
     * branch reads only the two values captured at construction.
     */
    override fun run() {
        when (type) {
            0 -> {
                val ref = o1 as Ref.ObjectRef<ObjectAnimator>
                val binding = o2 as DialogCreateTaskZenvaDexBinding
                // Builds a slide-in: translationX starts at minus the measured width of the
                // current text and ends at 0, so a 120px-wide label starts shifted left by 120px
                // and slides back into place. The animator is written into the shared ObjectRef,
                // so whoever holds that same reference sees it.
                ref.element = ObjectAnimator.ofFloat(
                    binding.textView,
                    "translationX",
                    -binding.textView.paint.measureText(binding.textView.text.toString()),
                    0f
                )
                val objectAnimator = ref.element
                // The listener gets the binding and is attached before start(), so it receives the
                // start callback as well as the end.
                objectAnimator!!.addListener(DescShowListener(binding))
                objectAnimator!!.start()
            }
            1 -> {
                val dialog = o1 as CreateTaskDialog
                val context = o2 as Context
                val binding = dialog.binding3
                // Any tip animation still running is cleared first so the exit animation replaces
                // it instead of competing with it; the view is then set GONE right away.
                binding.tipLayout.clearAnimation()
                binding.tipLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.toast_exit))
                binding.tipLayout.visibility = View.GONE
            }
            2 -> {
                val dialog = o1 as CreateTaskOptionsLegendDialog
                val createType = o2 as CreateTaskType
                val from = dialog.taskFrom
                // Clipboard and browser sources skip the second dialog and call the callback
                // directly with an empty list; any other source opens a CreateTaskDialog tagged
                // "task_pop" that reuses the same callback.
                if (from != CreateTaskFrom.CLIPBOARD && from != CreateTaskFrom.BROWSER) {
                    CreateTaskDialog(dialog.context, createType, "task_pop", dialog.callback).show()
                } else {
                    dialog.callback.onCreateTask(emptyList(), createType)
                }
                // The when has no else branch, so it must name every CreateTaskType; a new type
                // needs a report name here or this stops compiling.
                val typeName = when (createType) {
                    CreateTaskType.GENERAL_DOWNLOAD -> "normal_download"
                    CreateTaskType.CLOUD_SAVE -> "cloud_save"
                    CreateTaskType.CLOUD_DOWNLOAD -> "cloud_download"
                }
                CloudDownloadStatistics.reportXlpanAddTaskPopClick("detail", "", dialog.reportFrom, typeName)
                // Dismissed only after the next step has been started and the click reported.
                dialog.dismiss()
            }
            3 -> {
                val fragment = o1 as HomePagItemDefaultFragment
                val source = o2 as List<Any>
                // Replaces the adapter contents wholesale: old items are cleared, source is
                // appended, and a full notifyDataSetChanged redraws; an empty source leaves the
                // list empty. The adapter must already be set, or the !! throws.
                val dataSet = fragment.adapter!!.dataManager.dataSet
                if (dataSet.items.isNotEmpty()) {
                    dataSet.items.clear()
                }
                fragment.adapter!!.dataManager.dataSet.addItems(source)
                fragment.adapter!!.notifyDataSetChanged()
            }
            4 -> {
                val loginEvent = o1 as LoginEvent
                val fragment = o2 as LoginFragment
                // A null msg falls back to the generic third-party login error text.
                val message = loginEvent.msg
                    ?: fragment.getString(R.string.account_third_login_error)
                ToastHelper.showToast(message)
            }
            5 -> {
                val check = o1 as () -> Unit
                val activity = o2 as PrivateSetPwdActivity
                check.invoke()
                activity.refreshState()
            }
            6 -> {
                val bundle = o1 as Bundle?
                val fragment = o2 as DLTaskListHighSpeedFragment
                // A null bundle throws here. A missing key reads as "" and, like any value other
                // than the two checked below, posts no event.
                val action = bundle!!.getString("action", "")
                if ("action.show" == action) {
                    // "action.show" posts a PackageTrailDismissEvent with true and "action.hide"
                    // posts one with false.
                    fragment.taskViewModel().packageTrailEvent.post(PackageTrailDismissEvent(true))
                } else if ("action.hide" == action) {
                    fragment.taskViewModel().packageTrailEvent.post(PackageTrailDismissEvent(false))
                }
            }
            7 -> {
                val callback = o1 as (Bitmap) -> Unit
                val info = o2 as TaskInfo
                // The icon resource is chosen from the task info and loaded through the themed
                // context, then converted to a bitmap and passed to the callback on whichever
                // thread runs this.
                val iconRes = getTaskIconRes(info)
                val bitmap = BitmapUtils.toBitmap(
                    ContextCompat.getDrawable(ThemedContextHolder.themedContext, iconRes)
                )
                callback.invoke(bitmap)
            }
            8 -> {
                val tasks = o1 as List<TaskInfo>
                val viewModel = o2 as DownloadViewModel
                // With album sync off nothing is inserted. With it on, each task is checked in
                // turn and only one that is finished, not HLS, and whose local file exists is
                // inserted; every other task gets a log line naming why it was skipped.
                if (SettingsPrefs.getInstance().isSyncSystemAlbum()) {
                    for (info in tasks) {
                        // 8: task finished
                        if (info.taskStatus == 8) {
                            if (!info.isHLS) {
                                val file = File(info.localFileName)
                                if (file.exists()) {
                                    // The duration is multiplied by 1000 before being passed, so a
                                    // videoDuration of 90 is sent as 90000.
                                    MediaStoreUtil.insertVideoMaybeAsync(
                                        true,
                                        AppContext.context,
                                        file.path,
                                        info.createTime,
                                        info.videoWidth,
                                        info.videoHeight,
                                        1000L * info.videoDuration,
                                        null
                                    )
                                    AppLogger.d(viewModel.tag, "syncSystemAlbum, success, name=" + file.name)
                                } else {
                                    AppLogger.d(viewModel.tag, "syncSystemAlbum not, file not exists, title=" + info.title)
                                }
                            } else {
                                AppLogger.d(viewModel.tag, "syncSystemAlbum not, is m3u8, title=" + info.title)
                            }
                        } else {
                            AppLogger.d(viewModel.tag, "syncSystemAlbum not, not complete, title=" + info.title)
                        }
                    }
                } else {
                    AppLogger.d(viewModel.tag, "syncSystemAlbum is false")
                }
            }
            9 -> {
                val list = o1 as ArrayList<String>
                // The second list is handed to TaskListLoadCallback, which receives the parsed
                // reply of the request below.
                val list2 = o2 as ArrayList<TaskInfo>
                val api = DriveApi.getInstance()
                val callback = TaskListLoadCallback(list2)
                val url = DriveApi.baseUrl + "/drive/v1/resource/list"
                val json = JSONObject()
                val builder = StringBuilder()
                // Join the urls with line breaks
                for (i in list.indices) {
                    val item = list[i]
                    // Only the last item skips the break, so ["a", "b", "c"] becomes "a\nb\nc"
                    // with no trailing break, and an empty list leaves the builder empty.
                    if (i == list.size - 1) {
                        builder.append(item)
                    } else {
                        builder.append(item)
                        builder.append("\n")
                    }
                }
                // A JSONException is only printed, so the request below is still posted, possibly
                // without urls.
                try {
                    json.put("urls", builder)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Posts the JSON to the resource/list endpoint under DriveApi.baseUrl;
                // ParseResultCallback wraps the load callback to deliver the result.
                api.postRequest(false, false, url, json, ParseResultCallback(api, callback))
            }
            10 -> {
                val info = o1 as TaskInfo
                val viewModel = o2 as DownloadViewModel
                // Looks up the drive file by the task's xFileId. A missing or deleted file still
                // posts a ViewXFile event, with empty id and parent, so the observer always hears
                // back.
                val file = DriveManager.getInstance().getFile(info.xFileId, 0)
                if (file != null && !file.isDeleted) {
                    viewModel.locateEvent.post(TaskListEvent.ViewXFile(file.id, file.parentId))
                } else {
                    viewModel.locateEvent.post(TaskListEvent.ViewXFile("", ""))
                }
            }
            11 -> {
                val info = o1 as TaskInfo
                val viewModel = o2 as SubTaskViewModel
                // Same lookup as tag 10, but the event goes to the sub-task view model's
                // locateEvent.
                val file = DriveManager.getInstance().getFile(info.xFileId, 0)
                if (file != null && !file.isDeleted) {
                    viewModel.locateEvent.post(TaskListEvent.ViewXFile(file.id, file.parentId))
                } else {
                    viewModel.locateEvent.post(TaskListEvent.ViewXFile("", ""))
                }
            }
            12 -> {
                val fragment = o1 as UserCenterDialogFragment
                val label = o2 as ItemRecord?
                val viewModel = fragment.viewModelLazy.value as UserCenterViewModel
                // A null label or a blank action skips navigation, but the report and dismiss
                // below still run.
                if (label != null) {
                    val action = label.action ?: ""
                    if (!action.isBlank()) {
                        // Four fixed actions open screens directly; any other non-blank action
                        // string is dispatched through ApiBridge with a new OpResult. Each branch
                        // requires the view model's context, and the !! throws if it is null.
                        when (action) {
                            "cloud_trash" -> {
                                val context = viewModel.context!!
                                context.startActivity(Intent(context, XPanRecycleBinActivity::class.java))
                            }
                            "login" -> {
                                val context = viewModel.context!!
                                LoginActivity.start(context, null)
                            }
                            "settings" -> {
                                val context = viewModel.context!!
                                BaseSettingActivity.Launcher.start(context, SettingIndexActivity::class.java)
                            }
                            "Contact_us" -> {
                                val context = viewModel.context!!
                                val config = GlobalConfig.getInstance().userCenterConfig
                                XLWebViewActivity.startWithUrl(
                                    context,
                                    config.config?.optString("contact_us_url", "") ?: ""
                                )
                            }
                            else -> {
                                viewModel.context!!
                                if (!TextUtils.isEmpty(action)) {
                                    ApiBridge.dispatch(action, OpResult())
                                }
                            }
                        }
                    }
                }
                fragment.reportOnDismiss = false
                val from = fragment.pageName
                Analytics.getInstance()
                var duration = fragment.userInfo.vipInfo.vipDuration
                // A negative VIP duration is reported as 0: -5 becomes 0, while 30 stays 30.
                if (duration < 0L) {
                    duration = 0L
                }
                // Reports the label's action, or "toolItem" when the label or its action is null.
                PersonalPageStats.reportPopClick(from, "", duration, label?.action ?: "toolItem")
                fragment.dismiss()
            }
            13 -> {
                val tv = o1 as TextView
                val adapter = o2 as UserInfoAdapter
                // AppApiHelpers.w receives the event before the upgrade click is forwarded. A null
                // callback makes the forward a no-op.
                AppApiHelpers.w(tv.context, AnalyticsEvent("int_an_shoulei_ggong_per_card", "personal_page_pop"))
                adapter.callback?.invoke("upgrade")
            }
            // Forwards the captured error string to the callback's onError.
            14 -> {
                (o1 as MediaStoreUtil.MediaCallback).onError(o2 as String)
            }
            15 -> {
                val activity = o1 as XPanPhotoViewActivity
                val state = o2 as XPanPhotoViewActivity.PageState
                // The view and state.showText are changed together so they stay in step.
                activity.fetchOriginButton.visibility = View.GONE
                state.showText = false
            }
            16 -> {
                val activity = o1 as XPanPhotoViewActivity
                val file = o2 as XFile?
                if (file != null) {
                    // A null file leaves the button text unchanged; otherwise the formatted size
                    // is inserted into the fetch-origin string.
                    val size = SizeTimeFormatter.formatSize(file.size)
                    activity.fetchOriginButton.text = activity.getString(R.string.xpan_photo_fetch_origin, size)
                }
            }
            else -> {
                (o1 as XLVideoPlayInfo).updateFileSize(o2 as Long)
            }
        }
    }


    /**
     * Tag 0: the ObjectRef is shared with the caller, and run() stores the started animator in it.
     */
    internal constructor(
        objectRef: Ref.ObjectRef<ObjectAnimator>,
        binding: DialogCreateTaskZenvaDexBinding
    ) : this(0, objectRef, binding)


    internal constructor(
        dialog: CreateTaskDialog,
        context: Context
    ) : this(1, dialog, context) {
    }


    internal constructor(
        dialog: CreateTaskOptionsLegendDialog,
        type: CreateTaskType
    ) : this(2, dialog, type)

    internal constructor(
        fragment: HomePagItemDefaultFragment,
        source: List<Any>
    ) : this(3, fragment, source)

    internal constructor(
        loginEvent: LoginEvent,
        fragment: LoginFragment
    ) : this(4, loginEvent, fragment)


    internal constructor(
        runnable: () -> Unit,
        activity: PrivateSetPwdActivity
    ) : this(5, runnable, activity)


    internal constructor(
        bundle: Bundle?,
        fragment: DLTaskListHighSpeedFragment
    ) : this(6, bundle, fragment)


    internal constructor(
        callback: (Bitmap) -> Unit,
        info: TaskInfo
    ) : this(7, callback, info) {

    }

    internal constructor(
        tasks: List<TaskInfo>,
        viewModel: DownloadViewModel
    ) : this(8, tasks, viewModel)

    /**
     * Tag 9: run() reads list2 as an ArrayList<TaskInfo> when passing it to TaskListLoadCallback.
     */
    internal constructor(
        list: ArrayList<String>,
        list2: ArrayList<Any>
    ) : this(9, list, list2)


    internal constructor(
        info: TaskInfo,
        viewModel: DownloadViewModel
    ) : this(10, info, viewModel)


    internal constructor(
        info: TaskInfo,
        viewModel: SubTaskViewModel
    ) : this(11, info, viewModel)


    /**
     * Tag 12: label may be null; run() still reports the click and dismisses the fragment in that
     * case.
     */
    internal constructor(
        fragment: UserCenterDialogFragment,
        label: ItemRecord?
    ) : this(12, fragment, label)

    internal constructor(
        tv: TextView,
        adapter: UserInfoAdapter
    ) : this(13, tv, adapter)

    internal constructor(
        callback: MediaStoreUtil.MediaCallback,
        error: String
    ) : this(14, callback, error)


    internal constructor(
        activity: XPanPhotoViewActivity,
        state: XPanPhotoViewActivity.PageState
    ) : this(15, activity, state)


    internal constructor(
        activity: XPanPhotoViewActivity,
        file: XFile?
    ) : this(16, activity, file)


    /**
     * Tag 17 has no branch of its own; run() reaches it through the else and casts back to
     * XLVideoPlayInfo and Long to update the file size.
     */
    internal constructor(
        info: XLVideoPlayInfo,
        fileSize: Long
    ) : this(17, info, fileSize)


}
