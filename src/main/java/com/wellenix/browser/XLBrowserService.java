/*
 * Runs a content provider that keeps browser data in a local SQLite database and also serves a
 * binder that holds the open pages in memory. A create, read, update or delete call goes to the
 * database when the last path segment of its URI is one of five whitelisted table names; the
 * database opens lazily under a shared static lock. Any other URI, and any failed database call,
 * falls through to the XService base class. When a query still yields no cursor, the caller gets a
 * cursor that wraps one lazily built PageBinder. PageBinder's methods change the in-memory page
 * list, notify per-user listeners and then save the change through this provider's own insert,
 * update and delete on background threads. getBrowser is the client side: it resolves the provider
 * authority and turns the binder it gets back into a BrowserSession.
 */
package com.wellenix.browser;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.storage.Page;

import app.context.AppContext;

import web.bridge.ThreadUtils;

import com.wellenix.service.IAccount;
import com.wellenix.service.XBinderCursor;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XService;
import com.wellenix.service.XWeakThisDeathRecipient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XLBrowserService extends XService
{

    /**
     * Created at most once, by double-checked locking in query. It is volatile so a thread that
     * skips the synchronized block still sees a fully built PageBinder.
     */
    public volatile IBinder cursorBinder;
    /**
     * Null until openDatabase runs and null again after shutdown. Every read and write of it
     * happens under lock, so the helper is not closed while another call is using it.
     */
    public SQLiteOpenHelper dbHelper;
    
    /**
     * Static, so every instance of this provider in the process shares one monitor for creating,
     * using and closing the helper.
     */
    public static final Object lock = new Object();
    
    /**
     * Set from the provider's declared info by attachInfo. getBrowser fills in a default only
     * while it is still null or empty, so a value set by attachInfo wins. PageBinder also uses it
     * to build the URIs it writes through.
     */
    public static String authority;
    
    /**
     * Returns null when no binder is found. If the binder lives in this process,
     * queryLocalInterface hands back the local BrowserSession and calls stay direct; otherwise a
     * Stub.Proxy marshals each call across processes.
     */
    public static BrowserSession getBrowser(Context context) 
    {
        if (TextUtils.isEmpty(authority)) {
            // Default authority built from the package name, e.g. package com.example.app gives
            // com.example.app.x-browser-oversea-service.
            authority = context.getPackageName() + ".x-browser-oversea-service";
        }
        IBinder browserBinder = XService.getService(context, authority, "x-browser-oversea-service");
        BrowserSession browser = null;
        if (browserBinder == null) {
            browser = null;
        } else {
            IInterface iInterface = browserBinder.queryLocalInterface("com.wellenix.browser.IXLBrowser");
            if (iInterface != null && iInterface instanceof BrowserSession)
            {
                browser = (BrowserSession) iInterface;
            }
            else 
            {
                browser = new BrowserSession.Stub.Proxy(browserBinder);
            }
        }
        return browser;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info)
    {
        super.attachInfo(context, info);
        // Records the authority this provider was actually registered under, so the static
        // getBrowser and the PageBinder URIs use it.
        authority = info.authority;
    }

    /**
     * Only builds the helper. SQLiteOpenHelper opens the file, and runs onCreate, onUpgrade or
     * onDowngrade, on the first getWritableDatabase call. While dbHelper is set, later calls do
     * nothing, so the helper keeps the context from the first call.
     */
    public final void openDatabase(final Context context)
    {
        synchronized (lock)
        {
            if (dbHelper == null) 
            {
                // The version here is the number of the last step in onUpgrade; raising it needs a
                // matching new step there.
                dbHelper = new SQLiteOpenHelper(context, "xl_browser.db", null, 10) 
                {
                    @Override
                    public void onCreate(SQLiteDatabase db)
                    {
                        // A fresh database replays every step from 1 to 10, so new installs and
                        // upgraded ones end with the same schema.
                        onUpgrade(db, 0, 10);
                    }

                    @Override
                    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
                    {
                        // Going back from a higher version drops all five tables, each in its own
                        // try so one failure doesn't stop the rest, and then rebuilds the schema
                        // from scratch. Every stored row is lost.
                        try 
                        {
                            db.execSQL("DROP TABLE IF EXISTS tb_ad_rules");
                        } 
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                        try 
                        {
                            db.execSQL("DROP TABLE IF EXISTS tb_history");
                        } 
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            db.execSQL("DROP TABLE IF EXISTS tb_favorite");
                        } 
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                        try 
                        {
                            db.execSQL("DROP TABLE IF EXISTS tb_user_script");
                        } 
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                        try 
                        {
                            db.execSQL("DROP TABLE IF EXISTS tb_page");
                        } 
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                        onUpgrade(db, 0, 10);
                    }

                    @Override
                    public void onOpen(SQLiteDatabase db)
                    {
                        super.onOpen(db);
                        // Sets the locale that the database uses for its LOCALIZED collation, on
                        // each open.
                        db.setLocale(Locale.CHINESE);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
                    {
                        // Runs each step from oldVersion + 1 to newVersion in order, e.g. an
                        // upgrade from 7 to 10 runs step 8 (tb_page rebuilt empty), then step 9
                        // and step 10. SQLiteOpenHelper runs this inside a transaction and records
                        // the new version only if no exception escapes, so the rethrows below roll
                        // the whole upgrade back.
                        for (int i = oldVersion + 1; i <= newVersion; i++)
                        {
                            if (i == 1) 
                            {
                                try 
                                {
                                    db.execSQL("DROP TABLE IF EXISTS tb_ad_rules");
                                    // Each table-creating step drops the table first, so rerunning
                                    // a step on a half-built schema starts from an empty table.
                                    db.execSQL("CREATE TABLE tb_ad_rules(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER, hint INTEGER, host TEXT, rule TEXT, hash TEXT);");
                                } 
                                catch (SQLException e)
                                {
                                    throw e;
                                }
                            }
                            if (i == 2)
                            {
                                try 
                                {
                                    db.execSQL("DROP TABLE IF EXISTS tb_history");
                                    db.execSQL("CREATE TABLE tb_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER, url TEXT, title TEXT, icon TEXT, count INTEGER, time INTEGER);");
                                }
                                catch (SQLException e)
                                {
                                    throw e;
                                }
                            }
                            // Also part of step 2; tb_favorite has the same columns as tb_history.
                            if (i == 2) 
                            {
                                try 
                                {
                                    db.execSQL("DROP TABLE IF EXISTS tb_favorite");
                                    db.execSQL("CREATE TABLE tb_favorite(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER, url TEXT, title TEXT, icon TEXT, count INTEGER, time INTEGER);");
                                }
                                catch (SQLException e)
                                {
                                    throw e;
                                }
                            }
                            if (i == 3)
                            {
                                try
                                {
                                    db.execSQL("DROP TABLE IF EXISTS tb_user_script");
                                    db.execSQL("CREATE TABLE tb_user_script(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER, hash TEXT, version TEXT, author TEXT, title TEXT, desciption TEXT, icon TEXT, data TEXT, url TEXT, namespace TEXT, require TEXT, resource TEXT, host TEXT, match_url TEXT, exclude TEXT, run_at TEXT, status INTEGER, time INTEGER);");
                                }
                                catch (SQLException e)
                                {
                                    throw e;
                                }
                            }
                            else if (i == 4)
                            {
                                // Steps 4, 5 and 7 only add columns to tb_user_script, so they
                                // rely on the table made in step 3; no step does anything for 6.
                                db.execSQL("ALTER TABLE tb_user_script ADD COLUMN original TEXT");
                            }
                            else if (i == 5)
                            {
                                db.execSQL("ALTER TABLE tb_user_script ADD COLUMN gmk_version INTEGER");
                            }
                            else if (i == 7)
                            {
                                db.execSQL("ALTER TABLE tb_user_script ADD COLUMN meta_data TEXT");
                            }
                            if (i == 8)
                            {
                                try
                                {
                                    db.execSQL("DROP TABLE IF EXISTS tb_page");
                                    // Step 8 recreates tb_page and drops any rows it held. Steps 9
                                    // and 10 then add adblock (default 1) and page_index (default
                                    // 0), so any row that already exists when step 10 runs reads
                                    // page_index 0.
                                    db.execSQL("CREATE TABLE tb_page(_id INTEGER PRIMARY KEY AUTOINCREMENT,page_id TEXT, url TEXT, title TEXT, icon TEXT, thumb TEXT, data TEXT, flag INTEGER, time INTEGER,user_id TEXT);");
                                }
                                catch (SQLException e)
                                {
                                    throw e;
                                }
                            }
                            else if (i == 9)
                            {
                                try
                                {
                                    db.execSQL("ALTER TABLE tb_page ADD COLUMN adblock INTEGER DEFAULT 1");
                                }
                                catch (SQLException e)
                                {
                                    throw new RuntimeException(e);
                                }
                            }
                            else if (i == 10)
                            {
                                try {
                                    db.execSQL("ALTER TABLE tb_page ADD COLUMN page_index INTEGER DEFAULT 0");
                                } catch (SQLException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }
                };
            }
        }
    }

    /**
     * Whitelist of the table names a URI may address. The match is exact and case-sensitive, and
     * it keeps any other name from reaching the SQL calls below.
     */
    private static boolean isBrowserTable(String tableName)
    {
        return "tb_ad_rules".equals(tableName)
                || "tb_history".equals(tableName)
                || "tb_favorite".equals(tableName)
                || "tb_user_script".equals(tableName)
                || "tb_page".equals(tableName);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        String tableName = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(tableName) && isBrowserTable(tableName))
        {
            // This call can sit outside the lock because openDatabase takes the same lock itself.
            // dbHelper is checked again under the lock because shutdown may have cleared it in
            // between.
            openDatabase(getContext());
            synchronized (lock)
            {
                if (dbHelper != null)
                {
                    try
                    {
                        return dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values)
    {
        String tableName = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(tableName) && isBrowserTable(tableName))
        {
            openDatabase(getContext());
            synchronized (lock)
            {
                if (dbHelper != null)
                {
                    try
                    {
                        long id = dbHelper.getWritableDatabase().insert(tableName, null, values);
                        // Returns the request URI with the new row id as its fragment, e.g.
                        // .../tb_page#12. SQLiteDatabase.insert returns -1 on failure, which gives
                        // #-1 rather than an exception.
                        return uri.buildUpon().fragment(String.valueOf(id)).build();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        return super.insert(uri, values);
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder)
    {
        // The base class is asked first; the tables are consulted only when it returns null.
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) 
        {
            String tableName = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(tableName) && isBrowserTable(tableName))
            {
                openDatabase(getContext());
                synchronized (lock)
                {
                    if (dbHelper != null)
                    {
                        try
                        {
                            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                            builder.setTables(tableName);
                            // Strict mode has the builder check the caller's selection before
                            // running it, rejecting one that tries to break out of its WHERE
                            // clause.
                            builder.setStrict(true);
                            // No groupBy or having is applied; the caller's sort order passes
                            // straight through.
                            return builder.query(dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }
        }
        // Reached when the URI names no table or the table query failed. The caller then gets a
        // cursor carrying the page binder, built by XBinderCursor.makeCursor; this is the path
        // that hands out PageBinder.
        if (cursor == null) 
        {
            // Double-checked on the volatile field, so concurrent queries share one PageBinder and
            // with it one in-memory page list.
            if (cursorBinder == null) 
            {
                synchronized (this)
                {
                    if (cursorBinder == null) 
                    {
                        getContext();
                        cursorBinder = new PageBinder();
                    }
                }
            }
            return XBinderCursor.makeCursor(cursorBinder);
        }
        return cursor;
    }

    /**
     * Closes the helper and clears it under lock. A later create, read, update or delete call
     * reopens the database through openDatabase.
     */
    @Override
    public void shutdown()
    {
        synchronized (lock)
        {
            if (dbHelper != null)
            {
                dbHelper.close();
                dbHelper = null;
            }
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        String tableName = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(tableName) && isBrowserTable(tableName))
        {
            openDatabase(getContext());
            synchronized (lock)
            {
                if (dbHelper != null)
                {
                    try
                    {
                        return dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        return super.update(uri, values, selection, selectionArgs);
    }

    /**
     * In-memory session state served over binder. Reads answer from the pages list. The database
     * copy is written after the fact on background threads and is read back only by loadPages.
     * pages and listeners have separate monitors, and each method leaves the pages block before it
     * enters the listeners block.
     */
    public class PageBinder extends BrowserSession.Stub 
    {

        /**
         * The order of this list is the tab order, and updateIndices keeps each Page's pageIndex
         * equal to its position. Guarded by its own monitor.
         */
        public final List<Page> pages = new ArrayList<>();
        /**
         * Holds one listener per user id; a new registration under the same id replaces the old
         * one. Guarded by its own monitor.
         */
        public final Map<String, PageListener> listeners = new ArrayMap<>();

        @Override
        public void registerListener(String userId, PageListener listener) throws RemoteException
        {
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            
            synchronized (listeners)
            {
                listeners.remove(userId);
                listeners.put(userId, listener);
            }
            
            // Watches the listener's process. linkToDeath throws RemoteException if that process
            // is already dead; the listener then stays registered until a notification hits
            // DeadObjectException and prunes it.
            final IBinder binder = listener.asBinder();
            binder.linkToDeath(new XWeakThisDeathRecipient<PageBinder, String>(this, userId)
            {
                @Override
                public void binderDied()
                {
                    // getThat() can return null, and then nothing is done.
                    final PageBinder that = getThat();
                    if (that != null) 
                    {
                        synchronized (that.listeners)
                        {
                            final PageListener current = that.listeners.get(getParam());
                            // Removes the entry only if it still belongs to the dead binder, so a
                            // newer listener registered under the same id by a live process is
                            // kept.
                            if (current == null || current.asBinder() != binder)
                            {
                                return;
                            }
                            try
                            {
                                that.unregisterListener(getParam());
                            }
                            catch (RemoteException e)
                            {
                            }
                        }
                    }
                }
            }, 0);
        }
        
        /**
         * Sets pageIndex to each page's list position from index to the end, then writes those
         * pages back by page_id off the calling thread. E.g. after an insert at position 2 leaves
         * six pages, calling this with 3 sets pages 3 to 5 to indices 3 to 5. An index at or past
         * the size changes nothing.
         */
        public final void updateIndices(final int index) {
            synchronized (pages) {
                final int size = pages.size();
                for(int i = index; i < size; i++) {
                    pages.get(i).pageIndex = i;
                }
            }
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run()
                {
                    // The background pass rereads the list when it runs, so it saves the order
                    // that holds at that moment, not a snapshot taken at the call.
                    synchronized (pages) {
                        final int size = pages.size();
                        for(int i = index; i < size; i++) {
                            final Page page = pages.get(i);
                            update(getContentUri(authority, "/tb_page"), page.toContentValues(new ContentValues()), "page_id=?", new String[]{page.pageId});
                        }
                    }
                }
            });
        }

        /**
         * flag acts as a bit mask and expected as the value those bits must have, e.g. flag 3 with
         * expected 2 counts pages whose bit 2 is set and whose bit 1 is clear. Only pages of the
         * current account's user count; with no account service, the user id stays empty.
         */
        @Override
        public int getPageCount(int flag, int expected) throws RemoteException
        {
            synchronized (pages) {
                int result = 0;
                String userId = "";
                IAccount account = XLServiceProvider.getDefault(AppContext.context).getService("account");
                if (account != null) {
                    userId = account.getUserId();
                }
                for(final Page page : pages)
                {
                    if ((page.flag & flag) == expected && TextUtils.equals(userId, page.userId)) {
                        result++;
                    }
                }
                return result;
            }
        }

        @Override
        public void addPage(Bundle bundle) throws RemoteException
        {
            final Page page = new Page(bundle);
            int index = page.pageIndex;
            final int size;

            synchronized (pages) {
                final int pageSize = pages.size();
                // Clamps the requested position into 0..size, e.g. pageIndex 9 with four pages
                // appends at 4, and -3 inserts at 0.
                if (index >= pageSize) {
                    index = pages.size();
                } else if (index < 0) {
                    index = 0;
                }
                pages.add(index, page);

                // Counts pages, the new one included, whose isFlag2Set matches the new page's and
                // whose userId equals its userId. Listeners get this group count, not the size of
                // the list.
                int count = 0;
                for (Page p : pages) {
                    if ((page.isFlag2Set() && p.isFlag2Set() || !page.isFlag2Set() && !p.isFlag2Set())&& TextUtils.equals(page.userId, p.userId)) {
                        count++;
                    }
                }
                size = count;
            }

            // Listeners whose process died are collected and removed after the loop, so the map
            // isn't changed while it is being iterated. Other RemoteExceptions are ignored and the
            // listener is kept. The same pattern follows each notification below.
            final List<String> removes = new ArrayList<>();
            synchronized (listeners) {
                for (final Map.Entry<String, PageListener> entry : listeners.entrySet()) {
                    final PageListener listener = entry.getValue();
                    try {
                        listener.onPageCountChanged(size);
                    } catch (RemoteException ex) {
                        if (ex instanceof DeadObjectException) {
                            removes.add(entry.getKey());
                        }
                    }
                }
            }

            for (final String remove : removes) {
                try {
                    unregisterListener(remove);
                } catch (RemoteException ex) {
                }
            }
            // The row insert and the renumbering of later pages both run on background threads,
            // after the listeners hear of the change.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run()
                {
                    insert(getContentUri(authority, "/tb_page"), page.toContentValues(new ContentValues()));
                }
            });

            // Pages after the insert point have each moved one place on, so their indices are
            // rewritten from index + 1 onward.
            updateIndices(index + 1);
        }
        @Override
        public void clearPages() throws RemoteException
        {
            // Deletes every tb_page row synchronously, since an empty selection adds no WHERE
            // clause, before memory is emptied. Pages of all users are cleared, and listeners are
            // told the count is 0.
            delete(getContentUri(authority, "/tb_page"), "", null);
            synchronized (pages) {
                pages.clear();
            }
            final List<String> removes = new ArrayList<>();
            synchronized (listeners) {
                for (final Map.Entry<String, PageListener> entry : listeners.entrySet()) {
                    final PageListener listener = entry.getValue();
                    try {
                        listener.onPageCountChanged(0);
                    } catch (RemoteException ex) {
                        if (ex instanceof DeadObjectException) {
                            removes.add(entry.getKey());
                        }
                    }
                }
            }

            for (final String remove : removes) {
                try {
                    unregisterListener(remove);
                } catch (RemoteException ex) {
                }
            }
        }

        /**
         * index counts only matching pages, from 0: with flag 1, expected 1 and index 1, this
         * returns the current user's second page whose bit 1 is set. Returns null when fewer pages
         * match.
         */
        @Override
        public Bundle getPage(int flag, int expected, int index) throws RemoteException
        {
            synchronized (pages) {
                String userId = "";
                IAccount account = XLServiceProvider.getDefault(AppContext.context).getService("account");
                if(account != null){
                    userId = account.getUserId();
                }
                int matched = 0;
                for(Page page : pages)
                {
                    if ((page.flag & flag) == expected && TextUtils.equals(userId, page.userId)) {
                        if(matched == index){
                            return page.toBundle();
                        }
                        matched++;
                    }
                }
                return null;
            }
        }

        @Override
        public void loadPages() throws RemoteException
        {
            // Memory is emptied first, so getPage and getPageCount see no pages while the database
            // is being read.
            synchronized (pages) {
                pages.clear();
            }
            final List<Page> list = new ArrayList<>();
            try
            {
                // Reads through this provider's query, so a non-null cursor from the base class
                // would be read instead of the table. Rows that readFromCursor rejects are
                // skipped, and an exception leaves the list empty or only partly filled.
                final Cursor cursor = query(getContentUri(authority, "/tb_page"), null, null, null, null);
                if (cursor != null)
                {
                    try
                    {
                        if (cursor.moveToFirst())
                        {
                            do
                            {
                                final Page page = new Page();
                                if (page.readFromCursor(cursor))
                                {
                                    list.add(page);
                                }
                            }
                            while (cursor.moveToNext());
                        }
                    }
                    catch (Throwable th){
                        // Closes the cursor on failure while keeping the first error, as
                        // try-with-resources does; the success path closes it below.
                        try {
                            cursor.close();
                        } catch (Throwable th1){
                            th.addSuppressed(th1);
                        }
                        throw th;
                    }
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            catch (Exception e)
            {
            }
            final int size;
            synchronized (pages) 
            {
                pages.addAll(list);
                size = pages.size();
                // Orders pages by stored pageIndex, ascending. Collections.sort is stable, so
                // pages with equal indices keep the order the cursor returned them in.
                Collections.sort(pages, new Comparator()
                {
                    @Override
                    public int compare(Object p1, Object p2)
                    {
                        return ((Page) p1).pageIndex - ((Page) p2).pageIndex;
                    }
                });
                // Pages saved without their places all hold 0: they are numbered in their order.
                if (size > 1 && pages.get(1).pageIndex == 0) {
                    updateIndices(0);
                }
            }
            final List<String> removes = new ArrayList<>();
            synchronized (listeners) 
            {
                for (final Map.Entry<String, PageListener> entry : listeners.entrySet()) 
                {
                    final PageListener listener = entry.getValue();
                    try 
                    {
                        // Unlike in addPage and removePage, the count sent here is the whole list,
                        // across all users and groups.
                        listener.onPageCountChanged(size);
                    } 
                    catch (RemoteException ex)
                    {
                        if (ex instanceof DeadObjectException) 
                        {
                            removes.add(entry.getKey());
                        }
                    }
                }
            }
            
            for (final String remove : removes)
            {
                try 
                {
                    unregisterListener(remove);
                } 
                catch (RemoteException ex)
                {
                }
            }
        }

        /**
         * Removing an id that is not registered does nothing. Also called by the death recipient
         * and after a DeadObjectException.
         */
        @Override
        public void unregisterListener(String userId) throws RemoteException
        {
            synchronized (listeners)
            {
                listeners.remove(userId);
            }
        }

        @Override
        public void selectPage(final Bundle bundle) throws RemoteException
        {
            // Within the given page's isFlag2Set group and user, the page equal to it gets
            // setFlag(true, 1) and every other page gets setFlag(false, 1). Pages outside the
            // group are neither touched nor saved.
            final List<Page> changed = new ArrayList<>();
            final Page page = new Page(bundle);
            synchronized (pages) {
                for (final Page p : pages) {
                    if ((page.isFlag2Set() && p.isFlag2Set() || !page.isFlag2Set() && !p.isFlag2Set())&& TextUtils.equals(page.userId, p.userId)) {
                        if (p.equals(page)) {
                            // The incoming copy is flagged too, so listeners receive a bundle with
                            // the flag set. If no page equals it, they receive it unchanged.
                            page.setFlag(true, 1);
                            p.setFlag(true, 1);
                        } else {
                            p.setFlag(false, 1);
                        }
                        changed.add(p);
                    }
                }
            }
            final List<String> removes = new ArrayList<>();
            synchronized (listeners) {
                for (final Map.Entry<String, PageListener> entry : listeners.entrySet()) {
                    final PageListener listener = entry.getValue();
                    try {
                        listener.onPageSelected(page.toBundle());
                    } catch (RemoteException ex) {
                        if (ex instanceof DeadObjectException) {
                            removes.add(entry.getKey());
                        }
                    }
                }
            }

            for (final String remove : removes) {
                try {
                    unregisterListener(remove);
                } catch (RemoteException ex) {
                }
            }
            // Every page in the group is rewritten, since any of them may have had the flag
            // cleared.
            ThreadUtils.runInBackground(new Runnable()
            {
                @Override
                public void run()
                {
                    for (final Page page : changed)
                    {
                        update(getContentUri(authority, "/tb_page"), page.toContentValues(new ContentValues()), "page_id=?", new String[] { page.pageId });
                    }
                }
            });
        }

        @Override
        public void updatePage(Bundle bundle) throws RemoteException
        {
            final Page page = new Page(bundle);
            synchronized (pages) {
                for (int i = 0, s = pages.size(); i < s; i++) {
                    final Page p = pages.get(i);
                    // Replaces the first page equal to the incoming one but keeps the stored flag,
                    // so an update cannot change selection. If nothing matches, memory is
                    // unchanged, yet listeners are still notified and the row update still runs.
                    if (p.equals(page)) {
                        page.flag = p.flag;
                        pages.set(i, page);
                        break;
                    }
                }
            }
            final List<String> removes = new ArrayList<>();
            synchronized (listeners) {
                for (final Map.Entry<String, PageListener> entry : listeners.entrySet()) {
                    final PageListener listener = entry.getValue();
                    try {
                        // Listeners get the bundle as sent, and its flag may differ from the one
                        // kept in memory.
                        listener.onPageUpdated(bundle);
                    } catch (RemoteException ex) {
                        if (ex instanceof DeadObjectException) {
                            removes.add(entry.getKey());
                        }
                    }
                }
            }

            for (final String remove : removes) {
                try {
                    unregisterListener(remove);
                } catch (RemoteException ex) {
                }
            }
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    update(getContentUri(authority, "/tb_page"),
                            page.toContentValues(new ContentValues()), "page_id=?", new String[]{
                            page.pageId});
                }
            });
        }

        @Override
        public void removePage(Bundle bundle) throws RemoteException
        {
            final Page page = new Page(bundle);
            // The row is deleted first, synchronously; the in-memory removal and the notifications
            // follow.
            delete(getContentUri(authority, "/tb_page"), "page_id=?", new String[] {page.pageId});
            Bundle newPage = null;
            final int size;
            final int index;
            synchronized (pages) {
                int temp = 0;
                // When the removed page has isFlag1Set, index becomes the position of the last
                // page in its group and user that also has it set, e.g. the removed page's own
                // position when it is the only such page. Otherwise index stays 0.
                if (page.isFlag1Set()) {
                    for (int i = pages.size() - 1; i >= 0; i--) {
                        final Page p = pages.get(i);
                        if ((page.isFlag2Set() && p.isFlag2Set() || !page.isFlag2Set() && !p.isFlag2Set()) && p.isFlag1Set() && page.isFlag1Set() && TextUtils.equals(p.userId, page.userId)) {
                            temp = i;
                            break;
                        }
                    }
                }
                index = temp;
                // Removes the first page equal to the one the bundle describes.
                pages.remove(page);
                int count = 0;
                for (Page p : pages) {
                    if ((page.isFlag2Set() && p.isFlag2Set() || !page.isFlag2Set() && !p.isFlag2Set()) && TextUtils.equals(page.userId, p.userId)) {
                        count++;
                    }
                }
                size = count;
                // Picks a successor: the first group page at or after index, which after the
                // removal is the page that followed, or else the last group page. E.g. in [A, B,
                // C] with only B having isFlag1Set, removing B gives index 1 and selects C. If
                // instead only C has it, removing C gives index 2, nothing lies past it, and B is
                // chosen.
                if (page.isFlag1Set() && !pages.isEmpty()) {
                    for (int i = index; i < pages.size(); i++) {
                        final Page p = pages.get(i);
                        if ((page.isFlag2Set() && p.isFlag2Set() || !page.isFlag2Set() && !p.isFlag2Set()) && TextUtils.equals(page.userId, p.userId)) {
                            newPage = p.toBundle();
                            break;
                        }
                    }
                    if (newPage == null) {
                        for (int i = pages.size() - 1; i >= 0; i--) {
                            final Page p = pages.get(i);
                            if ((page.isFlag2Set() && p.isFlag2Set() || !page.isFlag2Set() && !p.isFlag2Set()) && TextUtils.equals(page.userId, p.userId)) {
                                newPage = p.toBundle();
                                break;
                            }
                        }
                    }
                }
            }
            if (newPage != null) {
                // Listeners hear onPageSelected for the successor before they get
                // onPageCountChanged and onPageRemoved.
                selectPage(newPage);
            }
            final List<String> removes = new ArrayList<>();
            synchronized (listeners) {
                for (final Map.Entry<String, PageListener> entry : listeners.entrySet()) {
                    final PageListener listener = entry.getValue();
                    try {
                        // The count covers the removed page's group and user, as in addPage.
                        listener.onPageCountChanged(size);
                        listener.onPageRemoved(bundle);
                    } catch (RemoteException ex) {
                        if (ex instanceof DeadObjectException) {
                            removes.add(entry.getKey());
                        }
                    }
                }
            }


            for (final String remove : removes) {
                try {
                    unregisterListener(remove);
                } catch (RemoteException ex) {
                }
            }
            
            ThreadUtils.runInBackground(new Runnable() 
            {
                @Override
                public void run()
                {
                    // 删除缓存图片
                    new File(page.thumb).delete();
                    new File(page.icon).delete();
                }
            });
            // Renumbers from the removed page's pageIndex as sent in the bundle, so the later
            // pages close the gap.
            updateIndices(page.pageIndex);
        }
    }
}
