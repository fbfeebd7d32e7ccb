package com.wellenix.downloadlib;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Module;

import bt.bencoding.model.BEObject;
import bt.bencoding.serializers.BEParser;
import bt.bencoding.types.BEInteger;
import bt.bencoding.types.BEList;
import bt.bencoding.types.BEMap;
import bt.bencoding.types.BEString;
import bt.metainfo.TorrentId;
import bt.module.ServiceModule;
import bt.net.InetPeer;
import bt.net.Peer;
import bt.runtime.Config;
import bt.service.IdentityService;
import bt.torrent.TorrentRegistry;
import bt.torrent.TorrentSessionState;
import bt.tracker.Tracker;
import bt.tracker.TrackerFactory;
import bt.tracker.TrackerRequestBuilder;
import bt.tracker.TrackerResponse;
import bt.tracker.http.urlencoding.TrackerQueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for the HTTP tracker of the BitTorrent library's bt-http-tracker-client, whose Apache
 * HttpClient can't start on Android: the platform's own org.apache.http classes (which Robolectric
 * loads first too) hide HttpClient's. It announces over HttpURLConnection, with the query that
 * bt-http-tracker-client's TrackerQueryBuilder encodes, and reads the tracker's reply (interval,
 * failure reason, peers compact or as a list) with the library's bencoding parser.
 */
public class HttpTrackerClient implements TrackerFactory {
    /** Joins this tracker client to a runtime for http and https trackers. */
    public static final Module MODULE = (Binder binder) ->
            ServiceModule.extend(binder).addTrackerFactory(HttpTrackerClient.class, "http", "https");

    private final IdentityService identity;
    private final TorrentRegistry torrents;
    private final Config config;

    @Inject
    public HttpTrackerClient(IdentityService identity, TorrentRegistry torrents, Config config) {
        this.identity = identity;
        this.torrents = torrents;
        this.config = config;
    }

    @Override
    public Tracker getTracker(String url) {
        return new Tracker() {
            @Override
            public TrackerRequestBuilder request(TorrentId torrentId) {
                return new TrackerRequestBuilder(torrentId) {
                    @Override
                    public TrackerResponse start() {
                        return announce(url, this, "started");
                    }

                    @Override
                    public TrackerResponse stop() {
                        return announce(url, this, "stopped");
                    }

                    @Override
                    public TrackerResponse complete() {
                        return announce(url, this, "completed");
                    }

                    @Override
                    public TrackerResponse query() {
                        return announce(url, this, null);
                    }
                };
            }

            @Override
            public void close() {
            }
        };
    }

    private TrackerResponse announce(String url, TrackerRequestBuilder request, String event) {
        TrackerQueryBuilder query = new TrackerQueryBuilder();
        query.add("info_hash", request.getTorrentId().getBytes());
        query.add("peer_id", identity.getLocalPeerId().getBytes());
        query.add("port", config.getAcceptorPort());
        Optional<TorrentSessionState> state = torrents.getDescriptor(request.getTorrentId())
                .flatMap(descriptor -> descriptor.getSessionState());
        if (state.isPresent()) {
            query.add("uploaded", state.get().getUploaded());
            query.add("downloaded", state.get().getDownloaded());
            query.add("left", Math.max(0, state.get().getLeft()));
        }
        query.add("compact", 1);
        query.add("numwant", request.getNumWant() != null ? request.getNumWant()
                : config.getNumberOfPeersToRequestFromTracker());
        if (event != null) {
            query.add("event", event);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?")
                    + query.toQuery()).openConnection();
            int timeout = config.getTrackerTimeout() == null ? 15000 : (int) config.getTrackerTimeout().toMillis();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            } finally {
                connection.disconnect();
            }
            Map<String, BEObject<?>> reply;
            try (BEParser parser = new BEParser(body.toByteArray())) {
                reply = parser.readMap().getValue();
            }
            if (reply.get("failure reason") instanceof BEString) {
                return TrackerResponse.failure(((BEString) reply.get("failure reason")).getValueAsString());
            }
            TrackerResponse response = TrackerResponse.ok();
            if (reply.get("interval") instanceof BEInteger) {
                response.setInterval(((BEInteger) reply.get("interval")).getValue().intValue());
            }
            response.setPeers(peers(reply.get("peers")));
            return response;
        } catch (Exception e) {
            return TrackerResponse.exceptional(e);
        }
    }

    /** Compact peers (4 address bytes and 2 port bytes each) or a list of ip/port dictionaries. */
    private static List<Peer> peers(BEObject<?> value) throws Exception {
        List<Peer> peers = new ArrayList<>();
        if (value instanceof BEString) {
            byte[] bytes = ((BEString) value).getValue();
            for (int i = 0; i + 6 <= bytes.length; i += 6) {
                byte[] address = {bytes[i], bytes[i + 1], bytes[i + 2], bytes[i + 3]};
                peers.add(InetPeer.build(InetAddress.getByAddress(address),
                        (bytes[i + 4] & 0xff) << 8 | bytes[i + 5] & 0xff));
            }
        } else if (value instanceof BEList) {
            for (BEObject<?> entry : ((BEList) value).getValue()) {
                Map<String, BEObject<?>> peer = ((BEMap) entry).getValue();
                peers.add(InetPeer.build(InetAddress.getByName(new String(((BEString) peer.get("ip")).getValue(),
                        StandardCharsets.UTF_8)), ((BEInteger) peer.get("port")).getValue().intValue()));
            }
        }
        return peers;
    }
}
