// Stand-in for the app's backend (not available): a small working server on the JDK's HTTP
// server. It serves the /app-api endpoints from data it keeps in memory (see Api), the images,
// fonts and files that data names, and the models the app downloads (/model/<file>). It answers
// HTTP on port 80 and HTTPS on port 443 (key in stubs/server/backend.p12; clients trust it through
// stubs/server/truststore.p12). Start it alone with main(); tests call ensureStarted().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

/**
 * Serves all traffic from one shared Api, created once by ensureStarted() before binding the plain
 * and TLS listeners on the address HOST resolves to; on a BindException a daemon thread retries
 * bind() every 500 ms until both ports open. Each request becomes a Req, which merges query, form,
 * top-level JSON primitives and multipart text fields into params, keeping the first value seen
 * for a key. Paths under /app-api/ go to Api.call and come back in a code/msg/data envelope unless
 * the result is Api.Raw; an ApiError keeps its HTTP status and code, and any other exception gives
 * 500. Other paths come from Api.file or get 404.
 */
public final class BackendServer {
    /** Host of every URL the data names; the JVM's hosts file maps it to this machine, where it listens. */
    public static final String HOST = "http://app-api.service.example";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static volatile HttpServer server;
    private static Api api;

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend listening on ports 80 and 443");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void ensureStarted() throws IOException {
        if (api != null) return;
        api = new Api();
        try {
            bind();
        } catch (BindException e) {
            // Another JVM's backend (same seed data) holds the port: use it, and take over once it stops.
            Thread t = new Thread(() -> {
                while (server == null) {
                    try {
                        Thread.sleep(500);
                        bind();
                    } catch (Exception ignored) {
                    }
                }
            }, "backend-bind");
            t.setDaemon(true);
            t.start();
        }
    }

    private static void bind() throws IOException {
        InetAddress address = InetAddress.getByName(java.net.URI.create(HOST).getHost());
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(address, 80), 50);
        } catch (IOException e) {
            tls.stop(0);
            throw e;
        }
        for (HttpServer each : new HttpServer[]{s, tls}) {
            each.createContext("/", BackendServer::handle);
            each.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            each.start();
        }
        server = s;
    }

    /**
     * The server's key and its self-signed certificate, made with the JDK's keytool (see README).
     * TLS runs on Conscrypt (on the tests' class path through Robolectric), whatever the JVM's
     * provider order: Robolectric puts Conscrypt first, and the JDK's own TLS then fails to start.
     */
    private static SSLContext sslContext() throws IOException {
        try {
            char[] password = "backend".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = Files.newInputStream(Paths.get("stubs/server/backend.p12"))) {
                keys.load(in, password);
            }
            Provider tls = Conscrypt.newProvider();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX", tls);
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", tls);
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/app-api/")) {
                Object out;
                try {
                    out = api.call(path.substring("/app-api/".length()), req);
                } catch (Api.ApiError e) {
                    send(ex, e.http, "application/json;charset=utf-8", envelope(e.code, e.getMessage(), null));
                    return;
                }
                byte[] body = out instanceof Api.Raw
                        ? GSON.toJson(((Api.Raw) out).json).getBytes(StandardCharsets.UTF_8)
                        : envelope(0, "", out);
                send(ex, 200, "application/json;charset=utf-8", body);
            } else {
                Api.FileData f = api.file(path);
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.data);
                }
            }
        } catch (Exception e) {
            send(ex, 500, "application/json;charset=utf-8", envelope(500, String.valueOf(e), null));
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One multipart part. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    /** A parsed request: query, form, JSON and multipart fields together in params. */
    static final class Req {
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final String authorization;
        final String tenantId;
        final String encrypt;
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            tenantId = ex.getRequestHeaders().getFirst("tenant-id");
            encrypt = ex.getRequestHeaders().getFirst("X-Api-Encrypt");
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length == 0 || type == null) return;
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                        if (en.getValue().isJsonPrimitive()) params.putIfAbsent(en.getKey(), en.getValue().getAsString());
                    }
                }
            }
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                params.putIfAbsent(k, v);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headerEnd);
                if (headerEnd < 0 || next < 0) break;
                Part p = new Part();
                for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = attr(line, "name");
                        p.filename = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                int dataEnd = next - 2; // CRLF before the delimiter
                p.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                if (p.name != null) {
                    parts.put(p.name, p);
                    if (p.filename == null) params.putIfAbsent(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String header, String key) {
            int i = header.indexOf(" " + key + "=\"");
            if (i < 0) i = header.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 3;
            return header.substring(s, header.indexOf('"', s));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        long l(String key, long def) {
            String v = p(key);
            try {
                return v == null ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Api.ApiError(400, "Bad parameter: " + key);
            }
        }

        int i(String key, int def) {
            return (int) l(key, def);
        }
    }

    /** A placeholder PNG: a disc in the key's colour, on a pale ground or transparent for stickers. */
    static byte[] png(String key, boolean transparent) {
        int size = 240;
        int rgb = 0x404040 | (key.hashCode() & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                boolean in = key.startsWith("background") || dx * dx + dy * dy < (size * size) / 6;
                int c = in ? rgb : 0xF2F2F2;
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
                raw.write(in || !transparent ? 0xFF : 0);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 6).put(new byte[3]).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
