/*
 * Responds to a tap on an option of the more-tab dialog by running that option's action, chosen by
 * its numeric action id, and then reporting the click. The listener holds the dialog's option
 * adapter and the dialog itself. Each branch reads browser, bookmark or config state through the
 * dialog, starts an activity or toggles a setting, closes the dialog, and sets a click id string.
 * After the switch a shared stats event carries that click id, so branches that return early send
 * no click report.
 */
package app.homepage.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;


import app.browser.window.BrowserWebManager;
import app.browser.window.ConfigUtils;
import app.bookmark.BookmarkManager;
import app.cloud.stats.StatReporter;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.resource2.ResourceUtilsKt;
import app.settings.SettingsPrefs;
import app.storage.Page;
import app.util.AppLogger;
import app.util.BrowserLauncher;
import app.util.ClickThrottle;
import app.util.MmkvPrefs;

import com.android.billingclient.api.WindowUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellenix.browser.FeedbackActivity;
import com.wellenix.mobile.R;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XToast;
import com.solvetia.mobile.bookmarks.BookmarkActivity;
import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.search.website.WebsiteHistoryActivity;
import com.solvetia.mobile.secret.activity.PrivateEnterPwdActivity;
import com.solvetia.mobile.secret.activity.PrivateFolderActivity;
import com.solvetia.mobile.setting.BaseSettingActivity;
import com.solvetia.mobile.setting.GuideDownloadActivity;
import com.solvetia.mobile.setting.SettingIndexActivity;
import com.solvetia.mobile.setting.dialog.MoreTabDialog;
import com.solvetia.mobile.transport.download.DownloadActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;



// Handles clicks on the options of the more-tab dialog and reports each click.
public final class MoreTabItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Adapter whose item at the tapped position decides the action; the desktop-mode branch also
     * redraws its row here.
     */
    public final MoreTabDialog.OptionAdapter listAdapter;
    /**
     * Dialog that owns the options; branches use its context, activity, browser manager and bottom
     * list, and close it when they finish.
     */
    public final MoreTabDialog dialog;

    public MoreTabItemClickListener(MoreTabDialog.OptionAdapter listAdapter, MoreTabDialog dialog) {
        this.listAdapter = listAdapter;
        this.dialog = dialog;
    }

    /**
     * Ignores taps that ClickThrottle flags within its 500 ms window and positions with no item,
     * then dispatches on the item's actionId; ids without a case fall to default and report an
     * empty click id.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MoreTabDialog.OptionAdapter listAdapter = this.listAdapter;
        MoreTabDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(listAdapter, "$listAdapter");
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        if (ClickThrottle.isFastClick(500L)) {
            return;
        }
        MoreTabDialog.OptionItem item = (MoreTabDialog.OptionItem) listAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Click id for the closing report; branches with nothing specific to report leave it
        // empty.
        String action;
        switch (item.actionId) {
            case 18:
                // Ghost mode is flipped: the new state is the inverse of the stored one, and the
                // matching row in the bottom list is marked with it before the setting is saved.
                boolean wasGhost = ConfigUtils.isGhostMode(dialog.getContext());
                boolean isGhost = !wasGhost;
                // Scans the bottom list for the first item with action id 18 and updates only that
                // row; the negative-index guard throws once the counter wraps past the int range.
                Iterator it = dialog.mBottomListAdapter.getData().iterator();
                int index = 0;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    int nextIndex = index + 1;
                    if (index < 0) {
                        WindowUtils.throwIndexOverflow();
                        throw null;
                    }
                    if (((MoreTabDialog.OptionItem) next).actionId == 18) {
                        ((MoreTabDialog.OptionItem) next).selected = isGhost;
                        dialog.mBottomListAdapter.notifyItemChanged(index);
                        break;
                    }
                    index = nextIndex;
                }
                dialog.dismiss();

                // The toast reflects the state before the toggle.
                XToast.builder(dialog.activity)
                        .title(ResourceUtilsKt.getString(wasGhost ? R.string.ghost_is_disabled : R.string.ghost_is_on))
                        .duration(0)
                        .id("ghost")
                        .show(null);

                // Saved only after the toast is built, so the toast text still follows wasGhost;
                // for example, wasGhost true shows the disabled message and stores false.
                ConfigUtils.setGhostMode(dialog.getContext(), isGhost);
                action = "";
                break;
            case 19:
                dialog.dismissSilently();
                // Exits the app through the lifecycle singleton after closing the dialog; the
                // click id stays empty.
                XAppLifecycle.getInstance().exit(0, true);
                action = "";
                break;
            case 16:
                FeedbackActivity.start(dialog.getOwnerActivity(), 1, "");
                dialog.dismiss();
                action = "feedback";
                break;
            case 17:
                int flags = GlobalConfig.DEFAULT_TYPE;
                ConfigStore homepageConfig = GlobalConfig.getInstance().homepageConfig;
                String shareAppText;
                // The share text comes from the share_app_text key of the homepage config; a
                // missing config or an empty value falls back to the download string followed by
                // the store listing address.
                if (homepageConfig.config == null) {
                    shareAppText = "";
                } else {
                    shareAppText = homepageConfig.config.optString("share_app_text", "");
                }
                if (!TextUtils.isEmpty(shareAppText)) {
                    Intrinsics.checkNotNullExpressionValue(shareAppText, "{\n                      …                        }");
                } else {
                    shareAppText = Intrinsics.stringPlus(ResourceUtilsKt.getString(R.string.share_app_download), ", https://play.google.com/store/apps/details?id=com.example.browserapp&pcampaignid=web_share");
                }
                // The text is kept on the dialog and read back for the intent; a null there throws
                // the uninitialized-property exception instead of sharing nothing.
                dialog.mShareAppText = shareAppText;
                // Plain-text SEND intent wrapped in a chooser, so the user picks the target app.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                String shareText = dialog.mShareAppText;
                if (shareText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mShareAppText");
                    throw null;
                }
                intent.putExtra("android.intent.extra.TEXT", shareText);
                dialog.getContext().startActivity(Intent.createChooser(intent, "分享到"));
                dialog.dismissSilently();
                action = "share_friends";
                break;
            case 15:
                Context context = dialog.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullParameter(context, "context");
                context.startActivity(new Intent(context, GuideDownloadActivity.class));
                dialog.dismissSilently();
                action = "how_to_dl";
                break;
            case 14:
                // Desktop mode lives in the item's selected flag: it is inverted, the row redrawn,
                // the new value stored under key_desktop, and the current page reloaded so the
                // change shows at once.
                boolean desktopMode = !item.selected;
                item.selected = desktopMode;
                listAdapter.notifyItemChanged(position);
                MmkvPrefs.getMmkv().putBoolean("key_desktop", item.selected);
                dialog.mBrowserWebManager.reloadCurrent();
                dialog.dismissSilently();
                action = "desktop";
                break;
            case 13:
                // The share click is reported here with click id share, and the closing report
                // sends a second event with an empty click id.
                StatEvent shareEvent = StatEvent.build("browser_an_homepage").addString("attribute1", "hometab_page_more_pop_click");
                shareEvent.add("click_id", "share");
                StatReporter.INSTANCE.reportEvent(shareEvent);
                String currentUrl = dialog.mBrowserWebManager.getCurrentUrl();
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", currentUrl);
                dialog.getContext().startActivity(Intent.createChooser(shareIntent, "分享到"));
                dialog.dismissSilently();
                action = "";
                break;
            case 12:
                String copiedUrl = dialog.mBrowserWebManager.getCurrentUrl();
                String copyTag = MoreTabDialog.TAG;
                // Logs the current URL, then copies it through BrowserLauncher with the dialog tag
                // passed along.
                AppLogger.target.d(copyTag, Intrinsics.stringPlus("copy, currentUrl=", copiedUrl));
                BrowserLauncher.copy(dialog.getContext(), copiedUrl, copyTag);
                dialog.dismissSilently();
                action = "copy_link";
                break;
            case 11:
                // Bookmark toggle: with no current URL it returns at once, without closing the
                // dialog or reporting the click.
                if (TextUtils.isEmpty(dialog.mBrowserWebManager.getCurrentUrl())) {
                    return;
                }
                Page currentPage = BrowserWebManager.getInstance().currentPage;
                // With no current page nothing is saved, and the click is reported with an empty
                // id.
                if (currentPage == null) {
                    action = "";
                } else {
                    // This UUID appears only in the log line; the bookmark gets its own id below.
                    UUID randomUUID = UUID.randomUUID();
                    String pageTag = MoreTabDialog.TAG;
                    String logMessage = new StringBuilder("title:")
                            .append(currentPage.getTitle(dialog.getContext())).append(" url:")
                            .append(currentPage.url).append(" randomUUID:").append(randomUUID)
                            .toString();
                    AppLogger.target.d(pageTag, logMessage);
                    BookmarkManager bookmarkManager = BookmarkManager.INSTANCE;
                    String pageUrl = currentPage.url;
                    Intrinsics.checkNotNullExpressionValue(pageUrl, "page.url");
                    // An existing bookmark for this URL means the tap removes it: report the
                    // cancel, delete by URL, clear the option's selected state, and report
                    // delete_success with the URL, or with an empty string when it is null. It
                    // returns before the closing report and without dismissing.
                    if (bookmarkManager.getByUrl(pageUrl) != null) {
                        StatEvent cancelEvent = StatEvent.build("browser_an_homepage").addString("attribute1", "hometab_page_more_pop_click");
                        cancelEvent.add("click_id", "cancel_bookmarks");
                        StatReporter.INSTANCE.reportEvent(cancelEvent);
                        bookmarkManager.deleteByUrl(currentPage.url, null);
                        dialog.updateAddBookmarkSelected(false);
                        String deletedUrl = currentPage.url;
                        Intrinsics.checkNotNullParameter("delete_success", "type");
                        Intrinsics.checkNotNullParameter("bookmark", "eventId");
                        Intrinsics.checkNotNullParameter("change_bookmarks_toast_show", "attribute1");
                        StatEvent deleteToastEvent = StatEvent.build("bookmark").addString("attribute1", "change_bookmarks_toast_show");
                        Intrinsics.checkNotNullExpressionValue(deleteToastEvent, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");
                        deleteToastEvent.add("url", deletedUrl == null ? "" : deletedUrl);
                        deleteToastEvent.add("type", "delete_success");
                        StatReporter.INSTANCE.reportEvent(deleteToastEvent);
                        return;
                    }
                    String url = currentPage.url;
                    Intrinsics.checkNotNullExpressionValue(url, "page.url");
                    String title = currentPage.getTitle(dialog.getContext());
                    // A null title is stored as an empty name.
                    if (title == null) {
                        title = "";
                    }
                    String icon = currentPage.icon;
                    Intrinsics.checkNotNullExpressionValue(icon, "page.icon");
                    long timeMillis = System.currentTimeMillis();
                    Intrinsics.checkNotNullParameter(url, "url");
                    Intrinsics.checkNotNullParameter(title, "title");
                    Intrinsics.checkNotNullParameter(icon, "iconUrl");
                    BookmarkInfo bookmark = new BookmarkInfo();
                    // The bookmark id is a random UUID with its hyphens removed, so its 36
                    // characters become 32 hex digits.
                    String bookmarkUuid = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(bookmarkUuid, "randomUUID().toString()");
                    bookmark.setId(StringsKt.replace(bookmarkUuid, "-", "", false));
                    bookmark.setUrl(url);
                    bookmark.setName(title);
                    // Creation time is now and update time is 0; tag, type and depth are then set
                    // to 1, 1 and 0.
                    bookmark.setCreateTime(timeMillis);
                    bookmark.setUpdateTime(0L);
                    // An empty page icon falls back to favicon.ico at the root of the URL's scheme
                    // and host.
                    if (icon.isEmpty()) {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            icon = uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
                        }
                    }
                    bookmark.setIcon(icon);
                    bookmark.setTag(1);
                    bookmark.setType(1);
                    bookmark.setDepth(0);
                    bookmarkManager.saveBookmark(bookmark, null);
                    String savedUrl = currentPage.url;
                    Intrinsics.checkNotNullParameter("change_success", "type");
                    Intrinsics.checkNotNullParameter("bookmark", "eventId");
                    Intrinsics.checkNotNullParameter("change_bookmarks_toast_show", "attribute1");
                    // Reports change_success for the added URL, mirroring the delete branch.
                    StatEvent addToastEvent = StatEvent.build("bookmark").addString("attribute1", "change_bookmarks_toast_show");
                    Intrinsics.checkNotNullExpressionValue(addToastEvent, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");
                    addToastEvent.add("url", savedUrl == null ? "" : savedUrl);
                    addToastEvent.add("type", "change_success");
                    StatReporter.INSTANCE.reportEvent(addToastEvent);
                    action = "add_bookmarks";
                    // Marks the option selected, then shows a clickable toast whose edit button
                    // hands the page and dialog to BookmarkEditListener.
                    dialog.updateAddBookmarkSelected(true);
                    XToast.builder(dialog.getContext())
                            .clickable(true)
                            .title(ResourceUtilsKt.getString(R.string.bookmark_added_succ))
                            .button(ResourceUtilsKt.getString(R.string.edit))
                            .show(new BookmarkEditListener(currentPage, dialog));
                    dialog.dismiss();
                }
                break;
            case 10:
                // Reports refresh and reloads the current page; as with share, the closing report
                // adds another event with an empty id.
                StatEvent refreshEvent = StatEvent.build("browser_an_homepage").addString("attribute1", "hometab_page_more_pop_click");
                refreshEvent.add("click_id", "refresh");
                StatReporter.INSTANCE.reportEvent(refreshEvent);
                dialog.mBrowserWebManager.reloadCurrent();
                dialog.dismissSilently();
                action = "";
                break;
            case 5:
                Context settingContext = dialog.getContext();
                Intrinsics.checkNotNullExpressionValue(settingContext, "context");
                BaseSettingActivity.Companion.start(settingContext, SettingIndexActivity.class);
                dialog.dismissSilently();
                action = "setting";
                break;
            case 4:
                // Private folder: an unlocked folder opens directly with true; a locked one with
                // the password toggle enabled goes to the password screen with from set to 0;
                // otherwise the folder opens with false.
                if (PrivateFolderActivity.isUnlocked) {
                    Context folderContext = dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(folderContext, "context");
                    PrivateFolderActivity.start(folderContext, true);
                } else if (SettingsPrefs.getInstance().isPrivateFolderPwdToggleEnabled()) {
                    Context folderContext = dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(folderContext, "context");
                    Intrinsics.checkNotNullParameter(folderContext, "context");
                    Intent pwdIntent = new Intent(folderContext, PrivateEnterPwdActivity.class);
                    pwdIntent.putExtra("from", 0);
                    Intrinsics.checkNotNullExpressionValue(pwdIntent, "Intent(context, PrivateE….putExtra(FROM_KEY, from)");
                    folderContext.startActivity(pwdIntent);
                } else {
                    Context folderContext = dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(folderContext, "context");
                    PrivateFolderActivity.start(folderContext, false);
                }
                dialog.dismissSilently();
                action = "private_folder";
                break;
            case 3:
                // Download: when the dialog flags a page URL and the current URL is non-empty, the
                // download screen opens; otherwise a MainActivity host switches to its transport
                // tab, and any other host does nothing.
                if (dialog.hasPageUrl && !TextUtils.isEmpty(dialog.mBrowserWebManager.getCurrentUrl())) {
                    Context downloadContext = dialog.activity;
                    Intrinsics.checkNotNullParameter(downloadContext, "context");
                    downloadContext.startActivity(new Intent(downloadContext, DownloadActivity.class));
                } else {
                    Activity activity = dialog.activity;
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).initTransportTab();
                    }
                }
                dialog.dismissSilently();
                action = "download";
                break;
            case 2:
                Context historyContext = dialog.getContext();
                Intrinsics.checkNotNullExpressionValue(historyContext, "context");
                Intrinsics.checkNotNullParameter(historyContext, "context");
                historyContext.startActivity(new Intent(historyContext, WebsiteHistoryActivity.class));
                dialog.dismissSilently();
                action = "history";
                break;
            case 1:
                dialog.getContext().startActivity(new Intent(dialog.getContext(), BookmarkActivity.class));
                dialog.dismissSilently();
                action = "bookmarks";
                break;
            default:
                action = "";
                break;
        }
        // Closing report for every branch that does not return early; its click id is that
        // branch's action string.
        StatEvent clickEvent = StatEvent.build("browser_an_homepage").addString("attribute1", "hometab_page_more_pop_click");
        clickEvent.add("click_id", action);
        StatReporter.INSTANCE.reportEvent(clickEvent);
    }
}
