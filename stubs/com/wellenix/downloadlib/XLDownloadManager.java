package com.wellenix.downloadlib;

import android.content.Context;
import android.util.Base64;

import com.wellenix.downloadlib.parameter.TorrentFileInfo;
import com.wellenix.downloadlib.parameter.TorrentInfo;

import bt.Bt;
import bt.BtClientBuilder;
import bt.data.Bitfield;
import bt.data.file.FileSystemStorage;
import bt.dht.DHTConfig;
import bt.dht.DHTModule;
import bt.metainfo.Torrent;
import bt.metainfo.TorrentFile;
import bt.net.InetPeerAddress;
import bt.runtime.BtClient;
import bt.runtime.BtRuntime;
import bt.runtime.BtRuntimeBuilder;
import bt.runtime.Config;
import bt.torrent.TorrentDescriptor;
import bt.torrent.TorrentRegistry;
import bt.torrent.TorrentSessionState;
import bt.torrent.fileselector.FilePriority;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native download engine, which can't be had here. It does the work that the
 * app's DownloadManager hands it: an HTTP(S) transfer on a thread of its own per task, written to
 * the destination file with progress reports; stop (pause) and start again from the bytes already
 * on disk with a Range request; release, deleting the file if asked. It reads .torrent files for
 * their file lists (bencode) and decodes thunder:// links. Torrents and magnet links go to the
 * BitTorrent library (bt-core with its HTTP tracker client and DHT), one client and runtime per
 * task: a magnet link fetches its torrent from peers (its trackers, and the DHT when the setting
 * solvetia.dht.bootstrap names nodes to start from, host:port comma-separated; by default none, and
 * no DHT), then the chosen files download into the task's folder. Local service discovery is off. ED2K is not supported: such
 * tasks fail with ERROR_NOT_SUPPORTED.
 */
public class XLDownloadManager {
    public static final int ERROR_NOT_SUPPORTED = 491;
    public static final int ERROR_FILE = 492;
    public static final int ERROR_HTTP_DATA = 495;
    public static final int ERROR_TORRENT_NOT_EXIST = 9301;
    public static final int ERROR_TORRENT_INVALID = 9302;

    /** Reports of one transfer, on its own thread. */
    public interface TaskListener {
        void onProgress(long taskId, long downloadedBytes, long totalBytes, long speed);

        void onSuccess(long taskId, long totalBytes);

        /** errorCode: an HTTP status the server gave, or one of the ERROR_ codes. */
        void onFailure(long taskId, int errorCode, String message);
    }

    /** Reports of a BT transfer: those of TaskListener, and the torrent and its files. */
    public interface BtTaskListener extends TaskListener {
        /** The torrent is known: read from its file, or for a magnet link fetched from peers. */
        void onTorrentInfo(long taskId, TorrentInfo info);

        /** The bytes of each file of the torrent (by file index) that have arrived and been checked. */
        void onFilesProgress(long taskId, long[] fileBytes);
    }

    private static XLDownloadManager instance;

    private final Map<Long, Transfer> transfers = new ConcurrentHashMap<>();
    private final Map<Long, BtTransfer> btTransfers = new ConcurrentHashMap<>();
    private volatile long speedLimit = -1;

    public static synchronized XLDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new XLDownloadManager();
        }
        return instance;
    }

    /** thunder://base64("AA" + url + "ZZ") gives url; anything else gives null. */
    public String parserThunderUrl(String url) {
        if (url == null || !url.regionMatches(true, 0, "thunder://", 0, 10)) {
            return null;
        }
        try {
            String decoded = new String(Base64.decode(url.substring(10).trim(), Base64.DEFAULT),
                    StandardCharsets.UTF_8);
            if (decoded.startsWith("AA") && decoded.endsWith("ZZ") && decoded.length() >= 4) {
                return decoded.substring(2, decoded.length() - 2);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }

    /** Total speed limit in KB/s; -1 or 0 for none. */
    public void setSpeedLimit(long kbPerSecond) {
        speedLimit = kbPerSecond;
    }

    /** Starts (or starts again, from the bytes already in file) an HTTP(S) transfer. */
    public int startHttpTask(long taskId, String url, Map<String, String> headers, File file,
                             TaskListener listener) {
        stopTask(taskId);
        String scheme = url == null ? "" : url.toLowerCase();
        if (!scheme.startsWith("http://") && !scheme.startsWith("https://")) {
            listener.onFailure(taskId, ERROR_NOT_SUPPORTED, "not supported: " + url);
            return ERROR_NOT_SUPPORTED;
        }
        Transfer transfer = new Transfer(taskId, url, headers, file, listener);
        transfers.put(taskId, transfer);
        transfer.start();
        return 0;
    }

    /**
     * Starts (or starts again, from the pieces already in dir) a BT transfer of source, a magnet
     * link or the path of a .torrent file, into dir; fileIndexes are the files to download (null:
     * all).
     */
    public int startBtTask(long taskId, String source, File dir, long[] fileIndexes, BtTaskListener listener) {
        stopTask(taskId);
        BtTransfer transfer = new BtTransfer(taskId, listener, fileIndexes);
        btTransfers.put(taskId, transfer);
        try {
            transfer.start(source, dir);
        } catch (Exception e) {
            transfer.fail(ERROR_TORRENT_INVALID, String.valueOf(e));
            return ERROR_TORRENT_INVALID;
        }
        return 0;
    }

    /** Stops a transfer and keeps its bytes; nothing more is reported for it. */
    public int stopTask(long taskId) {
        BtTransfer bt = btTransfers.remove(taskId);
        if (bt != null) {
            bt.stop();
            return 0;
        }
        Transfer transfer = transfers.remove(taskId);
        if (transfer == null) {
            return -1;
        }
        transfer.stopped = true;
        transfer.interrupt();
        HttpURLConnection connection = transfer.connection;
        if (connection != null) {
            // Closes the connection once a read that waits on the network ends (disconnect waits
            // for it), on its own thread so that the caller isn't held.
            new Thread(connection::disconnect, "xl-disconnect-" + taskId).start();
        }
        try {
            transfer.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    public int releaseTask(long taskId, File file, boolean deleteFile) {
        stopTask(taskId);
        if (deleteFile && file != null && file.isFile()) {
            return file.delete() ? 0 : ERROR_FILE;
        }
        return 0;
    }

    public boolean isRunning(long taskId) {
        return transfers.containsKey(taskId) || btTransfers.containsKey(taskId);
    }

    /**
     * Bytes over the time they took, from the last report's count and time to these; the first
     * report (which counts what was already on disk) only sets the start.
     */
    private static class Speed {
        long lastBytes = -1;
        long lastTime;

        long next(long bytes) {
            long now = System.currentTimeMillis();
            long speed = lastBytes < 0 ? 0 : Math.max(0, bytes - lastBytes) * 1000 / Math.max(1, now - lastTime);
            lastBytes = bytes;
            lastTime = now;
            return speed;
        }
    }

    /** One BT task: its client on a runtime of its own, which stops with it. */
    private class BtTransfer {
        final long taskId;
        final BtTaskListener listener;
        final long[] fileIndexes;
        final Speed speed = new Speed();
        volatile boolean stopped;
        volatile Torrent torrent;
        volatile long[] lastBytes;
        BtRuntime runtime;
        BtClient client;

        BtTransfer(long taskId, BtTaskListener listener, long[] fileIndexes) {
            this.taskId = taskId;
            this.listener = listener;
            this.fileIndexes = fileIndexes;
        }

        /** Held against stop(): a stop that comes while the client is built waits for it, then stops it. */
        synchronized void start(String source, File dir) throws IOException {
            if (stopped) {
                return;
            }
            dir.mkdirs();
            Config config = new Config();
            config.setAcceptorPort(freePort());
            config.setPeerDiscoveryInterval(Duration.ofSeconds(1));
            config.setTrackerQueryInterval(Duration.ofSeconds(2));
            BtRuntimeBuilder runtimeBuilder = BtRuntime.builder(config).module(HttpTrackerClient.MODULE)
                    .disableLocalServiceDiscovery().disableAutomaticShutdown();
            List<InetPeerAddress> nodes = new ArrayList<>();
            for (String node : System.getProperty("solvetia.dht.bootstrap", "").split(",")) {
                int colon = node.lastIndexOf(':');
                if (colon > 0) {
                    nodes.add(new InetPeerAddress(node.substring(0, colon).trim(),
                            Integer.parseInt(node.substring(colon + 1).trim())));
                }
            }
            if (!nodes.isEmpty()) {
                // The DHT runs only from the nodes the setting names.
                DHTConfig dht = new DHTConfig();
                dht.setListeningPort(freePort());
                dht.setShouldUseRouterBootstrap(false);
                dht.setBootstrapNodes(nodes);
                runtimeBuilder.module(new DHTModule(dht));
            }
            runtime = runtimeBuilder.build();
            BtClientBuilder builder = Bt.client(runtime).storage(new FileSystemStorage(dir.toPath()));
            if (source.regionMatches(true, 0, "magnet:", 0, 7)) {
                builder.magnet(source);
            } else {
                builder.torrent(new File(source).toURI().toURL());
            }
            client = builder.afterTorrentFetched(this::fetched)
                    .fileSelector(file -> chosen(torrent.getFiles().indexOf(file))
                            ? FilePriority.NORMAL_PRIORITY : FilePriority.SKIP)
                    .stopWhenDownloaded()
                    .build();
            client.startAsync(this::report, 500).whenComplete((result, error) -> {
                if (error != null) {
                    fail(ERROR_HTTP_DATA, String.valueOf(error));
                } else if (!stopped && torrent != null) {
                    complete();
                }
            });
        }

        /** Every chosen file is whole: the client stops and the files are reported done. */
        private void complete() {
            if (btTransfers.remove(taskId, this)) {
                List<TorrentFile> files = torrent.getFiles();
                long[] bytes = lastBytes == null ? new long[files.size()] : lastBytes;
                long total = 0;
                for (int i = 0; i < bytes.length; i++) {
                    if (chosen(i)) {
                        bytes[i] = files.get(i).getSize();
                        total += bytes[i];
                    }
                }
                shutdown();
                listener.onFilesProgress(taskId, bytes);
                listener.onSuccess(taskId, total);
            }
        }

        boolean chosen(int index) {
            if (fileIndexes == null) {
                return true;
            }
            for (long chosen : fileIndexes) {
                if (chosen == index) {
                    return true;
                }
            }
            return false;
        }

        private void fetched(Torrent torrent) {
            this.torrent = torrent;
            if (stopped) {
                return;
            }
            TorrentInfo info = new TorrentInfo();
            StringBuilder hash = new StringBuilder();
            for (byte b : torrent.getTorrentId().getBytes()) {
                hash.append(String.format("%02x", b & 0xff));
            }
            info.mInfoHash = hash.toString();
            List<TorrentFile> files = torrent.getFiles();
            info.mIsMultiFiles = files.size() > 1;
            info.mMultiFileBaseFolder = info.mIsMultiFiles ? torrent.getName() : "";
            info.mFileCount = files.size();
            info.mSubFileInfo = new TorrentFileInfo[files.size()];
            for (int i = 0; i < files.size(); i++) {
                List<String> parts = files.get(i).getPathElements();
                StringBuilder subPath = new StringBuilder();
                for (int p = 0; p < parts.size() - 1; p++) {
                    subPath.append(parts.get(p)).append('/');
                }
                info.mSubFileInfo[i] = newFile(i, info.mIsMultiFiles ? parts.get(parts.size() - 1)
                        : torrent.getName(), subPath.toString(), files.get(i).getSize());
            }
            listener.onTorrentInfo(taskId, info);
        }

        /** Reports the checked bytes of each file, and of the chosen ones together with their speed. */
        private void report(TorrentSessionState state) {
            Torrent torrent = this.torrent;
            Optional<TorrentDescriptor> descriptor = torrent == null ? Optional.empty()
                    : runtime.service(TorrentRegistry.class).getDescriptor(torrent.getTorrentId());
            if (stopped || !descriptor.isPresent() || descriptor.get().getDataDescriptor() == null) {
                return;
            }
            Bitfield pieces = descriptor.get().getDataDescriptor().getBitfield();
            List<TorrentFile> files = torrent.getFiles();
            long chunk = torrent.getChunkSize();
            long[] bytes = new long[files.size()];
            long start = 0;
            long done = 0;
            long total = 0;
            for (int i = 0; i < bytes.length; i++) {
                long end = start + files.get(i).getSize();
                for (long piece = start / chunk; piece * chunk < end; piece++) {
                    if (pieces.isVerified((int) piece)) {
                        bytes[i] += Math.min(end, (piece + 1) * chunk) - Math.max(start, piece * chunk);
                    }
                }
                if (chosen(i)) {
                    done += bytes[i];
                    total += files.get(i).getSize();
                }
                start = end;
            }
            lastBytes = bytes;
            listener.onFilesProgress(taskId, bytes);
            listener.onProgress(taskId, done, total, speed.next(done));
            if (state.getPiecesRemaining() == 0) {
                // The library's own stop when downloaded waits for skipped pieces too.
                complete();
            }
        }

        void fail(int code, String message) {
            if (btTransfers.remove(taskId, this)) {
                shutdown();
                listener.onFailure(taskId, code, message);
            }
        }

        void stop() {
            synchronized (this) {
                stopped = true;
            }
            shutdown();
        }

        /** Stops the client and its runtime's threads, on a thread of its own. */
        private void shutdown() {
            Thread thread = new Thread(() -> {
                try {
                    if (client != null) {
                        client.stop();
                    }
                } finally {
                    if (runtime != null) {
                        runtime.shutdown();
                    }
                }
            }, "bt-stop-" + taskId);
            thread.start();
            if (stopped) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private class Transfer extends Thread {
        final long taskId;
        final String url;
        final Map<String, String> headers;
        final File file;
        final TaskListener listener;
        volatile boolean stopped;
        volatile HttpURLConnection connection;

        Transfer(long taskId, String url, Map<String, String> headers, File file, TaskListener listener) {
            super("xl-transfer-" + taskId);
            this.taskId = taskId;
            this.url = url;
            this.headers = headers;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                long offset = file.isFile() ? file.length() : 0;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                this.connection = connection;
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.addRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = connection.getResponseCode();
                if (code == 416 && offset > 0) {
                    // The file already holds every byte.
                    finish(offset);
                    return;
                }
                if (code != 200 && code != 206) {
                    fail(code, "HTTP " + code);
                    return;
                }
                if (code == 200) {
                    offset = 0;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : offset + length;
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(offset);
                    out.seek(offset);
                    byte[] buffer = new byte[16 * 1024];
                    long done = offset;
                    long windowStart = System.currentTimeMillis();
                    long windowBytes = 0;
                    long lastReport = 0;
                    int read;
                    while (!stopped && (read = in.read(buffer)) != -1 && !stopped) {
                        out.write(buffer, 0, read);
                        done += read;
                        windowBytes += read;
                        long now = System.currentTimeMillis();
                        long limit = speedLimit;
                        if (limit > 0 && windowBytes > limit * 1024 * Math.max(1, now - windowStart) / 1000) {
                            Thread.sleep(Math.max(1, windowBytes * 1000 / (limit * 1024) - (now - windowStart)));
                            now = System.currentTimeMillis();
                        }
                        if (now - lastReport >= 300) {
                            long elapsed = Math.max(1, now - windowStart);
                            listener.onProgress(taskId, done, total, windowBytes * 1000 / elapsed);
                            lastReport = now;
                            if (elapsed > 2000) {
                                windowStart = now;
                                windowBytes = 0;
                            }
                        }
                    }
                    if (!stopped) {
                        if (total >= 0 && done < total) {
                            fail(ERROR_HTTP_DATA, "connection closed at " + done + " of " + total);
                        } else {
                            finish(done);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // stopped
            } catch (IOException e) {
                if (!stopped) {
                    boolean fileError = !file.exists() || !file.canWrite();
                    fail(fileError ? ERROR_FILE : ERROR_HTTP_DATA, String.valueOf(e.getMessage()));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void finish(long total) {
            transfers.remove(taskId, this);
            listener.onSuccess(taskId, total);
        }

        private void fail(int code, String message) {
            transfers.remove(taskId, this);
            listener.onFailure(taskId, code, message);
        }
    }

    /**
     * Reads a .torrent file into info: its info hash (hex SHA-1 of the bencoded info dictionary),
     * its name and its files in order. Returns 0, or ERROR_TORRENT_NOT_EXIST or
     * ERROR_TORRENT_INVALID.
     */
    public int getTorrentInfo(String path, TorrentInfo info) {
        File file = new File(path);
        if (!file.isFile()) {
            return ERROR_TORRENT_NOT_EXIST;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            Bencode reader = new Bencode(bytes.toByteArray());
            Object root = reader.next();
            if (!(root instanceof Map) || !(((Map<?, ?>) root).get("info") instanceof Map)) {
                return ERROR_TORRENT_INVALID;
            }
            Map<?, ?> dict = (Map<?, ?>) ((Map<?, ?>) root).get("info");
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(reader.infoBytes());
            StringBuilder hash = new StringBuilder();
            for (byte b : digest) {
                hash.append(String.format("%02x", b & 0xff));
            }
            info.mInfoHash = hash.toString();
            String name = text(dict.get("name"));
            List<TorrentFileInfo> files = new ArrayList<>();
            Object list = dict.get("files");
            if (list instanceof List) {
                info.mIsMultiFiles = true;
                info.mMultiFileBaseFolder = name;
                for (Object entry : (List<?>) list) {
                    Map<?, ?> fileDict = (Map<?, ?>) entry;
                    List<?> parts = (List<?>) fileDict.get("path");
                    StringBuilder subPath = new StringBuilder();
                    for (int i = 0; i < parts.size() - 1; i++) {
                        subPath.append(text(parts.get(i))).append('/');
                    }
                    String fileName = parts.isEmpty() ? "" : text(parts.get(parts.size() - 1));
                    files.add(newFile(files.size(), fileName, subPath.toString(), fileDict.get("length")));
                }
            } else {
                info.mIsMultiFiles = false;
                info.mMultiFileBaseFolder = "";
                files.add(newFile(0, name, "", dict.get("length")));
            }
            // Its pieces hold one 20-byte SHA-1 hash a piece: fewer than its length needs is invalid.
            long total = 0;
            long pieceLength = (Long) dict.get("piece length");
            for (TorrentFileInfo fileInfo : files) {
                total += fileInfo.mFileSize;
            }
            if (((byte[]) dict.get("pieces")).length / 20 < (total + pieceLength - 1) / pieceLength) {
                return ERROR_TORRENT_INVALID;
            }
            info.mFileCount = files.size();
            info.mSubFileInfo = files.toArray(new TorrentFileInfo[0]);
            return 0;
        } catch (Exception e) {
            return ERROR_TORRENT_INVALID;
        }
    }

    private static TorrentFileInfo newFile(int index, String name, String subPath, Object length) {
        TorrentFileInfo fileInfo = new TorrentFileInfo();
        fileInfo.mFileIndex = index;
        fileInfo.mFileName = name;
        fileInfo.mSubPath = subPath;
        fileInfo.mFileSize = ((Number) length).longValue();
        return fileInfo;
    }

    private static String text(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : "";
    }

    /** Bencode reader: byte strings as byte[], integers as Long, lists, dictionaries. */
    private static class Bencode {
        final byte[] data;
        int pos;
        int infoStart = -1;
        int infoEnd = -1;

        Bencode(byte[] data) {
            this.data = data;
        }

        byte[] infoBytes() {
            byte[] info = new byte[infoEnd - infoStart];
            System.arraycopy(data, infoStart, info, 0, info.length);
            return info;
        }

        Object next() throws IOException {
            if (pos >= data.length) {
                throw new IOException("truncated");
            }
            byte c = data[pos];
            if (c == 'i') {
                int end = indexOf('e', ++pos);
                long value = Long.parseLong(new String(data, pos, end - pos, StandardCharsets.US_ASCII));
                pos = end + 1;
                return value;
            }
            if (c == 'l') {
                pos++;
                List<Object> list = new ArrayList<>();
                while (data[pos] != 'e') {
                    list.add(next());
                }
                pos++;
                return list;
            }
            if (c == 'd') {
                boolean top = pos == 0;
                pos++;
                Map<String, Object> dict = new LinkedHashMap<>();
                while (data[pos] != 'e') {
                    String key = new String((byte[]) next(), StandardCharsets.UTF_8);
                    int valueStart = pos;
                    dict.put(key, next());
                    if (top && key.equals("info")) {
                        infoStart = valueStart;
                        infoEnd = pos;
                    }
                }
                pos++;
                return dict;
            }
            int colon = indexOf(':', pos);
            int length = Integer.parseInt(new String(data, pos, colon - pos, StandardCharsets.US_ASCII));
            pos = colon + 1;
            if (length < 0 || pos + length > data.length) {
                throw new IOException("bad string");
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            return value;
        }

        int indexOf(char c, int from) throws IOException {
            for (int i = from; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            throw new IOException("truncated");
        }
    }
}

