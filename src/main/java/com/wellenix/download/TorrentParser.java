package com.wellenix.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellenix.downloadlib.XLDownloadManager;
import com.wellenix.downloadlib.parameter.TorrentInfo;

import java.io.File;

/**
 * Reads a .torrent file (through the engine) on a thread of its own and tells the listener, on the
 * main thread, when it begins and what it found.
 */
public class TorrentParser {

    public interface OnTorrentParserListener {
        void onTorrentParseBegin();

        void onTorrentParseCompleted(ParseResult result);
    }

    public static class ParseResult {
        public enum Code {NO_ERROR, FILE_NOT_EXIST, TORRENT_INVALID}

        public Code code;
        /** The torrent's hash, name and files; null unless code is NO_ERROR. */
        public TorrentInfo torrentInfo;
        public File torrentFile;
        /** The task already made from this torrent, or -1. */
        public long taskId = -1;
        /** The parse was asked for to create a task. */
        public boolean forCreate;
    }

    private final Context context;
    private final OnTorrentParserListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TorrentParser(Context context, OnTorrentParserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void parse(File torrentFile) {
        parse(torrentFile, -1, false);
    }

    public void parse(final File torrentFile, final long taskId, final boolean forCreate) {
        mainHandler.post(listener::onTorrentParseBegin);
        new Thread(() -> {
            ParseResult result = new ParseResult();
            result.torrentFile = torrentFile;
            result.taskId = taskId;
            result.forCreate = forCreate;
            TorrentInfo info = new TorrentInfo();
            int ret = XLDownloadManager.getInstance(context).getTorrentInfo(torrentFile.getAbsolutePath(), info);
            if (ret == 0) {
                result.code = ParseResult.Code.NO_ERROR;
                result.torrentInfo = info;
            } else {
                result.code = ret == XLDownloadManager.ERROR_TORRENT_NOT_EXIST
                        ? ParseResult.Code.FILE_NOT_EXIST : ParseResult.Code.TORRENT_INVALID;
            }
            mainHandler.post(() -> listener.onTorrentParseCompleted(result));
        }, "torrent-parser").start();
    }
}
