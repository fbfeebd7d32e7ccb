package com.solvetia.mobile.transport;

import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloadlib.HttpTrackerClient;

import bt.Bt;
import bt.runtime.BtClient;
import bt.runtime.BtRuntime;
import bt.runtime.Config;
import bt.data.file.FileSystemStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BitTorrent peers on this machine for the download tests: an HTTP tracker that hands each
 * announcing client the others of its torrent (compact, 127.0.0.1), and seeding clients of the
 * library the engine uses, each on a runtime of its own that close() shuts down.
 */
public final class BtPeers implements AutoCloseable {
    private static final int PIECE = 16384;
    private final HttpServer tracker;
    private final Map<String, Set<Integer>> peers = new HashMap<>();
    private final List<BtRuntime> seeders = new ArrayList<>();
    private final List<BtClient> clients = new ArrayList<>();

    public BtPeers() throws IOException {
        tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/announce", exchange -> {
            String hash = null;
            int port = 0;
            boolean stopped = false;
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = (pair + "=").split("=", 2);
                if (kv[0].equals("info_hash")) {
                    hash = URLDecoder.decode(kv[1].replace("=", ""), "ISO-8859-1");
                } else if (kv[0].equals("event")) {
                    stopped = kv[1].startsWith("stopped");
                } else if (kv[0].equals("port")) {
                    port = Integer.parseInt(URLDecoder.decode(kv[1].replace("=", ""), "ISO-8859-1"));
                }
            }
            ByteArrayOutputStream compact = new ByteArrayOutputStream();
            synchronized (peers) {
                Set<Integer> ports = peers.computeIfAbsent(hash, h -> new HashSet<>());
                for (int other : ports) {
                    if (other != port) {
                        compact.write(new byte[]{127, 0, 0, 1, (byte) (other >> 8), (byte) other});
                    }
                }
                if (stopped) {
                    ports.remove(port);
                } else {
                    ports.add(port);
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("d8:intervali1e5:peers" + compact.size() + ":").getBytes(StandardCharsets.US_ASCII));
            compact.writeTo(body);
            body.write('e');
            exchange.sendResponseHeaders(200, body.size());
            try (OutputStream out = exchange.getResponseBody()) {
                body.writeTo(out);
            }
        });
        tracker.start();
    }

    public String announce() {
        return "http://127.0.0.1:" + tracker.getAddress().getPort() + "/announce";
    }

    /**
     * Writes the files into dir as a torrent of that name lays them out (one file: dir/name; more:
     * dir/name/each), and returns the bencoded torrent announcing to this tracker.
     */
    public byte[] torrent(File dir, String name, Map<String, byte[]> files) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        StringBuilder list = new StringBuilder("l");
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            all.write(file.getValue());
            list.append("d6:lengthi").append(file.getValue().length).append("e4:pathl")
                    .append(file.getKey().length()).append(':').append(file.getKey()).append("ee");
            File target = files.size() == 1 ? new File(dir, name) : new File(new File(dir, name), file.getKey());
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), file.getValue());
        }
        byte[] data = all.toByteArray();
        ByteArrayOutputStream pieces = new ByteArrayOutputStream();
        for (int start = 0; start < data.length; start += PIECE) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data, start, Math.min(PIECE, data.length - start));
            pieces.write(sha1.digest());
        }
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.write(("d" + (files.size() == 1 ? "6:lengthi" + data.length + "e" : "5:files" + list + "e")
                + "4:name" + name.length() + ":" + name + "12:piece lengthi" + PIECE + "e6:pieces"
                + pieces.size() + ":").getBytes(StandardCharsets.UTF_8));
        pieces.writeTo(info);
        info.write('e');
        ByteArrayOutputStream torrent = new ByteArrayOutputStream();
        torrent.write(("d8:announce" + announce().length() + ":" + announce() + "4:info").getBytes(StandardCharsets.UTF_8));
        info.writeTo(torrent);
        torrent.write('e');
        return torrent.toByteArray();
    }

    /** The torrent's info hash in hex. */
    public static String infoHash(byte[] torrent) throws Exception {
        int start = indexOf(torrent, "4:infod".getBytes(StandardCharsets.US_ASCII)) + 6;
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(
                java.util.Arrays.copyOfRange(torrent, start, torrent.length - 1));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; ; i++) {
            if (java.util.Arrays.equals(java.util.Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
    }

    /** Seeds the torrent file from dir (where torrent() laid out its files), through the tracker. */
    public void seed(File torrentFile, File dir) throws Exception {
        Config config = new Config();
        try (ServerSocket socket = new ServerSocket(0)) {
            config.setAcceptorPort(socket.getLocalPort());
        }
        config.setAcceptorAddress(java.net.InetAddress.getLoopbackAddress());
        config.setTrackerQueryInterval(java.time.Duration.ofSeconds(1));
        BtRuntime runtime = BtRuntime.builder(config).module(HttpTrackerClient.MODULE)
                .disableLocalServiceDiscovery().disableAutomaticShutdown().build();
        BtClient client = Bt.client(runtime).storage(new FileSystemStorage(dir.toPath()))
                .torrent(torrentFile.toURI().toURL()).build();
        synchronized (seeders) {
            seeders.add(runtime);
            clients.add(client);
        }
        client.startAsync();
    }

    @Override
    public void close() {
        for (BtClient client : clients) {
            client.stop();
        }
        for (BtRuntime runtime : seeders) {
            runtime.shutdown();
        }
        tracker.stop(0);
    }
}
