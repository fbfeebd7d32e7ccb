/*
 * Keeps the download screen's title bar in step with paging. Each scroll callback records the
 * position as the current tab and refreshes the edit button. A scroll with a pixel offset disables
 * the left button and right text, and they are enabled again only when the scroll state returns to
 * idle, so the pair depends on both callbacks firing.
 */
package app.collect;

import androidx.viewpager.widget.ViewPager;

import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity;

import app.util.AppLogger;

public class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {

    public final DownloadTabWebsiteActivity activity;

    public DownloadPageChangeListener(final DownloadTabWebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the leftmost visible page here, so during a drag currentTab may still
        // name the page being left.
        activity.currentTab = position;

        AppLogger.target.debug("DownloadTabWebsiteActivity", "onPageScrolled ");
        activity.updateEditButtonState();
        // Both title buttons stay disabled from the first scroll callback with a non-zero offset
        // until the scroll state returns to 0 below.
        if (positionOffsetPixels != 0) {
            activity.titleBar.leftButton.setEnabled(false);
            activity.titleBar.rightText.setEnabled(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        AppLogger.target.debug("DownloadTabWebsiteActivity", "onPageSelected ");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /**
         * state滑动中的状态  有三种状态（0，1，2）
         * 1表示：你正在拖拽页面
         * 2表示：手指已经离开屏幕
         * 0表示：滑动结束
         */
        AppLogger.target.debug("DownloadTabWebsiteActivity", "onPageScrollStateChanged " + state);
        if (state == 0) {
            activity.titleBar.leftButton.setEnabled(true);
            activity.titleBar.rightText.setEnabled(true);
        }
    }
}
