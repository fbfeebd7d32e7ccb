/*
 * Deletes one URL from the website history. A stat is sent and the callback is called only when
 * deleteByUrl reports success. The callback may be null, and a failed delete ends without any
 * notice.
 */
package website.collection;

import app.bookmark.WebsiteHistoryHelper;
import app.collect.StatReporter;

    public class DeleteUrlTask implements Runnable {
        public final String url;
        public final  WebsiteHelper.SuccessCallback callback;

        public DeleteUrlTask(WebsiteHelper self, String url, WebsiteHelper.SuccessCallback callback) {
            this.url = url;
            this.callback = callback;
        }
        @Override
        public void run() {
            if (WebsiteHistoryHelper.deleteByUrl(this.url)) {
                StatReporter.reportUrlMove();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }
