// Stand-in for the app's API server: speaks RequestCall's encrypted protocol on loopback and answers from Store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlerio.enterprise.utils.Base64Util;
import com.norlerio.enterprise.utils.HEXUtil;
import com.norlerio.enterprise.utils.ThreeDESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * POST /ocisc_app/app_splash and /ocisc_app/app: body "para=" + HEX(Base64(3DES(JSON {act, sq, did, sign, data}))),
 * headers did (HEX(Base64(3DES(did)))) and appname. The key is the device id until the splash act hands out a
 * session key (Base64 of 3DES of it, under the device id, in data.mac); later calls use that key.
 * The server knows a device by its id: ids listed under "devices" in the seed, or enrolled with {@link #enrol}.
 * POST /ocisc_app/upload (multipart, part "file") stores a file, answering plain JSON with its URL;
 * GET /ocisc_app/files/NAME serves it; GET /ocisc_app/txt/ID/PART serves a record's stored HTML.
 */
public final class ApiServer {
    public static final String SEED_PROPERTY = "stubserver.seed";
    private static final String SPLASH_ACT = "OCSCI000000";

    private static ApiServer instance;

    private final HttpServer http;
    private final String base;
    private Store store;
    /** Expected value of the did header -> the device and the key it was made with. */
    private final Map<String, String[]> headers = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the server once per JVM on a free loopback port, points "api.host" at it and returns its base URL. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new ApiServer(0);
            } catch (IOException e) {
                throw new IllegalStateException("API server stand-in did not start", e);
            }
        }
        System.setProperty("api.host", instance.base);
        return instance.base;
    }

    /** Starts the server if it is not running and gives it a fresh store, read again from the seed. */
    public static synchronized void reset() {
        start();
        instance.store = new Store(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json"), instance.base);
    }

    /** Lets the device with this id call the server (as a device known to the real server). */
    public static synchronized void enrol(String deviceId) {
        start();
        instance.addDevice(deviceId);
    }

    public static Store store() {
        start();
        return instance.store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        instance = new ApiServer(port);
        System.setProperty("api.host", instance.base);
        System.out.println("API server stand-in: " + instance.base);
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json"), base);
        for (JsonElement d : store.devices()) addDevice(d.getAsString());
        http.createContext("/ocisc_app/app", this::api);
        http.createContext("/ocisc_app/app_splash", this::api);
        http.createContext("/ocisc_app/upload", this::upload);
        http.createContext("/ocisc_app/files/", ex -> {
            byte[] file = store.file(ex.getRequestURI().getPath().substring("/ocisc_app/files/".length()));
            send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
        });
        http.createContext("/ocisc_app/txt/", ex -> {
            String[] p = ex.getRequestURI().getPath().substring("/ocisc_app/txt/".length()).split("/");
            String html = p.length == 2 ? store.html(p[0], p[1]) : null;
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
        });
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private void addDevice(String did) {
        headers.put(header(did, did), new String[]{did, did});
    }

    private static String header(String did, String key) {
        return HEXUtil.str2HexStr(Base64Util.encode(new ThreeDESUtil(key).encrypt(did.getBytes())));
    }

    private void api(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        String hdr = ex.getRequestHeaders().getFirst("did");
        String[] device = hdr == null ? null : headers.get(hdr);
        if (device == null) {   // unknown device or session: nothing to answer with
            System.out.println("[api] refused: unknown did header " + hdr);
            send(ex, 403, "text/plain", "unknown device".getBytes());
            return;
        }
        String did = device[0];
        ThreeDESUtil secret = new ThreeDESUtil(device[1]);
        String para = "";
        for (String kv : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            if (kv.startsWith("para=")) para = URLDecoder.decode(kv.substring(5), "UTF-8");
        }
        JsonObject reply;
        byte[] plain = para.isEmpty() ? null : secret.decrypt(Base64Util.decode(HEXUtil.hexStr2Str(para)));
        JsonObject req = plain == null ? null : JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        String act = req == null ? "" : Store.str(req, "act");
        boolean splashPath = ex.getRequestURI().getPath().endsWith("_splash");
        if (req == null) {
            reply = Store.refuse(1, "请求无法解密");
        } else if (!did.equals(Store.str(req, "did")) || !sign(secret, act, Store.str(req, "sq"), did).equals(Store.str(req, "sign"))) {
            reply = Store.refuse(1, "签名错误");
        } else if (splashPath != SPLASH_ACT.equals(act)) {
            reply = Store.refuse(1, "接口地址错误");
        } else if (!splashPath && did.equals(device[1])) {   // only the splash act may use the device id as key
            reply = Store.refuse(401, "会话未建立，请先初始化");
        } else {
            JsonObject data = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
            reply = store.handle(act, data);
            if (SPLASH_ACT.equals(act) && reply.get("code").getAsInt() == 0) {
                String key = newKey();
                reply.getAsJsonObject("data").addProperty("mac", Base64Util.encode(secret.encrypt(key.getBytes())));
                headers.put(header(did, key), new String[]{did, key});
            }
        }
        System.out.println("[api] " + act + " " + (req == null ? "" : req.get("data")) + " -> " + reply.get("code") + " " + Store.str(reply, "message"));
        String out = HEXUtil.str2HexStr(Base64Util.encode(secret.encrypt(reply.toString().getBytes(StandardCharsets.UTF_8))));
        send(ex, 200, "text/plain", out.getBytes(StandardCharsets.UTF_8));
    }

    /** The sign RequestCall makes: HEX(Base64(3DES(last 8 chars of Base64(3DES("act=..&sq=..&did=..")))). */
    private static String sign(ThreeDESUtil secret, String act, String sq, String did) {
        byte[] pre = Base64Util.encode(secret.encrypt(String.format("act=%s&sq=%s&did=%s", act, sq, did).getBytes())).getBytes();
        byte[] last8 = new byte[8];
        System.arraycopy(pre, pre.length - 8, last8, 0, 8);
        return HEXUtil.str2HexStr(Base64Util.encode(secret.encrypt(last8)));
    }

    private String newKey() {
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        for (int i = 0; i < 24; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** multipart/form-data with one part named "file": stores it and answers {"code":0,"message":"","data":url}. */
    private void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        byte[] body = readAll(ex.getRequestBody());
        JsonObject reply = Store.refuse(1, "没有文件");
        if (b >= 0) {
            byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            String d = new String(delim, StandardCharsets.ISO_8859_1);
            for (int at = raw.indexOf(d); at >= 0; ) {
                int next = raw.indexOf("\r\n" + d, at + d.length());
                if (next < 0) break;
                String part = raw.substring(at + d.length(), next);
                int headEnd = part.indexOf("\r\n\r\n");
                String head = headEnd < 0 ? "" : part.substring(0, headEnd);
                if (head.contains("name=\"file\"")) {
                    String name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    if (name.equals(head)) name = "file";
                    byte[] file = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                    reply = new JsonObject();
                    reply.addProperty("code", 0);
                    reply.addProperty("message", "");
                    reply.addProperty("data", base + "/ocisc_app/files/" + store.putFile(name, file));
                    break;
                }
                at = next + 2;
            }
        }
        System.out.println("[upload] -> " + reply);
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
