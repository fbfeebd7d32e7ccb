/*
 * Background task that reads short-key.json from the app assets and turns each entry of its events
 * array into a BrowserMenuItem carrying a key-event script. It then hands the list to the task
 * runner. Entries without a title, or whose keys array is missing or empty, are skipped, and a
 * missing events array leaves the list empty.
 */
package app.floatwindow;

import android.text.TextUtils;
import android.view.View;

import com.wellenix.common.commonutil.FileUtils;
import app.task4.MainThreadTaskRunner;
import java.io.InputStream;
import java.util.ArrayList;

import com.wellenix.browser.widget.UserScriptPopupMenu;
import org.json.JSONArray;
import org.json.JSONObject;
import web.bridge.BrowserMenuItem;

public class ShortKeyLoader extends MainThreadTaskRunner.BackgroundTask {
    public final View view;

    public ShortKeyLoader(View view) {
        this.view = view;
    }

    @Override
    public void execute(MainThreadTaskRunner TaskRunner, Object obj) {
        ArrayList list = new ArrayList();

        try (InputStream inputStream = this.view.getContext().getAssets().open("short-key.json")) {
            JSONArray optJSONArray = new JSONObject(FileUtils.readText(inputStream, "{}")).optJSONArray("events");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        String optString = optJSONObject.optString("title", "");
                        int optInt = optJSONObject.optInt("interval", 0);
                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("keys");
                        // Item ids use the array index, so a skipped entry leaves a gap; for
                        // example, entries 0 and 2 give short-key-item:0 and short-key-item:2.
                        if (!TextUtils.isEmpty(optString) && optJSONArray2 != null && optJSONArray2.length() > 0) {
                            list.add(new BrowserMenuItem("browser.short.key", "short-key-item:" + i, optString, UserScriptPopupMenu.buildKeyEventScript(optInt, optJSONArray2)));
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }

        // Any exception while reading or parsing ends the loop, and the items collected so far
        // still go to runNext.
        TaskRunner.runNext(list);
    }
}
