// Stand-in for the provider's server (API, uploads, streams, and the OLT/MikroTik devices it commands),
// for tests and the start example; not the real server.
// It keeps stubs/data.json in memory, checks credentials and tokens, filters, stores uploads and marks ONUs.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProviderServer {
    private static final String DATA_FILE = "stubs/data.json";
    private static final String JSON = "application/json; charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Object lock = new Object();
    private final HttpServer http;
    private final ExecutorService executor;
    private JsonObject data;
    // token -> account id
    private final Map<String, Integer> tokens = new HashMap<>();
    // relative path ("uploads/...") -> stored bytes
    private final Map<String, byte[]> uploads = new HashMap<>();
    // fsp -> last ont_id given on it
    private final Map<String, Integer> ontCounters = new HashMap<>();
    private int uploadCounter;

    private ProviderServer() throws IOException {
        data = load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // Loads stubs/data.json, binds 127.0.0.1 on a free port and starts.
    public static ProviderServer start() throws IOException {
        ProviderServer s = new ProviderServer();
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // The live in-memory data.
    public JsonObject data() {
        synchronized (lock) {
            return data;
        }
    }

    // Reloads the data file and forgets tokens, uploads and ont_id counters.
    public void reset() {
        try {
            JsonObject fresh = load();
            synchronized (lock) {
                data = fresh;
                tokens.clear();
                uploads.clear();
                ontCounters.clear();
                uploadCounter = 0;
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot reload " + DATA_FILE, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private JsonObject load() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        return gson.fromJson(text, JsonObject.class);
    }

    // ---- request dispatch ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (lock) {
                r = route(ex, body);
            }
        } catch (Exception e) {
            r = error(500, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (post && path.equals("/api/login.php")) return login(body);
        if (get && path.equals("/api/channels.php")) return channels(q);
        if (get && path.equals("/api/profiles.php")) return profiles(q);
        if (post && path.equals("/api/upload_avatar.php")) return uploadAvatar(contentType, body);
        if (post && path.equals("/api/upload_installation_photo.php")) return uploadPhoto(contentType, body);
        if (get && path.equals("/api/installations.php")) return installations(q);
        if (post && path.equals("/api/complete_installation.php")) return complete(body);
        if (get && path.equals("/api/check_update.php")) return checkUpdate(q);
        if (get && path.equals("/api/autofind_onu.php")) return autofind();
        if (post && path.equals("/api/autorizar_onu.php")) return authorize(body);
        if (get && path.startsWith("/uploads/")) return uploaded(path.substring(1));
        if (get && path.startsWith("/live/")) return liveStream();
        if (get && path.startsWith("/lists/") && path.endsWith(".m3u")) return m3u(path);
        if (get && path.equals("/" + str(data.getAsJsonObject("update"), "apk"))) return apk();
        return error(404, "No encontrado");
    }

    // ---- endpoints ----

    private Reply login(byte[] body) {
        JsonObject req = parseObject(body);
        String user = str(req, "user"), pass = str(req, "pass");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (user != null && pass != null && user.equals(str(a, "user")) && pass.equals(str(a, "pass"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, a.get("id").getAsInt());
                JsonObject out = new JsonObject();
                out.addProperty("token", token);
                out.addProperty("profile_id", a.get("profile_id").getAsInt());
                out.addProperty("role", str(a, "role"));
                return json(200, out);
            }
        }
        return error(200, "Usuario o contraseña incorrectos");
    }

    private Reply channels(Map<String, String> q) {
        JsonObject account = accountOf(q.get("token"));
        if (account == null) return error(200, "Token inválido");
        JsonObject profile = findById("profiles", toInt(q.get("profile_id")));
        if (profile == null || !(isAdmin(account) || ownedBy(profile, account))) return error(200, "Perfil no válido");
        JsonArray out = new JsonArray();
        for (JsonElement id : profile.getAsJsonArray("channels")) {
            JsonObject ch = findById("channels", id.getAsInt());
            if (ch == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("name", str(ch, "name"));
            if (str(ch, "url") != null) item.addProperty("url", absolute(str(ch, "url")));
            out.add(item);
        }
        return json(200, out);
    }

    private Reply profiles(Map<String, String> q) {
        JsonObject account = accountOf(q.get("token"));
        if (account == null) return error(401, "Token inválido");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("profiles")) {
            JsonObject p = e.getAsJsonObject();
            if (!isAdmin(account) && !ownedBy(p, account)) continue;
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.addProperty("name", str(p, "name"));
            String avatar = str(p, "avatar");
            item.addProperty("avatar", avatar == null || avatar.isEmpty() ? "" : absolute(avatar));
            out.add(item);
        }
        return json(200, out);
    }

    private Reply uploadAvatar(String contentType, byte[] body) {
        Map<String, Part> parts = multipart(contentType, body);
        JsonObject profile = findById("profiles", toInt(text(parts.get("profile_id"))));
        if (profile == null) return error(404, "Perfil no encontrado");
        Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) return error(400, "Archivo vacío");
        String name = store("avatar_" + profile.get("id").getAsString(), file);
        profile.addProperty("avatar", name);
        return success(absolute(name));
    }

    private Reply uploadPhoto(String contentType, byte[] body) {
        Map<String, Part> parts = multipart(contentType, body);
        JsonObject inst = findById("installations", toInt(text(parts.get("installation_id"))));
        if (inst == null) return error(404, "Instalación no encontrada");
        Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) return error(400, "Archivo vacío");
        String type = text(parts.get("type"));
        type = type == null ? "" : type.trim();
        String name = store("inst_" + inst.get("id").getAsString() + "_" + type.replaceAll("[^A-Za-z0-9_-]", ""), file);
        if (!inst.has("photos") || !inst.get("photos").isJsonArray()) inst.add("photos", new JsonArray());
        JsonObject photo = new JsonObject();
        photo.addProperty("type", type);
        photo.addProperty("url", absolute(name));
        inst.getAsJsonArray("photos").add(photo);
        return success(absolute(name));
    }

    private Reply uploaded(String name) {
        byte[] bytes = uploads.get(name);
        if (bytes == null) return error(404, "No encontrado");
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : "image/png";
        return new Reply(200, type, bytes);
    }

    private Reply installations(Map<String, String> q) {
        if (q.containsKey("id")) {
            JsonObject inst = findById("installations", toInt(q.get("id")));
            return inst == null ? error(404, "Instalación no encontrada") : json(200, inst);
        }
        String role = q.get("role");
        Integer userId = toInt(q.get("user_id"));
        boolean all = "secretaria".equals(role) || "admin".equals(role);
        if (!all && !"tecnico".equals(role)) return error(403, "Rol no permitido");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("installations")) {
            JsonObject inst = e.getAsJsonObject();
            if (!"pendiente".equals(str(inst, "status"))) continue;
            if (all || (userId != null && userId.equals(toInt(str(inst, "technician_id"))))) out.add(inst);
        }
        return json(200, out);
    }

    private Reply complete(byte[] body) {
        JsonObject sheet = parseObject(body);
        JsonObject inst = findById("installations", toInt(str(sheet, "installationId")));
        if (inst == null || !"pendiente".equals(str(inst, "status"))) return error(409, "La instalación no está pendiente");
        inst.add("sheet", sheet);
        inst.addProperty("status", "completada");
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("mensaje", "Instalación completada");
        return json(200, out);
    }

    private Reply checkUpdate(Map<String, String> q) {
        JsonObject u = data.getAsJsonObject("update");
        Integer asked = toInt(q.get("version"));
        int version = u.get("version").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("update", version > (asked == null ? 0 : asked));
        out.addProperty("version", version);
        out.addProperty("version_app", u.get("version_app").getAsInt());
        out.addProperty("url_apk", absolute(str(u, "apk")));
        return json(200, out);
    }

    private Reply apk() {
        // A zip header and filler: enough for a download to have something to save.
        byte[] bytes = new byte[2048];
        bytes[0] = 'P';
        bytes[1] = 'K';
        bytes[2] = 3;
        bytes[3] = 4;
        return new Reply(200, "application/vnd.android.package-archive", bytes);
    }

    private Reply liveStream() {
        // 20 MPEG-TS sized packets (sync byte 0x47, null PID), 3760 bytes; not a decodable stream.
        byte[] bytes = new byte[188 * 20];
        for (int i = 0; i < 20; i++) {
            int o = i * 188;
            bytes[o] = 0x47;
            bytes[o + 1] = 0x1F;
            bytes[o + 2] = (byte) 0xFF;
            bytes[o + 3] = (byte) (0x10 | (i & 0x0F));
            for (int j = 4; j < 188; j++) bytes[o + j] = (byte) 0xFF;
        }
        return new Reply(200, "video/mp2t", bytes);
    }

    private Reply m3u(String path) {
        String id = path.substring("/lists/".length(), path.length() - ".m3u".length());
        JsonObject ch = findById("channels", toInt(id));
        if (ch == null) return error(404, "No encontrado");
        String text = "#EXTM3U\n#EXTINF:-1," + str(ch, "name") + "\n" + baseUrl() + "live/" + id + ".ts\n";
        return new Reply(200, "audio/x-mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    private Reply autofind() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("onus")) {
            JsonObject onu = e.getAsJsonObject();
            if (onu.has("authorized") && onu.get("authorized").getAsBoolean()) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"fsp", "slot", "puerto", "sn", "sn_display"}) item.addProperty(k, str(onu, k));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("onus", list);
        return json(200, out);
    }

    private Reply authorize(byte[] body) {
        JsonObject req = parseObject(body);
        String sn = str(req, "sn");
        JsonObject onu = null;
        for (JsonElement e : data.getAsJsonArray("onus")) {
            JsonObject o = e.getAsJsonObject();
            if (sn != null && (sn.equalsIgnoreCase(str(o, "sn_display")) || sn.equalsIgnoreCase(str(o, "sn")))) onu = o;
        }
        if (onu == null) return refuse("ONU no encontrada");
        if (onu.has("authorized") && onu.get("authorized").getAsBoolean()) return refuse("La ONU ya está autorizada");
        String fsp = str(onu, "fsp");
        if (!fsp.equals(trim(str(req, "frame"))) || !str(onu, "slot").equals(trim(str(req, "slot")))
                || !str(onu, "puerto").equals(trim(str(req, "puerto")))) {
            return refuse("La ubicación no coincide con la ONU");
        }
        String pppoe = str(req, "pppoe_user");
        if (pppoe == null || pppoe.trim().isEmpty()) return refuse("Falta el usuario PPPoE");
        String ontId = String.valueOf(ontCounters.merge(fsp, 1, Integer::sum));
        onu.addProperty("authorized", true);
        onu.addProperty("ont_id", ontId);
        onu.add("installation_id", req.get("installation_id"));
        onu.addProperty("pppoe_user", pppoe);
        JsonObject out = new JsonObject();
        out.addProperty("exito", true);
        out.addProperty("mensaje", "ONU autorizada");
        out.addProperty("ont_id", ontId);
        return json(200, out);
    }

    // ---- multipart ----

    private static final class Part {
        String filename;
        byte[] bytes;
    }

    // Splits a multipart/form-data body on "--boundary"; each part is headers, a blank line, then raw bytes.
    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int end = next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2; // CRLF before delimiter
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split >= 0 && split <= end) {
                String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
                String name = null, filename = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        name = param(line, "name");
                        filename = param(line, "filename");
                    }
                }
                if (name != null) {
                    Part p = new Part();
                    p.filename = filename;
                    p.bytes = java.util.Arrays.copyOfRange(body, split + 4, Math.max(split + 4, end));
                    parts.put(name, p);
                }
            }
            pos = next;
        }
        return parts;
    }

    // Value of `key=value` or `key="value"` in a header line (whole-word match on key).
    private static String param(String header, String key) {
        if (header == null) return null;
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq < 0 || !t.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = t.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String text(Part p) {
        return p == null ? null : new String(p.bytes, StandardCharsets.UTF_8).trim();
    }

    // Stores an uploaded file as "uploads/<prefix>_<n>.<ext>" and returns that relative path.
    private String store(String prefix, Part file) {
        String ext = "png";
        if (file.filename != null && file.filename.lastIndexOf('.') >= 0) {
            String e = file.filename.substring(file.filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (e.matches("[a-z0-9]{1,8}")) ext = e;
        }
        String name = "uploads/" + prefix + "_" + (++uploadCounter) + "." + ext;
        uploads.put(name, file.bytes);
        return name;
    }

    // ---- helpers ----

    private JsonObject accountOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : findById("accounts", id);
    }

    private static boolean isAdmin(JsonObject account) {
        return "admin".equals(str(account, "role"));
    }

    private static boolean ownedBy(JsonObject profile, JsonObject account) {
        return account.get("id").getAsInt() == profile.get("account_id").getAsInt();
    }

    private JsonObject findById(String list, Integer id) {
        if (id == null) return null;
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(toInt(str(o, "id")))) return o;
        }
        return null;
    }

    private JsonObject parseObject(byte[] body) {
        try {
            JsonObject o = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // A primitive member as a string (numbers too), or null.
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private String absolute(String relative) {
        if (relative.startsWith("http://") || relative.startsWith("https://")) return relative;
        return baseUrl() + (relative.startsWith("/") ? relative.substring(1) : relative);
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(status, o);
    }

    private Reply refuse(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("exito", false);
        o.addProperty("error", message);
        return json(200, o);
    }

    private Reply success(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("url", url);
        return json(200, o);
    }
}
