package com.jm.bzy.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's own backend (/apps.php), which can't be had here. It keeps users,
 * balances and logs in memory, seeded from backend-data.json beside it, and serves /apps.php on
 * whatever host the request names; the app reaches it through the JDK's http.proxyHost and
 * http.proxyPort, and for https through https.proxyHost and https.proxyPort, a CONNECT tunnel to
 * its TLS side. The certificate is made by keytool at start; getSslContext() trusts it. Login and
 * the user's own actions are answered over TLS only. Answers are JSON with code "101" on success.
 */
public class BackendServer {

    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final SSLContext sslContext;
    private String nextAnswer;
    private final JsonObject data;
    private final Map<String, User> usersByKey = new HashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    static class User {
        String uid, secret;
        int money;
        boolean codeChecked;
        final List<Map<String, String>> moneyLog = new ArrayList<>();
        final List<Map<String, String>> withdrawLog = new ArrayList<>();
    }

    public BackendServer() throws IOException {
        data = new Gson().fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        try {
            sslContext = sslContext();
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        tunnel = new ServerSocket(0, 50, server.getAddress().getAddress());
        daemon(this::acceptTunnels);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The port of the CONNECT tunnel, for https.proxyPort. */
    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    /** Holds the stand-in's certificate: a client that uses it trusts this server. */
    public SSLContext getSslContext() {
        return sslContext;
    }

    /** The next /apps.php request gets this body, as a backend that fails with an error page. */
    public synchronized void answerNextWith(String body) {
        nextAnswer = body;
    }

    private SSLContext sslContext() throws IOException, GeneralSecurityException, InterruptedException {
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] password = Long.toHexString(random.nextLong()).toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=api.example",
                "-ext", "SAN=dns:api.example,dns:app.example,dns:api.app.example")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Answers each CONNECT with 200, then pipes the bytes both ways to the TLS side. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> {
                    try (Socket c = client; Socket tls = new Socket("127.0.0.1", tlsServer.getAddress().getPort())) {
                        InputStream in = c.getInputStream();
                        for (int crlf = 0; crlf < 4; ) {
                            int b = in.read();
                            if (b < 0) {
                                return;
                            }
                            crlf = (b == (crlf % 2 == 0 ? '\r' : '\n')) ? crlf + 1 : 0;
                        }
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        daemon(() -> pipe(tls, c));
                        pipe(c, tls);
                    } catch (IOException ignored) {
                        // the client went away
                    }
                });
            } catch (IOException closed) {
                return;
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body);
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.equals("/apps.php") && nextAnswer != null) {
                send(ex, 200, "text/html; charset=utf-8", nextAnswer.getBytes(StandardCharsets.UTF_8));
                nextAnswer = null;
            } else if (path.equals("/apps.php")) {
                Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
                Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Map<String, Object> answer = action(query.get("m") + "&" + query.get("a"), query, form, ex instanceof HttpsExchange);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> action(String action, Map<String, String> query, Map<String, String> form, boolean tls) {
        switch (action) {
            case "index&config":
                return ok("wechat", data.get("wechat").getAsString());
            case "question&index":
                return page(questions(), query.get("p"));
        }
        if (!tls) {
            return reply("102", "请使用https");
        }
        if (action.equals("public&login")) {
            return login(form);
        }
        User user = usersByUid.get(form.get("uid"));
        if (user == null || !user.secret.equals(form.get("secret"))) {
            return reply("102", "请先登录");
        }
        switch (action) {
            case "user&index":
                Map<String, Object> info = new HashMap<>();
                info.put("money", String.valueOf(user.money));
                info.put("today_money", String.valueOf(todayIncome(user)));
                return ok("user_info", info);
            case "user&moneyLog":
                return page(user.moneyLog, query.get("p"));
            case "user&withdrawLog":
                return page(user.withdrawLog, query.get("p"));
            case "index&goods":
                JsonElement goods = data.getAsJsonObject("goods").get(form.get("type"));
                return ok("list", goods == null ? new JsonArray() : goods);
            case "index&exchange":
                return exchange(user, form.get("goods_id"), form.get("account"));
            case "question&view":
                return view(form.get("question_id"));
            case "index&checkCode":
                return checkCode(user, form.get("code"), form.get("wechat"));
            default:
                return reply("102", "未知接口");
        }
    }

    private Map<String, Object> login(Map<String, String> form) {
        String key = null;
        for (String name : new String[]{"qq_keyid", "wx_keyid", "sina_keyid"}) {
            String value = form.get(name);
            if (value != null && !value.isEmpty()) {
                key = name + ":" + value;
                break;
            }
        }
        if (key == null) {
            return reply("102", "登录失败：缺少账号信息");
        }
        User user = usersByKey.get(key);
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(1000 + usersByUid.size() + 1);
            user.secret = Long.toHexString(random.nextLong());
            usersByKey.put(key, user);
            usersByUid.put(user.uid, user);
            credit(user, data.get("signup_bonus").getAsInt(), "新用户注册奖励");
        }
        Map<String, Object> answer = ok("uid", user.uid);
        answer.put("secret", user.secret);
        return answer;
    }

    private Map<String, Object> exchange(User user, String goodsId, String account) {
        for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("goods").entrySet()) {
            for (JsonElement element : type.getValue().getAsJsonArray()) {
                JsonObject goods = element.getAsJsonObject();
                if (!goods.get("goods_id").getAsString().equals(goodsId)) {
                    continue;
                }
                if (account == null || account.isEmpty()) {
                    return reply("102", "请填写账号");
                }
                int cost = goods.get("money").getAsInt();
                if (user.money < cost) {
                    return reply("102", "金币不足，无法兑换");
                }
                String name = goods.get("goods_name").getAsString();
                String info = "1".equals(type.getKey()) ? "兑换" + name + "Q币到" + account
                        : ("2".equals(type.getKey()) ? "支付宝" : "微信") + "提现" + name + "元到" + account;
                user.money -= cost;
                Map<String, String> entry = entry("-" + cost, info);
                user.moneyLog.add(0, entry);
                user.withdrawLog.add(0, entry);
                return reply("101", "兑换成功，请等待到账");
            }
        }
        return reply("102", "商品不存在");
    }

    private Map<String, Object> view(String questionId) {
        for (JsonElement element : data.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (question.get("question_id").getAsString().equals(questionId) && question.has("answer")) {
                Map<String, String> answer = new HashMap<>();
                for (String key : new String[]{"answer", "intro", "intro_img"}) {
                    answer.put(key, question.get(key).getAsString());
                }
                return ok("question", answer);
            }
        }
        return reply("102", "问题不存在");
    }

    private Map<String, Object> checkCode(User user, String code, String wechat) {
        if (!data.get("wechat").getAsString().equals(wechat) || !data.get("wechat_code").getAsString().equals(code)) {
            return reply("102", "验证码错误");
        }
        if (user.codeChecked) {
            return reply("103", "您已领取过奖励");
        }
        user.codeChecked = true;
        int reward = data.get("code_reward").getAsInt();
        credit(user, reward, "关注微信奖励");
        return reply("101", "验证成功，获得" + reward + "个金币");
    }

    private List<Map<String, String>> questions() {
        List<Map<String, String>> list = new ArrayList<>();
        Set<String> keys = new HashSet<>(List.of("question_id", "type", "title", "content", "image",
                "create_time", "views", "wechat_id", "keywords"));
        for (JsonElement element : data.getAsJsonArray("questions")) {
            Map<String, String> row = new HashMap<>();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (keys.contains(field.getKey())) {
                    row.put(field.getKey(), field.getValue().getAsString());
                }
            }
            list.add(row);
        }
        return list;
    }

    private void credit(User user, int amount, String info) {
        user.money += amount;
        user.moneyLog.add(0, entry("+" + amount, info));
    }

    private static Map<String, String> entry(String money, String info) {
        Map<String, String> entry = new HashMap<>();
        entry.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entry.put("money", money);
        entry.put("info", info);
        return entry;
    }

    private static int todayIncome(User user) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int sum = 0;
        for (Map<String, String> entry : user.moneyLog) {
            if (entry.get("create_time").startsWith(today) && entry.get("money").startsWith("+")) {
                sum += Integer.parseInt(entry.get("money").substring(1));
            }
        }
        return sum;
    }

    private static Map<String, Object> page(List<Map<String, String>> all, String p) {
        int page = p == null ? 1 : Math.max(1, Integer.parseInt(p));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> answer = ok("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        answer.put("page_count", String.valueOf(Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
        return answer;
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = reply("101", "成功");
        answer.put(key, value);
        return answer;
    }

    private static Map<String, Object> reply(String code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 120x80 PNG of one solid colour taken from the seed. */
    private static byte[] png(int seed) throws IOException {
        int width = 120, height = 80;
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * (width * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (0x40 | (seed >> 16));
                raw[i + 1] = (byte) (0x40 | (seed >> 8));
                raw[i + 2] = (byte) (0x40 | seed);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(body);
        out.write(new byte[]{(byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
        out.write(head);
        out.write(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
