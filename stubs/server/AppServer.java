/*
 * Stand-in for the app's servers, on this machine: the account service (a sign-in service, so a
 * plain stand-in: the accounts of accounts.tsv), the cloud drive (a small working drive: each user's
 * files are the files of a folder), the global config (global-config.json, its {base} made this
 * server's address) with the search engines' pictures (images/), the feedback form, the privacy
 * policy and the terms of service (feedback.html, privacy-policy.html, terms-of-service.html, under
 * /protocols/ for the two), the log server of the feedback upload and the analytics upload (what
 * they receive is kept in a folder) and
 * the pay API (nothing is paid). It answers only the paths and fields that the app's code calls and
 * reads. The JDK's HTTP server, with the app's Gson for JSON:
 *
 *     java -cp gson.jar stubs/server/AppServer.java [host:port] [data folder] [state folder]
 *
 * defaults 127.0.0.1:8080 (the address that solvetia.api.base defaults to), stubs/server (where
 * accounts.tsv, global-config.json and the pages are) and target/server, which holds drive/<address>/ (a user's
 * drive), drive-trash/<address>/ (its recycle bin), logs/ and analytics/. scripts/start.sh runs it
 * before the app; tests start it in their own process with start().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public final class AppServer {
    /** The drive's space for each user. */
    public static final long SPACE_LIMIT = 10L << 30;
    static final int TOKEN_SECONDS = 7200;

    final HttpServer http;
    final Path data;
    final Path state;
    final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, Task> tasks = new ConcurrentHashMap<>();
    final Map<String, String> logUploads = new ConcurrentHashMap<>();
    final AtomicLong counter = new AtomicLong();

    record Account(String id, String address, String password, String name) {
    }

    /** An offline task: the server downloads url into the user's drive. */
    static final class Task {
        String id, url, name, phase = "PHASE_TYPE_RUNNING", message = "", parent;
        Account user;
        Path file;
        volatile long size, done;
        long created, updated;
    }

    public static void main(String[] args) throws IOException {
        String[] address = (args.length > 0 ? args[0] : "127.0.0.1:8080").split(":");
        AppServer server = new AppServer(new InetSocketAddress(address[0], Integer.parseInt(address[1])),
                Paths.get(args.length > 1 ? args[1] : "stubs/server"), Paths.get(args.length > 2 ? args[2] : "target/server"));
        System.out.println("The app's servers answer at " + server.base() + "; the drive's folders are in "
                + server.state.resolve("drive").toAbsolutePath());
    }

    /** A server on a free port of 127.0.0.1, for a test. */
    public static AppServer start(Path data, Path state) throws IOException {
        return new AppServer(new InetSocketAddress("127.0.0.1", 0), data, state);
    }

    AppServer(InetSocketAddress address, Path data, Path state) throws IOException {
        this.data = data;
        this.state = state;
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run, "app-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The folder that holds the drive of the account with this address. */
    public Path driveOf(String address) {
        return state.resolve("drive").resolve(address);
    }

    // ---- requests -------------------------------------------------------------------------------

    static final class Reply extends RuntimeException {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Reply error(int status, String error, String description) {
        return new Reply(status, map("error", error, "error_description", description));
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        try {
            Object body = route(exchange);
            if (body instanceof byte[] bytes) {
                out = bytes;
            } else if (body == null) {
                exchange.close();
                return;
            } else {
                out = write(body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply reply) {
            status = reply.status;
            out = write(reply.body).getBytes(StandardCharsets.UTF_8);
            if (status == 404) {
                System.err.println("AppServer: no answer for " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = write(map("error", "internal", "error_description", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (status != 200 || !exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The reply's JSON object, or its bytes, or null when the exchange has been answered. */
    Object route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/config/global")) {
            return Files.readString(data.resolve("global-config.json")).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/images/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            return Files.readAllBytes(data.resolve("images").resolve(Paths.get(path).getFileName().toString()));
        }
        if (path.equals("/feedback") || path.equals("/protocols/privacy-policy.html")
                || path.equals("/protocols/terms-of-service.html")) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            return Files.readAllBytes(data.resolve(path.equals("/feedback") ? "feedback.html" : path.substring("/protocols/".length())));
        }
        if (path.startsWith("/v1/")) {
            return account(method, path, exchange.getRequestHeaders().getFirst("Authorization"), body(raw));
        }
        if (path.startsWith("/drive/v1/content/")) {
            content(exchange, path.substring("/drive/v1/content/".length()));
            return null;
        }
        if (path.startsWith("/drive/v1/")) {
            Account user = accessTokens.get(bearer(exchange.getRequestHeaders().getFirst("Authorization")));
            if (user == null) {
                throw error(401, "unauthenticated", "Sign in first");
            }
            return drive(user, method, path.substring("/drive/v1/".length()), query, body(raw), base);
        }
        if (path.startsWith("/xlppc.xlogan.api/v1/")) {
            return logs(path.substring("/xlppc.xlogan.api/v1/".length()), raw, base);
        }
        if (path.equals("/upload")) {
            return analytics(query, raw);
        }
        if (path.startsWith("/payorder/") || path.startsWith("/google/") || path.startsWith("/try/v1/")) {
            throw error(402, "not_paid", "Nothing is paid on this server");
        }
        throw error(404, "not_found", "Nothing answers " + path);
    }

    static Map<String, Object> body(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        Object value = text.isEmpty() ? null : parse(text);
        @SuppressWarnings("unchecked")
        Map<String, Object> map = value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
        return map;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
    }

    // ---- accounts (the account SDK's /v1 paths) -------------------------------------------------

    List<Account> accounts() throws IOException {
        List<Account> accounts = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("accounts.tsv"))) {
            String[] fields = line.split("\t");
            if (!line.startsWith("#") && fields.length >= 3) {
                accounts.add(new Account(String.valueOf(accounts.size() + 1), fields[0].trim(), fields[1], fields[2].trim()));
            }
        }
        return accounts;
    }

    Account accountOf(String address) throws IOException {
        for (Account account : accounts()) {
            if (account.address.equalsIgnoreCase(String.valueOf(address).trim())) {
                return account;
            }
        }
        return null;
    }

    Object account(String method, String path, String authorization, Map<String, Object> body) throws IOException {
        switch (path) {
            case "/v1/auth/verification": {
                Account account = accountOf((String) body.getOrDefault("email", body.get("phone_number")));
                return map("verification_id", UUID.randomUUID().toString(), "is_user", account != null, "expires_in", 300);
            }
            case "/v1/auth/signin": {
                Account account = accountOf((String) body.get("username"));
                if (account == null || !account.password.equals(body.get("password"))) {
                    throw error(400, "invalid_account_or_password", "Wrong email address or password");
                }
                return credentials(account);
            }
            case "/v1/auth/token": {
                Account account = refreshTokens.remove(String.valueOf(body.get("refresh_token")));
                if (account == null) {
                    throw error(400, "invalid_grant", "The sign-in has expired");
                }
                return credentials(account);
            }
            case "/v1/user/me": {
                Account account = accessTokens.get(bearer(authorization));
                if (account == null) {
                    throw error(401, "unauthenticated", "Sign in first");
                }
                return map("sub", account.id, "name", account.name, "email", account.address, "vips", List.of());
            }
            case "/v1/auth/revoke":
                accessTokens.remove(bearer(authorization));
                return map();
            default:
                throw error(404, "not_found", "Nothing answers " + path);
        }
    }

    Map<String, Object> credentials(Account account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        return map("access_token", access, "refresh_token", refresh, "token_type", "Bearer",
                "expires_in", TOKEN_SECONDS, "sub", account.id, "user_id", account.id);
    }

    // ---- the drive ------------------------------------------------------------------------------
    // A file's id is its path in the user's folder, base64url-encoded; the root folder's id is "".
    // A trashed file lies in drive-trash/<address>/<its id>/<its name>.

    public static String idOf(Path relative) {
        String text = relative.toString().replace('\\', '/');
        return text.isEmpty() ? "" : Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static Path pathOf(String id) {
        try {
            String text = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
            Path path = Paths.get(text).normalize();
            if (path.isAbsolute() || path.startsWith("..")) {
                throw error(404, "file_not_found", "No such file");
            }
            return path;
        } catch (IllegalArgumentException e) {
            throw error(404, "file_not_found", "No such file");
        }
    }

    Path root(Account user) throws IOException {
        return Files.createDirectories(driveOf(user.address));
    }

    Path trash(Account user) throws IOException {
        return Files.createDirectories(state.resolve("drive-trash").resolve(user.address));
    }

    /** The file's path in the user's folder, if the file is there. */
    Path live(Account user, String id) throws IOException {
        Path file = root(user).resolve(id.isEmpty() ? Paths.get("") : pathOf(id));
        return Files.exists(file) ? file : null;
    }

    /** The trashed file of this id, if there is one. */
    Path trashed(Account user, String id) throws IOException {
        Path entry = trash(user).resolve(id);
        if (id.isEmpty() || id.contains("/") || !Files.isDirectory(entry)) {
            return null;
        }
        try (Stream<Path> files = Files.list(entry)) {
            return files.findFirst().orElse(null);
        }
    }

    Object drive(Account user, String method, String path, Map<String, String> query, Map<String, Object> body, String base) throws IOException {
        if (path.equals("files") && method.equals("GET")) {
            return listFiles(user, query, base);
        }
        if (path.equals("files")) {
            return createTask(user, body, base);
        }
        if (path.startsWith("files:")) {
            batch(user, path.substring("files:".length()), ids(body.get("ids")));
            return map();
        }
        if (path.startsWith("files/")) {
            String id = path.substring("files/".length());
            Path file = live(user, id);
            if (file != null && !id.isEmpty()) {
                return fileJson(user, root(user).relativize(file), file, 0, base);
            }
            Path thrown = trashed(user, id);
            if (thrown == null) {
                throw error(404, "file_not_found", "No such file");
            }
            return fileJson(user, pathOf(id), thrown, Files.getLastModifiedTime(thrown.getParent()).toMillis(), base);
        }
        if (path.equals("about")) {
            return map("kind", "drive#about", "expires_at", "", "quota", map("kind", "drive#quota", "limit", SPACE_LIMIT,
                    "usage", sizeOf(root(user)), "usage_in_trash", sizeOf(trash(user)), "is_unlimited", false));
        }
        if (path.equals("tasks") && method.equals("GET")) {
            return listTasks(user, query, base);
        }
        if (path.equals("tasks")) {
            // The app's drive client sends its DELETE as a POST (only GET is sent as itself).
            for (String id : query.getOrDefault("task_ids", "").split(",")) {
                Task task = tasks.get(id);
                if (task != null && task.user.equals(user)) {
                    tasks.remove(id);
                    if (Boolean.parseBoolean(query.get("delete_files")) && task.file != null) {
                        delete(task.file);
                    }
                }
            }
            return map();
        }
        if (path.startsWith("tasks/")) {
            String[] parts = path.substring("tasks/".length()).split("/");
            Task task = tasks.get(parts[0]);
            if (task == null || !task.user.equals(user)) {
                throw error(404, "task_not_found", "No such task");
            }
            if (parts.length > 1 && parts[1].equals("retry")) {
                startDownload(task);
                return map("task", taskJson(task, base));
            }
            return taskJson(task, base);
        }
        throw error(404, "not_found", "Nothing answers /drive/v1/" + path);
    }

    static List<String> ids(Object value) {
        List<String> ids = new ArrayList<>();
        if (value instanceof List<?> list) {
            for (Object id : list) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    /** A folder's files by parent_id; with the filter trashed eq true, the recycle bin's. */
    Object listFiles(Account user, Map<String, String> query, String base) throws IOException {
        Object filters = parse(query.getOrDefault("filters", "{}"));
        Object trashed = filters instanceof Map<?, ?> f && f.get("trashed") instanceof Map<?, ?> t ? t.get("eq") : null;
        List<Object> files = new ArrayList<>();
        String parent = query.getOrDefault("parent_id", "");
        if (Boolean.TRUE.equals(trashed)) {
            if (parent.isEmpty()) {
                for (Path entry : children(trash(user))) {
                    Path thrown = trashed(user, entry.getFileName().toString());
                    if (thrown != null) {
                        files.add(fileJson(user, pathOf(entry.getFileName().toString()), thrown, Files.getLastModifiedTime(entry).toMillis(), base));
                    }
                }
            }
        } else {
            Path folder = live(user, parent);
            if (folder == null || !Files.isDirectory(folder)) {
                throw error(404, "file_not_found", "No such folder");
            }
            for (Path file : children(folder)) {
                files.add(fileJson(user, root(user).relativize(file), file, 0, base));
            }
        }
        return map("kind", "drive#fileList", "files", files, "next_page_token", "");
    }

    static List<Path> children(Path folder) throws IOException {
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(file -> !file.getFileName().toString().startsWith("."))
                    .sorted(Comparator.comparing(Path::getFileName)).toList();
        }
    }

    /** A file as the drive answers it; deleted is its delete time when it is in the recycle bin. */
    Map<String, Object> fileJson(Account user, Path relative, Path file, long deleted, String base) throws IOException {
        boolean folder = Files.isDirectory(file);
        String name = file.getFileName().toString();
        String id = idOf(relative);
        Path parent = relative.getParent();
        Map<String, Object> json = map("kind", folder ? "drive#folder" : "drive#file", "id", id,
                "parent_id", parent == null ? "" : idOf(parent), "name", name, "user_id", user.id,
                "size", folder ? 0 : Files.size(file), "created_time", time(Files.getLastModifiedTime(file).toMillis()),
                "modified_time", time(Files.getLastModifiedTime(file).toMillis()), "phase", phaseOf(file),
                "trashed", deleted > 0, "space", "");
        if (!folder) {
            int dot = name.lastIndexOf('.');
            json.put("file_extension", dot < 0 ? "" : name.substring(dot));
            json.put("mime_type", mimeType(name));
            String link = base + "/drive/v1/content/" + user.id + "/" + id;
            json.put("web_content_link", link);
            if (mimeType(name).startsWith("video/")) {
                // A video's one media, which the player opens: the file as it was stored.
                json.put("medias", List.of(map("media_id", id, "is_origin", true, "category", "category_origin",
                        "link", map("url", link))));
            }
        }
        if (deleted > 0) {
            json.put("delete_time", time(deleted));
        }
        return json;
    }

    /** A file that an offline task still writes is running; the others are complete. */
    String phaseOf(Path file) {
        for (Task task : tasks.values()) {
            if (file.equals(task.file)) {
                return task.phase;
            }
        }
        return "PHASE_TYPE_COMPLETE";
    }

    static String mimeType(String name) {
        String lower = name.toLowerCase();
        for (String[] type : new String[][]{{".mkv", "video/x-matroska"}, {".avi", "video/x-msvideo"}, {".flv", "video/x-flv"},
                {".torrent", "application/x-bittorrent"}, {".apk", "application/vnd.android.package-archive"}}) {
            if (lower.endsWith(type[0])) {
                return type[1];
            }
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    static String time(long millis) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).truncatedTo(ChronoUnit.MILLIS).toString();
    }

    static long sizeOf(Path folder) throws IOException {
        try (Stream<Path> files = Files.walk(folder)) {
            return files.filter(Files::isRegularFile).mapToLong(file -> {
                try {
                    return Files.size(file);
                } catch (IOException e) {
                    return 0;
                }
            }).sum();
        }
    }

    /** batchTrash, batchUntrash and batchDelete of the files of these ids. */
    synchronized void batch(Account user, String action, List<String> ids) throws IOException {
        for (String id : ids) {
            Path file = id.isEmpty() ? null : live(user, id);
            Path thrown = trashed(user, id);
            if (action.equals("batchTrash") && file != null) {
                Path entry = trash(user).resolve(id);
                delete(entry);
                Files.createDirectories(entry);
                Files.move(file, entry.resolve(file.getFileName()));
            } else if (action.equals("batchUntrash") && thrown != null) {
                Path target = root(user).resolve(pathOf(id));
                Files.createDirectories(target.getParent());
                Files.move(thrown, free(target));
                delete(thrown.getParent());
            } else if (action.equals("batchDelete")) {
                delete(file);
                delete(thrown == null ? null : thrown.getParent());
            } else if (!action.matches("batch(Trash|Untrash|Delete)")) {
                throw error(404, "not_found", "Nothing answers files:" + action);
            }
        }
    }

    static void delete(Path path) throws IOException {
        if (path != null && Files.exists(path)) {
            try (Stream<Path> files = Files.walk(path)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
    }

    /** The path itself, or "name (n).ext" beside it when it is taken. */
    static Path free(Path path) {
        String name = path.getFileName().toString();
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        for (int n = 1; Files.exists(path); n++) {
            path = path.resolveSibling(name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        }
        return path;
    }

    /** The bytes behind a file's web_content_link, a range of them when one is asked for. */
    void content(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/", 2);
        Account owner = null;
        for (Account account : accounts()) {
            if (account.id.equals(parts[0])) {
                owner = account;
            }
        }
        Path file = owner == null || parts.length < 2 ? null : live(owner, parts[1]);
        if (file == null || !Files.isRegularFile(file)) {
            throw error(404, "file_not_found", "No such file");
        }
        long size = Files.size(file);
        long from = 0;
        long to = size - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = bounds[0].isEmpty() ? Math.max(0, size - Long.parseLong(bounds[1])) : Long.parseLong(bounds[0]);
            to = bounds[0].isEmpty() || bounds[1].isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(bounds[1]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        exchange.getResponseHeaders().set("Content-Type", mimeType(file.getFileName().toString()));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = Math.max(0, to - from + 1);
        exchange.sendResponseHeaders(range == null ? 200 : 206, exchange.getRequestMethod().equals("HEAD") || length == 0 ? -1 : length);
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skipNBytes(from);
            byte[] buffer = new byte[65536];
            for (long left = length; left > 0 && !exchange.getRequestMethod().equals("HEAD"); ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    // ---- offline tasks --------------------------------------------------------------------------

    /** POST /drive/v1/files with a link: a task that downloads the link into the folder. */
    Object createTask(Account user, Map<String, Object> body, String base) throws IOException {
        Object url = body.get("url") instanceof Map<?, ?> link ? link.get("url") : null;
        if (!"UPLOAD_TYPE_URL".equals(body.get("upload_type")) || url == null) {
            throw error(400, "invalid_argument", "Only links are taken");
        }
        String parent = body.get("parent_id") instanceof String id ? id : "";
        Path folder = live(user, parent);
        if (folder == null || !Files.isDirectory(folder)) {
            throw error(404, "file_not_found", "No such folder");
        }
        Task task = new Task();
        task.id = "task-" + counter.incrementAndGet();
        task.user = user;
        task.url = url.toString();
        task.parent = parent;
        String name = body.get("name") instanceof String given && !given.isBlank() ? given
                : URLDecoder.decode(task.url.replaceAll("[?#].*", "").replaceAll(".*/", ""), StandardCharsets.UTF_8);
        name = name.replace('/', '_').replaceAll("^\\.+", "");
        task.name = name.isBlank() || name.contains(":") ? "download" : name;
        task.created = System.currentTimeMillis();
        tasks.put(task.id, task);
        startDownload(task);
        return map("upload_type", "UPLOAD_TYPE_URL", "task", taskJson(task, base));
    }

    void startDownload(Task task) {
        synchronized (task) {
            if (task.phase.equals("PHASE_TYPE_RUNNING") && task.file != null) {
                return;
            }
            task.phase = "PHASE_TYPE_RUNNING";
            task.message = "";
            task.done = 0;
            task.updated = System.currentTimeMillis();
            try {
                Path folder = live(task.user, task.parent);
                if (folder == null) {
                    throw new IOException("the folder is gone");
                }
                if (task.file == null || !Files.exists(task.file)) {
                    task.file = Files.createFile(free(folder.resolve(task.name)));
                }
            } catch (IOException e) {
                finish(task, e);
                return;
            }
        }
        Thread thread = new Thread(() -> download(task), "app-server-" + task.id);
        thread.setDaemon(true);
        thread.start();
    }

    void download(Task task) {
        try {
            URLConnection connection = new URL(task.url).openConnection();
            if (!(connection instanceof HttpURLConnection http)) {
                throw new IOException("only http and https links are downloaded");
            }
            http.setConnectTimeout(15000);
            http.setReadTimeout(30000);
            http.setInstanceFollowRedirects(true);
            if (http.getResponseCode() / 100 != 2) {
                throw new IOException("the link answers " + http.getResponseCode());
            }
            task.size = Math.max(0, http.getContentLengthLong());
            try (InputStream in = http.getInputStream(); OutputStream out = Files.newOutputStream(task.file)) {
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) > 0 && tasks.containsKey(task.id); ) {
                    out.write(buffer, 0, n);
                    task.done += n;
                }
            }
            task.size = task.done;
            finish(task, null);
        } catch (IOException | RuntimeException e) {
            finish(task, e);
        }
    }

    static void finish(Task task, Exception failure) {
        task.phase = failure == null ? "PHASE_TYPE_COMPLETE" : "PHASE_TYPE_ERROR";
        task.message = failure == null ? "" : String.valueOf(failure.getMessage());
        task.updated = System.currentTimeMillis();
    }

    Object listTasks(Account user, Map<String, String> query, String base) throws IOException {
        Object filters = parse(query.getOrDefault("filters", "{}"));
        Object in = filters instanceof Map<?, ?> f && f.get("id") instanceof Map<?, ?> id ? id.get("in") : null;
        Object after = filters instanceof Map<?, ?> f && f.get("updated_time") instanceof Map<?, ?> t ? t.get("gt") : null;
        List<Task> mine = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.user.equals(user) && (in == null || List.of(in.toString().split(",")).contains(task.id))
                    && (after == null || time(task.updated).compareTo(after.toString()) > 0)) {
                mine.add(task);
            }
        }
        mine.sort(Comparator.comparingLong((Task task) -> task.created).reversed());
        List<Object> list = new ArrayList<>();
        boolean running = false;
        for (Task task : mine) {
            list.add(taskJson(task, base));
            running |= task.phase.equals("PHASE_TYPE_RUNNING");
        }
        return map("tasks", list, "next_page_token", "", "expires_in", running ? 3 : 0);
    }

    Map<String, Object> taskJson(Task task, String base) throws IOException {
        Map<String, Object> json = map("kind", "drive#task", "id", task.id, "type", "offline", "name", task.name,
                "user_id", task.user.id, "phase", task.phase, "message", task.message,
                "progress", task.phase.equals("PHASE_TYPE_COMPLETE") ? 100 : task.size > 0 ? (int) (task.done * 100 / task.size) : 0,
                "created_time", time(task.created), "updated_time", time(task.updated), "file_size", task.size > 0 ? task.size : task.done,
                "params", map("url", task.url));
        if (task.file != null && Files.exists(task.file)) {
            Path relative = root(task.user).relativize(task.file);
            json.put("file_id", idOf(relative));
            json.put("file_name", task.file.getFileName().toString());
            json.put("reference_resource", fileJson(task.user, relative, task.file, 0, base));
        }
        return json;
    }

    // ---- the feedback log server and the analytics upload -------------------------------------

    Object logs(String path, byte[] raw, String base) throws IOException {
        Path folder = Files.createDirectories(state.resolve("logs"));
        if (path.equals("report")) {
            Map<String, Object> report = body(raw);
            String id = "log-" + System.currentTimeMillis() + "-" + counter.incrementAndGet();
            Files.write(folder.resolve(id + ".json"), raw);
            logUploads.put(id, String.valueOf(report.getOrDefault("file_name", "log.zip")).replaceAll("[/\\\\]", "_"));
            return map("code", 0, "data", map("upload_url", base + "/xlppc.xlogan.api/v1/upload/" + id, "task_id", id));
        }
        if (path.startsWith("upload/") && logUploads.containsKey(path.substring(7))) {
            String id = path.substring(7);
            Files.write(folder.resolve(id + "-" + logUploads.get(id)), raw);
            return map("code", 0);
        }
        if (path.equals("commit")) {
            Object id = body(raw).get("task_id");
            boolean uploaded = id != null && logUploads.containsKey(id.toString())
                    && Files.exists(folder.resolve(id + "-" + logUploads.get(id.toString())));
            return uploaded ? map("code", 0) : map("code", 1, "result", "nothing was uploaded for this task");
        }
        throw error(404, "not_found", "Nothing answers " + path);
    }

    Object analytics(Map<String, String> query, byte[] raw) throws IOException {
        Path folder = Files.createDirectories(state.resolve("analytics"));
        String app = query.getOrDefault("appId", "").replaceAll("[^A-Za-z0-9_-]", "_");
        Files.write(folder.resolve(System.currentTimeMillis() + "-" + counter.incrementAndGet() + "-" + app + ".bin"), raw);
        return map("result", 1);
    }

    // ---- JSON -----------------------------------------------------------------------------------

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    static String write(Object value) {
        return GSON.toJson(value);
    }

    /** Objects become maps, arrays lists, numbers Long or Double. */
    static Object parse(String text) {
        try {
            return GSON.fromJson(text, Object.class);
        } catch (JsonParseException e) {
            throw error(400, "invalid_argument", "The body is not JSON");
        }
    }
}
