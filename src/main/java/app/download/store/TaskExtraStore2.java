/*
 * Keeps one untyped slot, value, whose content depends on the constructor used: a Context, a
 * weakly held WebViewHost, an ActionHandler, a little-endian ByteBuffer (type 3), a LinkedHashSet
 * (type 6), or nothing. The shared instance from getInstance starts empty, so its first getHelper
 * call puts the database helper in the slot, and the task-extra queries and saves then use that
 * helper. The byte methods cast the slot to ByteBuffer and getHost casts it to a WeakReference, so
 * each works only on an instance built for that content.
 */
package app.download.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wellenix.downloader.download.data.BtSubTaskExtraInfo;
import com.wellenix.downloader.download.data.TaskExtraInfo;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;

import app.config3.GlobalConfig;
import app.config5.SearchEngineConfig;
import browser.host.WebViewHost;
import app.log2.XLContext;
import app.download.extra.TaskExtraMapper;
import downloader.db.BtSubTaskExtraTable;
import home.layout.ActionHandler;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class TaskExtraStore2 implements com.github.penfeizhou.animation.io.ClosableStore {
    public static volatile TaskExtraStore2 instance = null;
    public Object value;

    public TaskExtraStore2(Context contextHolder) {
        this.value = contextHolder;
    }

    /**
     * Builds the shared store with type 0, which leaves value null so that getHelper can later put
     * the database helper there.
     */
    public static synchronized TaskExtraStore2 getInstance() {
        if (instance == null) {
            instance = new TaskExtraStore2(0);
        }

        return instance;
    }

    /**
     * Starts from the user's saved engine and keeps it only if the loaded list has an engine with
     * the same web URL, copying that entry's icon and source URLs onto it. With exactly one listed
     * engine, that engine wins over any selection. With no matching selection, the first of
     * getSearchEngines is used. Example: with list [A, B] and a saved engine matching B's URL, the
     * saved object is returned, not B, but it carries B's URLs.
     */
    public static SearchEngineInfo getDefaultSearchEngine(Context context) {
        int defaultType = GlobalConfig.DEFAULT_TYPE;
        SearchEngineConfig mgr = GlobalConfig.getInstance().searchConfig;
        List<SearchEngineInfo> engines = mgr.loadEngineList();
        SearchEngineInfo selected = mgr.getUserSelectedEngine(context);
        boolean found = false;
        SearchEngineInfo engine;
        if (selected != null) {
            Iterator iterator = engines.iterator();

            while(iterator.hasNext()) {
                engine = (SearchEngineInfo)iterator.next();
                if (TextUtils.equals(selected.getWebUrl(), engine.getWebUrl())) {
                    found = true;

                    if (!TextUtils.equals(engine.getIconUrl(), selected.getIconUrl())) {
                        selected.setIconUrl(engine.getIconUrl());
                    }

                    if (!TextUtils.equals(engine.getSourceUrl(), selected.getSourceUrl())) {
                        selected.setSourceUrl(engine.getSourceUrl());
                    }
                    break;
                }
            }
            // A saved engine that no longer appears in the list is dropped, so the fallback below
            // applies.
            if (!found) {
                selected = null;
            }
        }
        if (engines.size() == 1) {
              selected = (SearchEngineInfo)engines.get(0);
        } else if (selected == null) {
            selected = (SearchEngineInfo)mgr.getSearchEngines().get(0);
        }

        return selected;
    }

    /** The engine that searches use now; callers also name it getSelected and getSearchEngineInfo. */
    public static SearchEngineInfo getCurrentSearchEngine(Context context) {
        return getDefaultSearchEngine(context);
    }

    public static SearchEngineInfo getSelected(Context context) {
        return getDefaultSearchEngine(context);
    }

    public static SearchEngineInfo getSearchEngineInfo(Context context) {
        return getDefaultSearchEngine(context);
    }

    /**
     * Writes at the buffer's position and advances it; ByteBuffer.put throws
     * BufferOverflowException past the capacity set by prepareBuffer.
     */
    public void putByte(byte b) {
        ((ByteBuffer)this.value).put(b);
    }

    public void putBytes(byte[] bytes) {
        ((ByteBuffer)this.value).put(bytes);
    }

    /**
     * A negative id returns an empty list without opening the database. Any exception is printed,
     * and whatever readSubTasks added so far is returned.
     */
    public List<BtSubTaskExtraInfo> queryBtSubTaskExtras(long subTaskId) {
        ArrayList<BtSubTaskExtraInfo> list = new ArrayList();
        if (subTaskId < 0L) {
            return list;
        } else {
            SQLiteDatabase db = this.getHelper().getReadableDatabase();

			try {
				Cursor cursor = db.query("bt_sub_task_extra", (String[])null, "sub_task_id=?", new String[]{String.valueOf(subTaskId)}, (String)null, (String)null, (String)null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						BtSubTaskExtraTable.readSubTasks(cursor, list);
					}
					cursor.close();
				}
            } catch (Exception e) {
				e.printStackTrace();
			}
			return list;
        }
    }

    /**
     * Reuses the buffer when it is big enough and otherwise allocates a new little-endian one. For
     * example, after 10240, prepareBuffer(4096) reuses it and prepareBuffer(20000) replaces it.
     * clear sets position 0 and limit to capacity without zeroing old bytes.
     */
    public void prepareBuffer(int size) {
        if (this.value == null || size > ((ByteBuffer)this.value).capacity()) {
            this.value = ByteBuffer.allocate(size);
            ((ByteBuffer)this.value).order(ByteOrder.LITTLE_ENDIAN);
        }

        ((ByteBuffer)this.value).clear();
    }

    public void advance(int length) {
        ((ByteBuffer)this.value).position(this.position() + length);
    }

    /**
     * Returns the whole backing array, whose length is the capacity; position() tells how many
     * bytes were written since prepareBuffer.
     */
    public byte[] toArray() {
        return ((ByteBuffer)this.value).array();
    }

    /**
     * Upserts by task id: an existing row is updated and the updated-row count is returned,
     * otherwise SQLiteDatabase.insert's row id is returned. A null info, a negative id or any
     * exception gives -1. Synchronized so that two saves on this instance cannot both find no row
     * and both insert.
     */
    public synchronized long saveTaskExtra(TaskExtraInfo taskInfo) {
        if (taskInfo != null && taskInfo.mTaskId >= 0L) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = this.getHelper().getWritableDatabase();
                cursor = db.query("task_extra", null, "task_id=?", new String[]{String.valueOf(taskInfo.getMTaskId())}, null, null, null);
                ContentValues values = TaskExtraMapper.toContentValues(taskInfo);

                if (cursor != null && cursor.moveToFirst()) {
                    // 存在则更新
                    return db.update("task_extra", values, "task_id=?", new String[]{String.valueOf(taskInfo.getMTaskId())});
                } else {
                    // 不存在则插入
                    return db.insert("task_extra", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {}
                }
            }
            return -1;
        }
        return -1;
    }


    public WebViewHost getHost() {
        return (WebViewHost)((WeakReference<WebViewHost>)this.value).get();
    }




    /**
     * True when task_consume holds at least one row for taskId.
     */
    public synchronized boolean hasConsume(long taskId) {
        SQLiteDatabase db = getHelper().getReadableDatabase();
        Cursor cursor = db.query("task_consume", null, "task_id=" + taskId, null, null, null, null);
        boolean result = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void close() {

    }

    public int position() {
        return ((ByteBuffer)this.value).position();
    }

    /**
     * Held weakly so this store does not keep the host alive; getHost yields null once it is
     * collected.
     */
    public TaskExtraStore2(WebViewHost host) {
        this.value = new WeakReference<WebViewHost>(host);
    }

    public TaskExtraStore2(ActionHandler handler) {
        this.value = handler;
    }

    /**
     * Creates the helper for download_tasks_extra.db on the application context while value is
     * empty, then returns that same helper; synchronized so concurrent first calls create only
     * one.
     */
    public synchronized TaskExtraOpenHelper getHelper() {
        if (this.value == null) {
            this.value = new TaskExtraOpenHelper(XLContext.getInstance().getApplication(), "download_tasks_extra.db", 61);
        }

        return (TaskExtraOpenHelper)this.value;
    }

    /**
     * Type 3 gives the byte methods a 10240-byte buffer and type 6 gives an empty
     * insertion-ordered set; any other type leaves value null for getHelper.
     */
    public TaskExtraStore2(int type) {
        if (type != 3) {
            if (type != 6) {
            } else {
                this.value = new LinkedHashSet();
            }
        } else {
            this.prepareBuffer(10240);
        }

    }
}
