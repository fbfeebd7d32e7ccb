/*
 * Routes item taps from two kinds of list, and which constructor built the listener decides the
 * behavior. For the sound effects popup, a tap records the position and opens the guide when no
 * audio effect has been stored yet. Otherwise it applies the effect at once. For the bookmark
 * list, a tap toggles the item's selection and syncs the toolbar's select-all button while the
 * toolbar mode is 10. In any other mode it reports a click event to two analytics sinks, finishes
 * the bookmark screen and hands the bookmark's URL to the website service.
 */
package app.playcomplete

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wellenix.service.OpResult
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XWebsite
import com.solvetia.mobile.bookmarks.BookmarkActivity
import com.solvetia.mobile.bookmarks.BookmarkInfo
import com.solvetia.mobile.homepage.report.StatEvent
import analytics.Analytics
import app.cloud.stats.StatReporter
import app.context.AppContext
import app.overlay.VodPreferences

/**
 * Item click listener shared by the sound effects popup and the bookmark list. (The first commit
 * merged the private password keyboards' listener into this class too; that one is
 * com.solvetia.mobile.secret.activity.PasswordKeyboardItemClickListener, beside its screens.)
 */
class PopupItemClickListener : BaseQuickAdapter.OnItemClickListener {
    /**
     * kind fixes the runtime type of target: 0 SoundEffectsPopup, 1 BookmarkActivity. The casts
     * in onItemClick rely on this pairing.
     */
    private val kind: Int
    /**
     * Typed as Any so one listener class can serve both hosts; only the two constructors assign
     * it, which keeps it paired with kind.
     */
    private val target: Any

    constructor(popup: SoundEffectsPopup) {
        kind = 0
        target = popup
    }

    constructor(activity: BookmarkActivity) {
        kind = 1
        target = activity
    }


    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position:Int) {
        when(kind){
            0-> {
                // On the guide path the tapped position is only stored in selectedIndex, not
                // applied; with a stored effect, selectEffect dismisses the popup and applies the
                // position directly.
                val soundsEffectPop = target as SoundEffectsPopup

                //检测是否是第一次选择特效选项，如果是则提示引导界面
                val lastEffect: Int = VodPreferences.getAudioEffect()
                if (lastEffect == -1) {
                    //firstPopWindow
                    soundsEffectPop.selectedIndex = position
                    // anchorView is lateinit and is set in SoundEffectsPopup.showAdaptive; reading
                    // it before that call throws.
                    soundsEffectPop.getGuidePopup().showAdaptive(soundsEffectPop.anchorView)
                } else {
                    soundsEffectPop.selectEffect(position)
                }
            }
            else->{
                val activity = target as BookmarkActivity
                val adapter = activity.adapter
                val info = adapter.getItem(position) as BookmarkInfo
                if (activity.mBinding.toolBar.mode == 10) {
                    info.setSelected(!info.isSelected())
                    // baseAdapter is asserted non-null here, and only the toggled row is redrawn.
                    baseAdapter!!.notifyItemChanged(position)
                    val selectCount: Int = activity.getSelectedCount()
                    // The total comes from the adapter that fired the click, while the selected
                    // count comes from the activity; with an empty list the button is left as it
                    // was.
                    val total: Int = baseAdapter.data.size
                    // The select-all state is set on only when every item is selected, and off
                    // otherwise. A partial count, such as 2 of 5, turns it off.
                    if (total > 0) {
                        if (selectCount == total) {
                            activity.mBinding.toolBar.setSelectedBtStatus(true)
                        } else {
                            activity.mBinding.toolBar.setSelectedBtStatus(false)
                        }
                    }
                } else {
                    //上报书签点击
                    val webUrl = info.getUrl()
                    // Every field except url holds a fixed value; url is left out when the
                    // bookmark has no URL.
                    val event =
                        StatEvent.build("bookmark").addString("attribute1", "bookmarks_list_page_click")
                    event.add("click_id", "bookmark")
                    event.add("if_have_content", 1)
                    event.add("if_search", 0)
                    event.add("word", "")
                    if (webUrl != null) {
                        event.add("url", webUrl)
                    }
                    Analytics.getInstance().event(event.mEventId, event.getExtraData())
                    val listener =
                        StatReporter.listener
                    // When StatReporter.listener is null only Analytics receives the event; a
                    // missing attribute1 is sent as an empty string.
                    listener?.onEvent(event.mEventId, event.getExtraData()["attribute1"] ?: "", event.getExtraData())
                    val xWebsite =
                        XLServiceProvider.getDefault(
                            AppContext.context
                        ).getService("website") as XWebsite
                    // The bookmark screen is finished before the browser is started, and the item
                    // is read again from the adapter, so a null item or URL puts a null web_url in
                    // the bundle.
                    activity.finish()
                    val bundle = Bundle()
                    val bookmarkInfo = activity.adapter.getItem(position) as BookmarkInfo?
                    bundle.putString("from", "bookmark")
                    bundle.putString("web_url", bookmarkInfo?.getUrl())
                    // mode 4 and the empty suffix are passed as they stand, and the fresh OpResult
                    // is not read afterward.
                    bundle.putInt("mode", 4)
                    bundle.putString("suffix", "")
                    xWebsite.startBrowserWithUrl(bundle, OpResult())
                }
            }
        }
    }
}
