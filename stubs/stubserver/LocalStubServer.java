// Stand-in for the app's backend (agreement config, update config, feedback) and for the recognition
// cloud (OAuth token, recognition, image restore, picture translation): a local HTTP server on 127.0.0.1.
// No recognition is done: recognition paths answer well-formed results, image restore returns the uploaded image.
// Switches (public fields): akExpected/skExpected (null = any non-empty key pair gets a token), versionId,
// mustUpdate, updateCode, updateStatus, translateCode, translateNoData; failNext(pathPart) answers HTTP 500 to the next such request.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class LocalStubServer {
    public volatile String akExpected;
    public volatile String skExpected;
    public volatile String versionId = "9.9.9";
    public volatile boolean mustUpdate = false;
    public volatile int updateCode = 200;
    public volatile int updateStatus = 1;
    public volatile int translateCode = 0;
    public volatile boolean translateNoData = false;

    private final HttpServer server;
    private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Gson gson = new Gson();

    private LocalStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static LocalStubServer start(int port) {
        try {
            return new LocalStubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> feedbacks() {
        return feedbacks;
    }

    public void failNext(String pathPart) {
        failing.add(pathPart);
    }

    public static void main(String[] args) {
        LocalStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("LocalStubServer at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        for (String part : failing) {
            if (path.contains(part) && failing.remove(part)) {
                send(ex, 500, "text/plain", "stub failure");
                return;
            }
        }
        if (path.endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + path + "</h1></body></html>");
        } else if (path.startsWith("/api/")) {
            backend(ex, path, body);
        } else if (path.equals("/oauth/2.0/token")) {
            // grant_type is not read here, whereas Baidu's token endpoint requires
            // grant_type=client_credentials.
            String ak = query.get("client_id");
            String sk = query.get("client_secret");
            boolean ok = ak != null && !ak.isEmpty() && sk != null && !sk.isEmpty()
                    && (akExpected == null || akExpected.equals(ak)) && (skExpected == null || skExpected.equals(sk));
            if (ok) {
                json(ex, 200, map("access_token", "stub-token-" + Integer.toHexString((ak + sk).hashCode()), "expires_in", 2592000));
            } else {
                json(ex, 401, map("error", "invalid_client", "error_description", "unknown client id"));
            }
        } else if (query.get("access_token") == null || query.get("access_token").isEmpty()) {
            json(ex, 200, map("error_code", 110, "error_msg", "Access token invalid or no longer valid"));
        } else {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            cloud(ex, path, type != null && type.startsWith("application/x-www-form-urlencoded") ? form(body) : new HashMap<>());
        }
    }

    private void backend(HttpExchange ex, String path, String body) throws IOException {
        switch (path) {
            case "/api/agreement/config":
                List<Object> list = new ArrayList<>();
                for (int type : new int[]{1, 2, 7, 8}) {
                    list.add(map("protocolType", type, "protocolUrl", baseUrl() + "agreement/" + type + ".html"));
                }
                json(ex, 200, map("code", 200, "message", "ok", "data", list));
                break;
            case "/api/config/update":
                String info = gson.toJson(map("versionId", versionId, "versionBody", "新版本 " + versionId,
                        "downloadUrl", baseUrl() + "download/app-" + versionId + ".apk", "mustUpdate", mustUpdate));
                json(ex, 200, map("code", updateCode, "message", updateCode == 200 ? "ok" : "update config unavailable",
                        "data", updateCode == 200 ? map("configValue", info, "status", updateStatus) : null));
                break;
            case "/api/feedback":
                feedbacks.add(body);
                json(ex, 200, map("code", 200, "message", "ok", "data", "ok"));
                break;
            default:
                send(ex, 404, "text/plain", "not found");
        }
    }

    private void cloud(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        long logId = System.nanoTime();
        switch (path) {
            case "/rest/2.0/ocr/v1/general_basic":
                json(ex, 200, map("log_id", logId, "words_result_num", 2,
                        "words_result", Arrays.asList(map("words", "识别文字第一行"), map("words", "识别文字第二行"))));
                break;
            case "/rest/2.0/ocr/v1/business_license":
                json(ex, 200, map("log_id", logId, "words_result_num", 3, "words_result", map(
                        "单位名称", map("words", "示例有限公司"), "法人", map("words", "张三"), "地址", map("words", "示例市示例路1号"))));
                break;
            case "/rest/2.0/image-classify/v1/car":
                json(ex, 200, map("log_id", logId, "color_result", "白色",
                        "location_result", map("left", 10, "top", 20, "width", 300, "height", 200),
                        "result", Collections.singletonList(map("name", "示例车型", "score", 0.9, "year", "2020",
                                "baike_info", map("baike_url", baseUrl() + "baike/car.html", "description", "示例车型简介")))));
                break;
            case "/rest/2.0/ocr/v1/vehicle_certificate":
                json(ex, 200, map("log_id", logId, "words_result_num", 2,
                        "words_result", map("CarBrand", "示例牌", "CarColor", "白")));
                break;
            case "/rest/2.0/image-classify/v1/redwine":
                json(ex, 200, map("log_id", logId, "result", map("hasdetail", 1, "wineNameCn", "示例干红",
                        "wineNameEn", "Sample Red", "countryCn", "法国", "regionCn", "波尔多", "wineryCn", "示例酒庄",
                        "classifyByColor", "红葡萄酒", "grapeCn", "赤霞珠", "description", "示例酒款")));
                break;
            case "/rest/2.0/ocr/v1/seal":
                json(ex, 200, map("log_id", logId, "result_num", 1, "result", Collections.singletonList(map("type", "circle",
                        "major", map("words", "示例有限公司", "probability", 0.9),
                        "minor", Collections.singletonList(map("words", "合同专用章", "probability", 0.8))))));
                break;
            case "/rest/2.0/image-process/v1/stretch_restore":
                json(ex, 200, map("log_id", logId, "image", form.get("image")));
                break;
            case "/file/2.0/mt/pictrans/v1":
                json(ex, 200, map("code", translateCode, "message", translateCode == 0 ? "success" : "translate failed",
                        "data", translateCode != 0 || translateNoData ? null
                                : map("from", "en", "to", "zh", "sumSrc", "hello world", "sumDst", "你好世界")));
                break;
            default:
                send(ex, 404, "text/plain", "not found");
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
