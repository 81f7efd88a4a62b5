// Stand-in for the app's REST backend: a local HTTP server (JDK HttpServer + gson) that answers the
// paths the app's Retrofit services call under AppConfig.getBaseUrl(), keeping its data in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the backend on 127.0.0.1. The app reaches it under {@code http://127.0.0.1:<port>/api}
 * (see {@link #baseUrl()}), the form of the app's own endpoint setting.
 *
 * <p>Requests are read the way the app's interceptors write them: a JSON object, gzipped when the
 * client's zipper ran (recognised by the gzip magic), and AES/CBC-encrypted (cipher text followed by
 * the 16-byte IV) when the client's encryptor ran, the AES key travelling RSA-OAEP-wrapped and Base64
 * encoded in a header. Only a client holding {@link #publicKeyBase64()} as its encryption key can
 * wrap a key this server unwraps. Replies are plain JSON, which the client's decryption and unzip
 * steps pass through unchanged.
 */
public final class BackendServer {

    private static final String API_PREFIX = "api/";

    private static KeyPair keyPair;
    private static HttpServer server;
    private static ExecutorService executor;
    private static Backend backend;

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/api");
    }

    /** Starts a fresh server (empty data) on 127.0.0.1; port 0 picks a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        backend = new Backend();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", BackendServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            backend = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The value the app's endpoint setting takes to use this server. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    /** The code last sent by SMS (or voice call) to a number through verify_phone, or null. */
    public static synchronized String sentCode(String phone) {
        return backend == null ? null : backend.sentCode(phone);
    }

    /** Adds a running experiment: variants are objects holding at least "variant_id". */
    public static synchronized void defineExperiment(String id, int version, String tag, int level, List<JsonObject> variants) {
        backend.defineExperiment(id, version, tag, level, variants);
    }

    /** Adds a caller-ID theme, in the shape of themes/list's items. */
    public static synchronized void addTheme(JsonObject theme) {
        backend.addTheme(theme);
    }

    /** The X.509 RSA public key, Base64, that a client uses to encrypt its requests to this server. */
    public static String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys().getPublic().getEncoded());
    }

    private static synchronized KeyPair keys() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith(API_PREFIX)) {
                path = path.substring(API_PREFIX.length());
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api";
            if (path.startsWith(GreetingCards.PATH)) {
                Object[] file = GreetingCards.file(path.substring(GreetingCards.PATH.length()), base);
                send(exchange, file == null ? 404 : 200, file == null ? "text/plain" : (String) file[1], file == null ? new byte[0] : (byte[]) file[0]);
                return;
            }
            Backend current;
            synchronized (BackendServer.class) {
                current = backend;
            }
            if (current == null) {
                send(exchange, 503, "application/json", new byte[0]);
                return;
            }
            if (path.equals(Backend.TOP_NUMBERS_FILE)) {
                byte[] file;
                synchronized (current) {
                    file = current.topNumbersFile();
                }
                send(exchange, 200, "application/gzip", file);
                return;
            }
            if (path.equals(Backend.CLIP_UPLOAD_PATH)) {
                receiveClipUpload(exchange, current);
                return;
            }
            if (path.startsWith(Backend.CLIP_MEDIA_PATH)) {
                byte[] media;
                synchronized (current) {
                    media = current.clipMedia(path.substring(Backend.CLIP_MEDIA_PATH.length()));
                }
                if (media == null) {
                    send(exchange, 404, "application/octet-stream", new byte[0]);
                } else {
                    send(exchange, 200, "application/octet-stream", media);
                }
                return;
            }
            byte[] body = decode(exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes());
            JsonObject request;
            try {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, "application/json", Backend.error(400, "body is not JSON").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply;
            synchronized (current) {
                reply = current.handle(path, request, base);
            }
            int status = reply == null ? 404 : 200;
            if (reply == null) {
                reply = Backend.error(404, "no such endpoint: " + path);
            }
            System.out.println("backend: " + exchange.getRequestMethod() + " /" + path + " -> " + reply.get("error_code"));
            send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    /**
     * A form upload of clip media (multipart/form-data): the text fields and the "file" part. Answers
     * 204 when the backend took it, 403 when its signed fields don't allow it.
     */
    private static void receiveClipUpload(HttpExchange exchange, Backend current) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps every byte to one char, so the file part converts back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (name.group(1).equals("file")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        boolean stored;
        synchronized (current) {
            stored = current.storeClipMedia(fields, file);
        }
        System.out.println("backend: POST /" + Backend.CLIP_UPLOAD_PATH + " " + fields.get("key") + " -> " + (stored ? 204 : 403));
        send(exchange, stored ? 204 : 403, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Undoes the client's steps in reverse: it zips first, then encrypts. */
    private static byte[] decode(Headers headers, byte[] body) throws IOException {
        byte[] plain = isPlain(body) ? body : decrypt(headers, body);
        if (isGzip(plain)) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(plain))) {
                plain = in.readAllBytes();
            }
        }
        return plain;
    }

    private static boolean isGzip(byte[] bytes) {
        return bytes.length > 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b;
    }

    private static boolean isPlain(byte[] bytes) {
        return bytes.length == 0 || bytes[0] == '{' || isGzip(bytes);
    }

    private static byte[] decrypt(Headers headers, byte[] body) {
        if (body.length <= 16) {
            return body;
        }
        for (List<String> values : headers.values()) {
            for (String value : values) {
                byte[] aesKey = unwrapKey(value);
                if (aesKey == null) {
                    continue;
                }
                try {
                    Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                            new IvParameterSpec(Arrays.copyOfRange(body, body.length - 16, body.length)));
                    return aes.doFinal(body, 0, body.length - 16);
                } catch (GeneralSecurityException e) {
                    return body;
                }
            }
        }
        return body;
    }

    private static byte[] unwrapKey(String headerValue) {
        byte[] wrapped;
        try {
            wrapped = Base64.getDecoder().decode(headerValue.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (wrapped.length != 256) {
            return null;
        }
        // OAEP with SHA-256; providers differ on the MGF1 digest, so both are tried.
        for (MGF1ParameterSpec mgf : new MGF1ParameterSpec[]{MGF1ParameterSpec.SHA256, MGF1ParameterSpec.SHA1}) {
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
                rsa.init(Cipher.DECRYPT_MODE, keys().getPrivate(),
                        new OAEPParameterSpec("SHA-256", "MGF1", mgf, PSource.PSpecified.DEFAULT));
                return rsa.doFinal(wrapped);
            } catch (GeneralSecurityException e) {
                // try the next digest
            }
        }
        return null;
    }
}
