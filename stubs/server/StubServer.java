/*
 * Stand-in for the app's backend, which can't be had here: one HTTPS server with in-memory state
 * answering every endpoint the app calls. OCR runs through tesseract; ID photos are drawn with
 * javax.imageio. By hand: java stubs/server/StubServer.java <port> (prints the base URL and the
 * trust store that clients must trust).
 */
package com.pelraria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class StubServer {
    public static class User {
        public String id;
        public int credits = 3;
        public int todayCount;
        public long vipEnd;

        boolean vip() {
            return vipEnd > System.currentTimeMillis();
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public int guestFree = 2;
    public int dailyLimit = 20;
    public long offerMillis = 10 * 60_000;
    public boolean beautyImages = true;
    public final String baseUrl;
    public final SSLContext sslContext;
    public final File trustStore;
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    private final Map<String, Integer> used = new ConcurrentHashMap<>();
    private final Map<String, Long> offerStart = new ConcurrentHashMap<>();
    private final Map<String, User> orders = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    public StubServer(int port) throws Exception {
        trustStore = File.createTempFile("stub-server", ".p12");
        trustStore.delete();
        char[] pass = "changeit".toCharArray();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30",
                "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", "changeit")
                .inheritIO().start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(trustStore)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(keyStore);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        files.put("banner1.png", png(canvas(720, 300, Color.ORANGE)));
        files.put("banner2.png", png(canvas(720, 300, Color.CYAN)));
        files.put("ad.png", png(canvas(560, 746, Color.PINK)));
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(Integer.parseInt(args[0]));
        System.out.println("base URL " + stub.baseUrl + "  trust store " + stub.trustStore + " (PKCS12, changeit)");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                byte[] bytes = files.get(path.substring(6));
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
                return;
            }
            if (path.equals("vip/center")) {
                send(ex, 200, "<html><head><title>会员中心</title></head><body>会员中心</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            User user = p.containsKey("session") ? sessions.get(p.get("session")) : null;
            String key = user != null ? user.id : p.get("device");
            answer(ex, "0", "ok", route(path, p, user, key));
        } catch (Refusal r) {
            answer(ex, r.code, r.getMessage(), "null");
        } catch (Exception e) {
            e.printStackTrace();
            answer(ex, "500", String.valueOf(e), "null");
        }
    }

    private String route(String path, Map<String, String> p, User user, String key) throws Exception {
        long now = System.currentTimeMillis();
        switch (path) {
            case "carrier/token":
                String carrierToken = newId("c");
                issued.put(carrierToken, p.get("phone"));
                return quote(carrierToken);
            case "login/token":
                return login(issued.remove(p.getOrDefault("carrierToken", "")), "一键登录失败");
            case "oauth/code":
                String code = newId("a");
                issued.put(code, p.get("type") + ":" + p.get("device"));
                return quote(code);
            case "login/third":
                return login(issued.remove(p.getOrDefault("code", "")), "授权已失效");
            case "login/sms":
                String phone = require(p.get("phone"), "请输入手机号");
                String sms = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, sms);
                System.out.println("SMS to " + phone + ": " + sms);
                return "null";
            case "login/phone":
                String expected = smsCodes.get(p.getOrDefault("phone", ""));
                boolean right = expected != null && expected.equals(p.get("code")) && smsCodes.remove(p.get("phone")) != null;
                return login(right ? p.get("phone") : null, "验证码错误");
            case "home":
                return "{\"banners\":[{\"imgUrl\":" + quote(baseUrl + "files/banner1.png") + "},{\"imgUrl\":"
                        + quote(baseUrl + "files/banner2.png") + "}],\"ad\":{\"imgUrl\":" + quote(baseUrl + "files/ad.png")
                        + ",\"urlType\":1,\"jumpUrl\":" + quote(baseUrl + "vip/center") + ",\"title\":\"会员中心\"}}";
            case "user/info":
                User me = signedIn(user);
                return "{\"vip\":" + me.vip() + ",\"vipEndTime\":" + me.vipEnd + ",\"todayCount\":" + me.todayCount
                        + ",\"dailyLimit\":" + dailyLimit + "}";
            case "offer/time":
                long start = offerStart.computeIfAbsent(key, k -> now);
                return "{\"endTime\":" + (start + offerMillis) + ",\"currentTime\":" + now
                        + ",\"itemId\":\"vip_month\",\"showId\":\"countdown\"}";
            case "order/create":
                String orderId = newId("order");
                require(p.get("itemId"), "缺少商品");
                orders.put(orderId, signedIn(user));
                return "{\"orderId\":" + quote(orderId) + "}";
            case "pay/notify":
                User payer = orders.remove(p.getOrDefault("orderId", ""));
                if (payer == null) {
                    throw new Refusal("1", "订单不存在");
                }
                payer.vipEnd = Math.max(now, payer.vipEnd) + 30L * 24 * 3600_000;
                return "null";
            case "ocr/balance":
                return "{\"balance\":" + balance(user, key) + "}";
            case "ocr/recognize":
                if (balance(user, key) == 0) {
                    throw new Refusal("2", "识别次数不足");
                }
                Process process = new ProcessBuilder("tesseract", "stdin", "stdout").start();
                try (OutputStream in = process.getOutputStream()) {
                    in.write(png(image(p.get("image"))));
                }
                String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (user == null) {
                    used.merge(key, 1, Integer::sum);
                } else {
                    user.todayCount++;
                    user.credits -= user.vip() ? 0 : 1;
                }
                StringBuilder lines = new StringBuilder();
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty()) {
                        lines.append(lines.length() == 0 ? "" : ",").append("{\"text\":").append(quote(line.trim())).append("}");
                    }
                }
                return "[" + lines + "]";
            case "photo/free":
                return "{\"count\":" + freePhotos(user, key) + "}";
            case "photo/create":
            case "photo/beauty":
            case "photo/download":
                return photo(path.substring(6), p, user, key);
            case "doc/page":
                return quote(saveFile("page", Base64.getDecoder().decode(require(p.get("image"), "缺少图片"))));
            case "doc/upload":
                signedIn(user);
                require(p.get("data"), "缺少文档");
                return quote(String.valueOf(ids.incrementAndGet()));
            default:
                throw new Refusal("404", "未知接口 " + path);
        }
    }

    private String photo(String kind, Map<String, String> p, User user, String key) throws Exception {
        int[] size = "1".equals(p.get("size")) ? new int[]{295, 413} : "2".equals(p.get("size")) ? new int[]{413, 579} : null;
        if (size == null) {
            throw new Refusal("5", "不支持的尺寸");
        }
        if (kind.equals("download") && freePhotos(user, key) == 0) {
            throw new Refusal("6", "免费次数已用完，请开通会员");
        }
        BufferedImage source = image(p.get("image"));
        String beauty = "";
        if (kind.equals("beauty")) {
            source = new RescaleOp(1.2f, 15, null).filter(source, null);
            beauty = !beautyImages ? "" : ",\"beautyImage\":" + quote(saveFile("beauty", png(source)));
        }
        BufferedImage photo = canvas(size[0], size[1], new Color(Integer.parseInt(p.getOrDefault("color", "FFFFFF"), 16)));
        Graphics2D g = photo.createGraphics();
        double scale = Math.min((double) size[0] / source.getWidth(), (double) size[1] / source.getHeight());
        int w = (int) (source.getWidth() * scale), h = (int) (source.getHeight() * scale);
        g.drawImage(source, (size[0] - w) / 2, size[1] - h, w, h, null);
        g.dispose();
        if (kind.equals("download")) {
            used.merge("photo:" + key, 1, Integer::sum);
        }
        return "{\"idPhotoImage\":" + quote(saveFile("photo", png(photo))) + beauty + "}";
    }

    private String login(String account, String refusal) {
        if (account == null) {
            throw new Refusal("1", refusal);
        }
        User user = users.computeIfAbsent(account, a -> {
            User created = new User();
            created.id = newId("u");
            return created;
        });
        String session = newId("s") + random.nextInt(1_000_000);
        sessions.put(session, user);
        return "{\"token\":" + quote(session) + ",\"userId\":" + quote(user.id) + "}";
    }

    private int balance(User user, String key) {
        if (user == null) {
            return Math.max(0, guestFree - used.getOrDefault(key, 0));
        }
        int today = Math.max(0, dailyLimit - user.todayCount);
        return today == 0 ? 0 : user.vip() ? -1 : Math.min(today, user.credits);
    }

    private int freePhotos(User user, String key) {
        return user != null && user.vip() ? 99 : Math.max(0, 1 - used.getOrDefault("photo:" + key, 0));
    }

    private User signedIn(User user) {
        if (user == null) {
            throw new Refusal("401", "请先登录");
        }
        return user;
    }

    private static String require(String value, String refusal) {
        if (value == null || value.isEmpty()) {
            throw new Refusal("1", refusal);
        }
        return value;
    }

    private static BufferedImage image(String base64) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(require(base64, "缺少图片"))));
        if (image == null) {
            throw new Refusal("3", "图片无法识别");
        }
        return image;
    }

    /** Keeps the file and returns its URL. */
    private String saveFile(String prefix, byte[] bytes) {
        String name = newId(prefix) + ".png";
        files.put(name, bytes);
        return baseUrl + "files/" + name;
    }

    private String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    private static BufferedImage canvas(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static void answer(HttpExchange ex, String code, String message, String data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, ("{\"code\":" + quote(code) + ",\"message\":" + quote(message) + ",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
