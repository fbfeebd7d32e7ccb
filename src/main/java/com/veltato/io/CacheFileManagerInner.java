/*
 * Tracks cached media files on disk as a process-wide list of entries, scores each entry and
 * evicts the lowest-scored ones once their combined size passes a limit. Each entry owns a pair of
 * files in its directory, named by its id and ending in .data and .rec. The constructor starts a
 * background thread that waits for setCacheFileDir, loads the saved list from cacheManager.xml,
 * merges in any .data files found in the directory, evicts over the limit and then writes the list
 * back. Every access to the shared list is synchronized on the manager, and saving does nothing
 * until that first load has finished.
 */
package com.veltato.io;

import android.util.Xml;

import com.veltato.ExceptionLogger;
import com.veltato.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CacheFileManagerInner implements Runnable {
    private static final String TAG = "CacheFileManagerInner";
    /**
     * Lazily created by getInstance; creating it also starts the loader thread.
     */
    private static CacheFileManagerInner instance;
    private String mCacheFileDir;
    /**
     * Shared entry list, guarded by synchronized(this); entries are only ever added, and deleting
     * one stamps its delete time and removes its files but leaves it in the list.
     */
    private List<CacheFileInfo> mCacheFileInfos;
    /**
     * Sum of the lengths of all .data files found by the directory scan in run, reset to 0 before
     * each scan.
     */
    private long mCurrentSize;
    private int mLastDeleteTime;
    /**
     * Set at the end of run; until then saveCacheFileInfos writes nothing, so a half-loaded list
     * never overwrites the saved file.
     */
    private boolean mListLoadFinish;
    private Thread mThread;
    /**
     * Eviction limit in megabytes; 300 by default, and setCacheSize stores twice the value it is
     * given.
     */
    private int mTotalSizeMB;

    /**
     * One cached item; every time field is in epoch milliseconds, with -1 meaning unset.
     */
    public static class CacheFileInfo implements Comparable {
        public String mID = "";
        public String mDir = "";
        /**
         * Read from and written to the XML file but not used by any logic here.
         */
        public int mIDType = 1;
        public long mCreateTime = -1;
        public long mUseTime = -1;
        public long mModifyTime = -1;
        /**
         * Expiry time; when positive and already past, calculateValue gives the entry the lowest
         * score.
         */
        public long mValidTime = -1;
        /**
         * Stays -1 while the entry is live; delete() stamps it, and getFile resets it when it
         * creates a fresh data file.
         */
        public long mDeleteTime = -1;
        public long mSize = -1;
        public long mUserTaskTime = -1;
        public List<PlayPos> mPos = new ArrayList<>();
        /**
         * 0 makes isNeedCacheFile report that the item still needs caching.
         */
        public int mFinish = 1;
        /**
         * Cached score from calculateValue; higher means more worth keeping.
         */
        public float mValue = 0.0f;
        public int mPriority = 0;
        /**
         * 1 keeps the entry out of deleteCache and clearAllCache eviction.
         */
        public int mIsUsing = 0;
        private File mDataFile = null;
        private File mRecFile = null;

        /**
         * Resolves mDataFile and mRecFile as dir/id.data and dir/id.rec, creating the directory
         * first. A lone .data or a lone .rec file is deleted; when that delete succeeds, control
         * falls through to the last branch, which creates both files fresh, so the pair always
         * exists together. When the orphan delete or a create fails, both references are left
         * null. A new data file resets mDeleteTime to -1 and stamps mCreateTime, which brings a
         * deleted entry back to life; mSize is then taken from the data file's length.
         */
        private void getFile() {
            String recFileHash;
            String dataFileHash;
            File dataFileDirs = new File(this.mDir);
            if (!dataFileDirs.exists()) {
                Log.w(CacheFileManagerInner.TAG, "dir = " + this.mDir + ", no exists!");
                dataFileDirs.mkdirs();
            }
            dataFileHash = new StringBuilder().append(this.mDir).append("/").append(this.mID).append(".data").toString();
            recFileHash = new StringBuilder().append(this.mDir).append("/").append(this.mID).append(".rec").toString();
            this.mDataFile = new File(dataFileHash);
            this.mRecFile = new File(recFileHash);
            if (this.mDataFile.exists() && !this.mRecFile.exists() && !this.mDataFile.delete()) {
                Log.e(CacheFileManagerInner.TAG, "delete info error");
                this.mDataFile = null;
                this.mRecFile = null;
            } else if (!this.mDataFile.exists() && this.mRecFile.exists() && !this.mRecFile.delete()) {
                Log.e(CacheFileManagerInner.TAG, "delete info error");
                this.mDataFile = null;
                this.mRecFile = null;
            } else {
                if (!this.mDataFile.exists()) {
                    try {
                        this.mDataFile.createNewFile();
                        this.mDeleteTime = -1;
                        this.mCreateTime = System.currentTimeMillis();
                    } catch (Exception ex) {
                        ExceptionLogger.log(ex, new StringBuilder("create data file fail "), CacheFileManagerInner.TAG);
                        this.mDataFile = null;
                        this.mRecFile = null;
                        return;
                    }
                }
                if (!this.mRecFile.exists()) {
                    try {
                        this.mRecFile.createNewFile();
                    } catch (Exception ex2) {
                        ExceptionLogger.log(ex2, new StringBuilder("create data file fail "), CacheFileManagerInner.TAG);
                        this.mDataFile = null;
                        this.mRecFile = null;
                        return;
                    }
                }
                this.mSize = this.mDataFile.length();
            }
        }

        /**
         * Penalty that grows with the fifth root of the seconds since mUserTaskTime, times 3; for
         * example 100000 seconds gives 10 × 3 = 30. Unset gives 0.
         */
        private float valueOfuserTaskTime(long value) {
            if (value == -1) {
                return 0.0f;
            }
            return ((float) Math.pow((double) (((float) (System.currentTimeMillis() - value)) / 1000.0f), 0.2d)) * 3.0f;
        }

        private int valueOfPriority(int value) {
            return value * 10;
        }

        /**
         * Hours elapsed since the given time, for example 7200000 ms ago gives 2.0; unset gives 0.
         */
        private float valueOfTime(long value) {
            if (value == -1) {
                return 0.0f;
            }
            return ((((float) (System.currentTimeMillis() - value)) / 1000.0f) / 3600.0f) * 1.0f;
        }

        /**
         * Size penalty of 5 per megabyte, for example a 10 MB file costs 50.
         */
        private float valueOfSize(long value) {
            return ((((float) value) / 1024.0f) / 1024.0f) * 5.0f;
        }

        /**
         * Score = base minus hours since last use (base 150) or since creation when never used
         * (base 30), minus the task-time penalty, minus 5 per MB, plus 10 per priority step.
         * Example: used 2 hours ago, 10 MB, priority 1, no task time gives 150 - 2 - 50 + 10 =
         * 108; never used, created 1 hour ago, 1 MB gives 30 - 1 - 5 = 24.
         */
        public void calculateValue() {
            // expired or already deleted entries get the lowest possible value
            if ((System.currentTimeMillis() > this.mValidTime && this.mValidTime > 0) || this.mDeleteTime > 0) {
                this.mValue = -2.14748365E9f;
                return;
            }
            if (this.mUseTime == -1) {
                this.mValue = 30.0f - valueOfTime(this.mCreateTime);
            } else {
                this.mValue = 150.0f - valueOfTime(this.mUseTime);
            }
            this.mValue -= valueOfuserTaskTime(this.mUserTaskTime);
            this.mValue -= valueOfSize(this.mSize);
            this.mValue += valueOfPriority(this.mPriority);
        }

        /**
         * Orders by descending score, so sorting puts the most valuable entries first. The score
         * is computed here only while mValue is exactly 0, so callers recompute all entries before
         * sorting.
         */
        public int compareTo(Object anotherCacheFileInfo) {
            if (this.mValue == 0.0f) {
                calculateValue();
            }
            CacheFileInfo input = (CacheFileInfo) anotherCacheFileInfo;
            if (this.mValue == input.mValue) {
                return 0;
            }
            if (this.mValue > input.mValue) {
                return -1;
            }
            return 1;
        }

        /**
         * Stamps the delete time and removes both files if present, nulling a reference only when
         * its file existed. A later getDataFile or getRecFile then runs getFile, which recreates
         * empty files and clears the delete time.
         */
        public void delete() {
            this.mDeleteTime = System.currentTimeMillis();
            if (this.mDataFile == null) {
                this.mDataFile = new File(this.mDir + "/" + this.mID + ".data");
            }
            if (this.mDataFile.exists()) {
                this.mDataFile.delete();
                this.mDataFile = null;
            }
            if (this.mRecFile == null) {
                this.mRecFile = new File(this.mDir + "/" + this.mID + ".rec");
            }
            if (this.mRecFile.exists()) {
                this.mRecFile.delete();
                this.mRecFile = null;
            }
        }

        public File getDataFile() {
            if (this.mDataFile == null) {
                getFile();
            }
            return this.mDataFile;
        }

        /**
         * Reports 0 while the data file has not been resolved, and does not resolve it itself.
         */
        public long getDataSize() {
            if (this.mDataFile == null || !this.mDataFile.exists()) {
                return 0;
            }
            return this.mDataFile.length();
        }

        public File getRecFile() {
            if (this.mRecFile == null) {
                getFile();
            }
            return this.mRecFile;
        }
    }

    /**
     * A start position and length pair, stored as attributes of a position element in the XML file
     * and created only inside this class.
     */
    public class PlayPos {
        public int mLength;
        public int mStartPos;

        private PlayPos() {
        }
    }

    /**
     * The thread starts right away and gives up if no cache directory is set within about 10000
     * one-millisecond sleeps.
     */
    private CacheFileManagerInner() {
        this.mCacheFileInfos = new ArrayList<>();
        this.mCacheFileDir = null;
        this.mTotalSizeMB = 300;
        this.mThread = null;
        this.mListLoadFinish = false;
        this.mCurrentSize = 0;
        this.mThread = new Thread(this);
        this.mThread.start();
    }

    /**
     * Synchronized so concurrent first calls create only one manager and one loader thread.
     */
    public static synchronized CacheFileManagerInner getInstance() {
        if (instance == null) {
            instance = new CacheFileManagerInner();
        }
        return instance;
    }

    public CacheFileInfo getCacheFileInfoFromUrl(String strUrl) {
        return null;
    }

    public CacheFileInfo getCacheFileInfo(String cacheID) {
        return getCacheFileInfo(cacheID, this.mCacheFileDir);
    }

    /**
     * Two passes: the first wants both id and directory to match, and the second returns the first
     * entry with the id in any directory; null if neither finds one.
     */
    public CacheFileInfo getCacheFileInfo(String cacheID, String parentCacheFileDir) {
        synchronized (this) {
            for (CacheFileInfo cacheFileInfo : this.mCacheFileInfos) {
                if (cacheFileInfo.mID.equals(cacheID) && cacheFileInfo.mDir.equals(parentCacheFileDir)) {
                    return cacheFileInfo;
                }
            }
            // fall back to a match on the id alone
            for (CacheFileInfo cacheFileInfo2 : this.mCacheFileInfos) {
                if (cacheFileInfo2.mID.equals(cacheID)) {
                    return cacheFileInfo2;
                }
            }
            return null;
        }
    }

    /**
     * Rejects an entry whose id and directory pair is already listed, returning false; no files
     * are created here.
     */
    public boolean addCacheFileInfo(CacheFileInfo theCacheFileInfo) {
        synchronized (this) {
            for (CacheFileInfo cacheFileInfo : this.mCacheFileInfos) {
                if (cacheFileInfo.mID.equals(theCacheFileInfo.mID) && cacheFileInfo.mDir.equals(theCacheFileInfo.mDir)) {
                    return false;
                }
            }
            this.mCacheFileInfos.add(theCacheFileInfo);
            return true;
        }
    }

    /**
     * The lookup passes an empty directory, so the result comes from getCacheFileInfo's two-pass
     * search; the entry stays listed with its delete time set.
     */
    public void deleteCacheFile(String cacheID) {
        CacheFileInfo cacheFileInfo = getCacheFileInfo(cacheID, "");
        if (cacheFileInfo != null) {
            cacheFileInfo.delete();
        }
    }

    /**
     * Scores and sorts all entries, then walks them from most to least valuable, adding up the
     * sizes of live entries not in use. Once the running total passes the limit, that entry and
     * every later live one are deleted, because the total only grows. Example with a 300 MB limit
     * and entries of 200, 150 and 50 MB: 200 is kept, 350 deletes the second and 400 deletes the
     * third.
     */
    private void deleteCache() {
        Log.i(TAG, "CacheFileManagerInner deleteCache Start");
        long totalSize = 0;
        synchronized (this) {
            for (CacheFileInfo cacheFileInfo : this.mCacheFileInfos) {
                cacheFileInfo.calculateValue();
            }
            if (this.mCacheFileInfos.size() > 1) {
                try {
                    // Any exception from the sort is swallowed, and eviction then walks the list
                    // in whatever order it is in.
                    Collections.sort(this.mCacheFileInfos);
                } catch (Exception e) {
                }
            }
            // entries are sorted by value, so the least valuable ones beyond the size limit are deleted
            int i = 0;
            while (i < this.mCacheFileInfos.size()) {
                CacheFileInfo cacheFileInfo2 = (CacheFileInfo) this.mCacheFileInfos.get(i);
                if (cacheFileInfo2.mDeleteTime == -1 && cacheFileInfo2.mIsUsing != 1) {
                    totalSize = totalSize + cacheFileInfo2.mSize;
                    // The limit is converted to bytes in long arithmetic, so 300 becomes
                    // 314572800.
                    if (totalSize > (this.mTotalSizeMB * 1024L) * 1024) {
                        Log.i(TAG, "delete cache id = " + cacheFileInfo2.mID + " value = " + cacheFileInfo2.mValue + " useTime = " + cacheFileInfo2.mUseTime);
                        cacheFileInfo2.delete();
                    }
                }
                i++;
            }
        }
        Log.i(TAG, "CacheFileManagerInner deleteCache leave");
    }

    /**
     * Deletes every live entry not in use, whatever its score, then saves the list so the delete
     * times persist.
     */
    public void clearAllCache() {
        Log.i(TAG, "CacheFileManagerInner clearAllCache Start");
        synchronized (this) {
            for (int i = 0; i < this.mCacheFileInfos.size(); i++) {
                CacheFileInfo cacheFileInfo = (CacheFileInfo) this.mCacheFileInfos.get(i);
                if (cacheFileInfo.mDeleteTime == -1 && cacheFileInfo.mIsUsing != 1) {
                    Log.i(TAG, "delete cache id = " + cacheFileInfo.mID + " value = " + cacheFileInfo.mValue + " useTime = " + cacheFileInfo.mUseTime);
                    cacheFileInfo.delete();
                }
            }
        }
        saveCacheFileInfos();
        Log.i(TAG, "CacheFileManagerInner clearAllCache leave");
    }

    public void finalize() {
        Log.i(TAG, "CacheFileManagerInner finalize");
    }

    /**
     * Counts every live entry, including those in use, and allows 20% over the limit; with a 300
     * MB limit it returns true while the total is below 360 MB.
     */
    public boolean hasSurplusSpace() {
        long totalSize = 0;
        synchronized (this) {
            for (int i = 0; i < this.mCacheFileInfos.size(); i++) {
                CacheFileInfo cacheFileInfo = (CacheFileInfo) this.mCacheFileInfos.get(i);
                if (cacheFileInfo.mDeleteTime == -1) {
                    totalSize += cacheFileInfo.mSize;
                }
            }
        }
        Log.i(TAG, "hasSurplusSpace totalSize = " + totalSize);
        if (totalSize < this.mTotalSizeMB * 1024L * 1024 * 1.2d) {
            Log.i(TAG, "hasSurplusSpace return true");
            return true;
        }
        Log.i(TAG, "hasSurplusSpace return false");
        return false;
    }

    /**
     * Live entries are those with a delete time of 0 or less; never-used entries go to the preOpen
     * keys and used entries go to the play keys, with counts and byte sizes stored as decimal
     * strings.
     */
    public Map<String, String> getStatisticsInfo() {
        int fileCount;
        Map<String, String> statistics = new HashMap();
        long preOpenCacheSpaceSize = 0;
        int preOpenCacheCount = 0;
        long playCacheSpaceSize = 0;
        synchronized (this) {
            fileCount = 0;
            for (CacheFileInfo cacheFileInfo : this.mCacheFileInfos) {
                if (cacheFileInfo.mDeleteTime <= 0) {
                    if (cacheFileInfo.mUseTime == -1) {
                        fileCount++;
                        preOpenCacheSpaceSize += cacheFileInfo.mSize;
                    } else {
                        preOpenCacheCount++;
                        playCacheSpaceSize += cacheFileInfo.mSize;
                    }
                }
            }
        }
        statistics.put("APlayer_preOpenCacheCount", "" + fileCount);
        statistics.put("APlayer_preOpenCacheSpaceSize", "" + preOpenCacheSpaceSize);
        statistics.put("APlayer_playCacheCount", "" + preOpenCacheCount);
        statistics.put("APlayer_playCacheSpaceSize", "" + playCacheSpaceSize);
        return statistics;
    }

    public void modifyCacheFileInfo(CacheFileInfo theCacheFileInfo) {
    }

    public String getCacheDir() {
        return this.mCacheFileDir;
    }

    /**
     * After a descending sort, scans from the least valuable end and returns the score of the
     * first entry found with a delete time set; returns 0 when no entry has one. This sort, unlike
     * deleteCache's, is not wrapped in a try block.
     */
    public float getMinValue() {
        synchronized (this) {
            for (CacheFileInfo cacheFileInfo : this.mCacheFileInfos) {
                cacheFileInfo.calculateValue();
            }
            if (this.mCacheFileInfos.size() > 1) {
                Collections.sort(this.mCacheFileInfos);
            }
            for (int i = this.mCacheFileInfos.size() - 1; i >= 0; i--) {
                CacheFileInfo cacheFileInfo2 = (CacheFileInfo) this.mCacheFileInfos.get(i);
                if (cacheFileInfo2.mDeleteTime != -1) {
                    float f = cacheFileInfo2.mValue;
                    return f;
                }
            }
            return 0.0f;
        }
    }

    /**
     * Runs once on the loader thread, and the order of steps matters: load the XML, merge the
     * directory scan, evict, log each entry, set mListLoadFinish, then save, because saving is
     * skipped before the flag is set.
     */
    public void run() {
        int outTime = 0;
        Log.i(TAG, "load cache Manager info start");
        // wait for the cache directory to be set
        while (this.mCacheFileDir == null) {
            try {
                Thread.sleep(1);
            } catch (Exception e) {
            }
            int outTime2 = outTime + 1;
            // The counter is tested before it advances, so the thread returns after roughly 10001
            // sleeps without a directory.
            if (outTime > 10000) {
                Log.e(TAG, "has not set cacheFile Dir");
                return;
            }
            outTime = outTime2;
        }
        getCacheFileInfos();
        this.mCurrentSize = 0;
        File theDir = new File(this.mCacheFileDir);
        synchronized (this) {
            if (theDir.exists() && theDir.isDirectory() && theDir.listFiles() != null) {
                // Only .data files are considered; the id is the name with that suffix removed.
                for (File file : theDir.listFiles()) {
                    String name = file.getName();
                    if (name.endsWith(".data")) {
                        String id = name.substring(0, name.lastIndexOf(".data"));
                        CacheFileInfo cacheFileInfo = getCacheFileInfo(id, this.mCacheFileDir);
                        this.mCurrentSize += file.length();
                        if (cacheFileInfo == null) {
                            // A file with no matching entry becomes a new entry dated by the
                            // file's last-modified time; known entries only get their size
                            // refreshed from disk.
                            cacheFileInfo = new CacheFileInfo();
                            cacheFileInfo.mID = id;
                            cacheFileInfo.mDir = this.mCacheFileDir;
                            cacheFileInfo.mCreateTime = file.lastModified();
                            cacheFileInfo.mSize = file.length();
                            this.mCacheFileInfos.add(cacheFileInfo);
                        } else {
                            cacheFileInfo.mSize = file.length();
                        }
                    }
                }
            }
        }
        // Runs outside the block above because deleteCache takes the lock itself.
        deleteCache();
        synchronized (this) {
            for (CacheFileInfo cacheFileInfo2 : this.mCacheFileInfos) {
                long currentTimeMillis = System.currentTimeMillis();
                long time = -1;
                long createTime = cacheFileInfo2.mCreateTime != -1 ? currentTimeMillis - cacheFileInfo2.mCreateTime : -1;
                long useTime = cacheFileInfo2.mUseTime != -1 ? currentTimeMillis - cacheFileInfo2.mUseTime : -1;
                if (cacheFileInfo2.mDeleteTime != -1) {
                    time = currentTimeMillis - cacheFileInfo2.mDeleteTime;
                }
                Log.d(TAG, "id  " + cacheFileInfo2.mID + " createTime = " + createTime + " useTime = " + useTime + " delTime = " + time + " size = " + cacheFileInfo2.mSize);
            }
        }
        this.mListLoadFinish = true;
        saveCacheFileInfos();
        Log.i(TAG, "load cache Manager info leave");
    }

    /**
     * A missing file leaves the list as it is; any read or parse error is logged and the stream is
     * still closed.
     */
    private void getCacheFileInfos() {
        Log.i(TAG, "getCacheFileInfos start");
        File cacheManagerFile = new File(this.mCacheFileDir + "/cacheManager.xml");
        if (cacheManagerFile.exists()) {
            InputStream cacheManagerFileStream = null;
            try {
                cacheManagerFileStream = new FileInputStream(cacheManagerFile);
                getCacheFileInfosXml(cacheManagerFileStream);
            } catch (Exception ex) {
                ExceptionLogger.log(ex, new StringBuilder("open input cacheManagerFile fail"), TAG);
            }
            if (cacheManagerFileStream != null) {
                try {
                    cacheManagerFileStream.close();
                } catch (Exception ex2) {
                    ExceptionLogger.log(ex2, new StringBuilder("cacheManagerFileStream close fail "), TAG);
                }
            }
        }
        Log.i(TAG, "getCacheFileInfos start leave");
    }

    /**
     * Walks pull-parser events until end of document (1), handling start tags (2) and end tags
     * (3). A parse failure, such as a non-numeric value, propagates to the caller, and entries
     * added before it remain listed.
     */
    private void getCacheFileInfosXml(InputStream cacheManagerFileStream) throws Exception {
        Log.i(TAG, "getCacheFileInfosXml start");
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(cacheManagerFileStream, "UTF-8");
        int eventType = parser.getEventType();
        CacheFileInfo theCurInfo = null;
        // set when the entry is already known; its runtime state is then kept
        boolean cacheFileInfoIsSaved = false;
        synchronized (this) {
            while (eventType != 1) {
                switch (eventType) {
                    case 2:
                        if ("cacheFileInfo".equals(parser.getName())) {
                            theCurInfo = new CacheFileInfo();
                            cacheFileInfoIsSaved = false;
                            break;
                        } else if ("id".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String ID = parser.nextText();
                                // When an entry with this id already exists, parsing switches to
                                // that object and the flag set here makes useTime, delTime,
                                // userTaskTime, size and priority from the file be skipped. The
                                // other fields are still overwritten, and positions are appended.
                                CacheFileInfo oldInfo = getInstance().getCacheFileInfo(ID, this.mCacheFileDir);
                                if (oldInfo != null) {
                                    cacheFileInfoIsSaved = true;
                                    theCurInfo = oldInfo;
                                }
                                theCurInfo.mID = ID;
                                break;
                            }
                        } else if ("idType".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String idType = parser.nextText();
                                if (idType == null) {
                                    break;
                                }
                                theCurInfo.mIDType = Integer.parseInt(idType);
                                break;
                            }
                        } else if ("dir".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                theCurInfo.mDir = parser.nextText();
                                break;
                            }
                        } else if ("createTime".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String createTime = parser.nextText();
                                if (createTime == null) {
                                    break;
                                }
                                theCurInfo.mCreateTime = Long.parseLong(createTime);
                                break;
                            }
                        } else if ("modifyTime".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String modifyTime = parser.nextText();
                                if (modifyTime == null) {
                                    break;
                                }
                                theCurInfo.mModifyTime = Long.parseLong(modifyTime);
                                break;
                            }
                        } else if ("useTime".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String useTime = parser.nextText();
                                if (useTime == null || cacheFileInfoIsSaved) {
                                    break;
                                }
                                theCurInfo.mUseTime = Long.parseLong(useTime);
                                break;
                            }
                        } else if ("validTime".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String validTime = parser.nextText();
                                if (validTime == null) {
                                    break;
                                }
                                theCurInfo.mValidTime = Long.parseLong(validTime);
                                break;
                            }
                        } else if ("delTime".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String delTime = parser.nextText();
                                if (delTime == null || cacheFileInfoIsSaved) {
                                    break;
                                }
                                theCurInfo.mDeleteTime = Long.parseLong(delTime);
                                break;
                            }
                        } else if ("userTaskTime".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String userTaskTime = parser.nextText();
                                if (userTaskTime == null || cacheFileInfoIsSaved) {
                                    break;
                                }
                                theCurInfo.mUserTaskTime = Long.parseLong(userTaskTime);
                                break;
                            }
                        } else if ("size".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String filesize = parser.nextText();
                                if (filesize == null || cacheFileInfoIsSaved) {
                                    break;
                                }
                                theCurInfo.mSize = Long.parseLong(filesize);
                                break;
                            }
                        } else if ("finish".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String finish = parser.nextText();
                                if (finish == null) {
                                    break;
                                }
                                theCurInfo.mFinish = Integer.parseInt(finish);
                                break;
                            }
                        } else if ("priority".equals(parser.getName())) {
                            if (theCurInfo != null) {
                                String priority = parser.nextText();
                                if (priority == null || cacheFileInfoIsSaved) {
                                    break;
                                }
                                theCurInfo.mPriority = Integer.parseInt(priority);
                                break;
                            }
                        } else if ("position".equals(parser.getName()) && theCurInfo != null) {
                            PlayPos thePos = new PlayPos();
                            String startPos = parser.getAttributeValue(null, "startPos");
                            if (startPos != null) {
                                thePos.mStartPos = Integer.parseInt(startPos);
                            }
                            String length = parser.getAttributeValue(null, "length");
                            if (length != null) {
                                thePos.mLength = Integer.parseInt(length);
                            }
                            theCurInfo.mPos.add(thePos);
                            break;
                        }
                        break;
                    case 3:
                        // Only new entries are appended at their closing tag, since existing ones
                        // are already in the list.
                        if ("cacheFileInfo".equals(parser.getName())) {
                            if (!cacheFileInfoIsSaved) {
                                this.mCacheFileInfos.add(theCurInfo);
                                theCurInfo = null;
                            }
                            break;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        Log.i(TAG, "getCacheFileInfosXml leave");
    }

    /**
     * Overwrites cacheManager.xml with the whole current list; does nothing before the first load
     * has finished.
     */
    public void saveCacheFileInfos() {
        Log.i(TAG, "saveCacheFileInfos start");
        if (this.mListLoadFinish) {
            File cacheManagerFile = new File(this.mCacheFileDir + "/cacheManager.xml");
            OutputStream cacheManagerFileStream = null;
            try {
                if (!cacheManagerFile.exists()) {
                    cacheManagerFile.createNewFile();
                }
                cacheManagerFileStream = new FileOutputStream(cacheManagerFile);
                saveCacheFileInfosXml(cacheManagerFileStream);
            } catch (Exception ex) {
                ExceptionLogger.log(ex, new StringBuilder("open output cacheManagerFile fail"), TAG);
            }
            try {
                cacheManagerFileStream.close();
            } catch (Exception e) {
                Log.e(TAG, "");
            }
            Log.i(TAG, "saveCacheFileInfos start leave");
            return;
        }
    }

    /**
     * Writes entries in the list's current order, which after a sort is descending score. The
     * counter is tested before it advances, so at most 1001 entries are written and the rest are
     * dropped. Unset times are written as -1.
     */
    private void saveCacheFileInfosXml(OutputStream cacheManagerFileStream) throws Exception {
        Log.i(TAG, "saveCacheFileInfosXml start");
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(cacheManagerFileStream, "UTF-8");
        serializer.startDocument("UTF-8", Boolean.valueOf(true));
        serializer.startTag(null, "cacheFileInfos");
        synchronized (this) {
            int totalSize = 0;
            for (CacheFileInfo theCurInfo : this.mCacheFileInfos) {
                int totalSize2 = totalSize + 1;
                if (totalSize > 1000) {
                    break;
                }
                serializer.startTag(null, "cacheFileInfo");
                serializer.startTag(null, "id");
                serializer.text(theCurInfo.mID + "");
                serializer.endTag(null, "id");
                serializer.startTag(null, "idType");
                serializer.text(theCurInfo.mIDType + "");
                serializer.endTag(null, "idType");
                serializer.startTag(null, "dir");
                serializer.text(theCurInfo.mDir + "");
                serializer.endTag(null, "dir");
                serializer.startTag(null, "createTime");
                serializer.text(theCurInfo.mCreateTime + "");
                serializer.endTag(null, "createTime");
                serializer.startTag(null, "modifyTime");
                serializer.text(theCurInfo.mModifyTime + "");
                serializer.endTag(null, "modifyTime");
                serializer.startTag(null, "useTime");
                serializer.text(theCurInfo.mUseTime + "");
                serializer.endTag(null, "useTime");
                serializer.startTag(null, "validTime");
                serializer.text(theCurInfo.mValidTime + "");
                serializer.endTag(null, "validTime");
                serializer.startTag(null, "delTime");
                serializer.text(theCurInfo.mDeleteTime + "");
                serializer.endTag(null, "delTime");
                serializer.startTag(null, "userTaskTime");
                serializer.text(theCurInfo.mUserTaskTime + "");
                serializer.endTag(null, "userTaskTime");
                serializer.startTag(null, "size");
                serializer.text(theCurInfo.mSize + "");
                serializer.endTag(null, "size");
                serializer.startTag(null, "finish");
                serializer.text(theCurInfo.mFinish + "");
                serializer.endTag(null, "finish");
                serializer.startTag(null, "priority");
                serializer.text(theCurInfo.mPriority + "");
                serializer.endTag(null, "priority");
                serializer.startTag(null, "positions");
                if (theCurInfo.mPos != null) {
                    for (PlayPos thePos : theCurInfo.mPos) {
                        serializer.startTag(null, "position");
                        serializer.attribute(null, "startPos", thePos.mStartPos + "");
                        serializer.attribute(null, "length", thePos.mLength + "");
                        serializer.endTag(null, "position");
                    }
                }
                serializer.endTag(null, "positions");
                serializer.endTag(null, "cacheFileInfo");
                totalSize = totalSize2;
            }
        }
        serializer.endTag(null, "cacheFileInfos");
        serializer.endDocument();
        cacheManagerFileStream.flush();
        cacheManagerFileStream.close();
        Log.i(TAG, "saveCacheFileInfosXml leave");
    }

    /**
     * Needs caching when there is no entry, when the entry is unfinished, or when it was deleted
     * more than 172800 seconds (two days) ago. For example, an entry deleted three days ago gives
     * 259200 seconds and returns true, and a live entry returns false.
     */
    public boolean isNeedCacheFile(String fid) {
        Log.i(TAG, "isNeedCacheFile gcid = " + fid);
        CacheFileInfo info = getCacheFileInfo(fid);
        if (info == null) {
            Log.i(TAG, "has not rec so need cache");
            return true;
        } else if (info.mFinish == 0) {
            Log.i(TAG, "not finish so need cache");
            return true;
        } else if (info.mDeleteTime == -1 || (System.currentTimeMillis() - info.mDeleteTime) / 1000 <= 172800L) {
            return false;
        } else {
            Log.i(TAG, "del time big 2 day");
            return true;
        }
    }

    /**
     * Must be called soon after the manager is first created, since the loader thread waits only a
     * limited time for it.
     */
    public void setCacheFileDir(String theDir) {
        Log.i(TAG, "setCacheFileDir cacheFileDir = " + theDir);
        this.mCacheFileDir = theDir;
    }

    /**
     * Stores twice the request, so setCacheSize(150) sets a 300 MB eviction limit.
     */
    public void setCacheSize(int sizeInMB) {
        Log.i(TAG, "setCacheSize sizeMB = " + sizeInMB);
        this.mTotalSizeMB = sizeInMB * 2;
    }

    public boolean hasCache(String fid, int fidType, int startPos, int playMode) {
        return false;
    }
}
