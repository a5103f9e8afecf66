package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN, not the real thing: a plain local server for two servers this project calls but does not hold,
 * so that the project's code runs on this machine (127.0.0.1 only, accounts and orders in memory).
 * <ul>
 * <li>The channel SDK's server at UrlManager.getBaseUrl() (manifest meta-data "Url"): Operation/sdkSwitch,
 * Operation/enterApp, Operation/config, the H5 bundle h5/dist.zip (zipped at run time from stubs/pages/dist),
 * User/otherLogin, User/wxBind, the cashier page pay/cashier.html, the agreement pages agreement/service.html
 * and agreement/privacy.html (FUWU_XIEYI_URL, YINSI_XIEYI_URL), Pay/checkCpOrderNo, and Pay/markPaid
 * (what the cashier would do once paid; nothing in the stand-in calls it, orders stay unpaid until then).</li>
 * <li>The middleware's sign-in used by TempSDK.onLoginResult: POST mw/auth (appId, channelId, extension =
 * "sessionId=..&channelSVCode=..&platformVersion=..") answered by {uid, token}; not signed.</li>
 * </ul>
 * Signed requests carry sign = MD5 of "k=v&..." (other params, keys in String order, raw values) + AppKey,
 * lower-case hex, as SDKDataUtils.signMapData makes it; a bad or missing one is refused (code 1, msg).
 * Run (from the project folder, after mvn compile):
 * java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar standin.StandInServer [port]
 */
public class StandInServer {

    /** The manifest's AppKey. */
    private static final String APP_KEY = "stand-in-app-key";
    /** The bundle's one top-level folder (becomes DIST_NAME on the device). */
    private static final String DIST = "dist";

    private final HttpServer server;
    private final File pages = new File("stubs/pages");
    private final Gson gson = new Gson();

    // Handlers run one at a time on the server's dispatcher thread, so plain maps do.
    private final Map<String, Account> accountsByOpenid = new HashMap<>();
    private final Set<Integer> usedUids = new HashSet<>();
    private final Map<String, Integer> uidBySession = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int lastUid = 100000;

    private static class Account {
        int id;
        String openid;
    }

    private static class Order {
        int status, amount;
        String productId, productName;
    }

    private StandInServer(int port) throws IOException {
        if (!new File(pages, DIST).isDirectory()) {
            throw new IOException("pages not found: " + new File(pages, DIST).getAbsolutePath());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            switch (path) {
                case "h5/dist.zip":
                    send(ex, 200, "application/zip", bundleZip());
                    return;
                case "pay/cashier.html":
                case "agreement/service.html":
                case "agreement/privacy.html":
                    String page = path.substring(path.indexOf('/') + 1);
                    send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(pages, page).toPath()));
                    return;
                case "mw/auth":
                    reply(ex, mwAuth(p));
                    return;
                case "Operation/sdkSwitch":
                case "Operation/enterApp":
                case "Operation/config":
                case "User/otherLogin":
                case "User/wxBind":
                case "Pay/checkCpOrderNo":
                case "Pay/markPaid":
                    reply(ex, checkSign(p) ? signed(path, p) : fail("sign error"));
                    return;
                default:
                    send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(ex, fail("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> signed(String path, Map<String, String> p) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "Operation/sdkSwitch": {
                // The client's own defaults; "1" in ad_upload would turn a report off.
                for (String k : new String[]{"confirm", "customer", "community", "close", "quickGame", "loginRealName"}) {
                    data.put(k, "0");
                }
                Map<String, Object> adUpload = new LinkedHashMap<>();
                adUpload.put("isReport_activate", "0");
                adUpload.put("isReport_reg", "0");
                adUpload.put("isReport_order", "0");
                data.put("ad_upload", adUpload);
                return ok(data);
            }
            case "Operation/enterApp":
                return ok(data);
            case "Operation/config": {
                String name = p.getOrDefault("appName", "");
                data.put("new", bundleVersion());
                data.put("updateURL", baseUrl() + "h5/dist.zip");
                data.put("kname", name);
                data.put("knameLong", name + " (stand-in channel)");
                data.put("payWayURL", baseUrl() + "pay/cashier.html");
                data.put("checkUrl", baseUrl());
                return ok(data);
            }
            case "User/otherLogin": {
                String openid = p.get("otherName");
                if (isEmpty(openid)) {
                    return fail("otherName missing");
                }
                Account a = accountsByOpenid.get(openid);
                if (a == null) {
                    a = newAccount(openid, newUid());
                }
                String session = UUID.randomUUID().toString().replace("-", "");
                uidBySession.put(session, a.id);
                data.put("id", a.id);
                data.put("uname", "wx" + a.id);
                data.put("mobile", "");
                data.put("sessionId", session);
                data.put("isRealName", "0");
                return ok(data);
            }
            case "User/wxBind": {
                String openid = p.get("otherName");
                int uid;
                try {
                    uid = Integer.parseInt(p.getOrDefault("uid", ""));
                } catch (NumberFormatException e) {
                    return fail("uid invalid");
                }
                if (isEmpty(openid)) {
                    return fail("otherName missing");
                }
                Account a = accountsByOpenid.get(openid);
                if (a != null && a.id != uid) {
                    return fail("this WeChat account is bound to another account");
                }
                if (a == null) {
                    for (Account other : accountsByOpenid.values()) {
                        if (other.id == uid) {
                            return fail("this account is bound to another WeChat account");
                        }
                    }
                    usedUids.add(uid);
                    a = newAccount(openid, uid);
                }
                data.put("uid", a.id);
                data.put("openid", a.openid);
                return ok(data);
            }
            case "Pay/checkCpOrderNo": {
                String no = p.get("cpOrderNo");
                if (isEmpty(no)) {
                    return fail("cpOrderNo missing");
                }
                Order o = orders.get(no);
                if (o != null && o.status == 1 && "1".equals(p.get("isReport"))) {
                    o.status = 2; // the client's report of a paid order is recorded
                }
                data.put("cpOrderNo", no);
                data.put("status", o == null ? 0 : o.status);
                data.put("amount", o == null ? 0 : o.amount);
                data.put("productId", o == null ? "" : o.productId);
                data.put("productName", o == null ? "" : o.productName);
                return ok(data);
            }
            default: { // Pay/markPaid
                String no = p.get("cpOrderNo");
                if (isEmpty(no)) {
                    return fail("cpOrderNo missing");
                }
                Order o = new Order();
                try {
                    o.amount = Integer.parseInt(p.getOrDefault("amount", ""));
                } catch (NumberFormatException e) {
                    return fail("amount invalid");
                }
                o.status = 1;
                o.productId = p.getOrDefault("productId", "");
                o.productName = p.getOrDefault("productName", "");
                orders.put(no, o);
                data.put("cpOrderNo", no);
                data.put("status", o.status);
                return ok(data);
            }
        }
    }

    /** Middleware sign-in: the channel's login result string in, {uid, token} out; a session keeps its uid. */
    private Map<String, Object> mwAuth(Map<String, String> p) {
        Map<String, String> ext = new HashMap<>();
        parseForm(p.get("extension"), ext);
        String session = ext.get("sessionId");
        if (isEmpty(session)) {
            return fail("sessionId missing in extension");
        }
        Integer uid = uidBySession.get(session);
        if (uid == null) {
            uid = newUid();
            uidBySession.put(session, uid);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(data);
    }

    private boolean checkSign(Map<String, String> p) {
        String sign = p.get("sign");
        if (isEmpty(sign)) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb + APP_KEY).equals(sign);
    }

    private Account newAccount(String openid, int uid) {
        Account a = new Account();
        a.id = uid;
        a.openid = openid;
        accountsByOpenid.put(openid, a);
        return a;
    }

    private int newUid() {
        do {
            lastUid++;
        } while (!usedUids.add(lastUid));
        return lastUid;
    }

    /** The H5 bundle: stubs/pages/dist zipped under its one top-level folder. */
    private byte[] bundleZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : bundleFiles()) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(new File(pages, name).toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Changes whenever a page of the bundle changes, so the client downloads it again. */
    private String bundleVersion() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String name : bundleFiles()) {
            sb.append(name).append('\n').append(new String(Files.readAllBytes(new File(pages, name).toPath()), StandardCharsets.UTF_8));
        }
        return md5(sb.toString()).substring(0, 12);
    }

    private List<String> bundleFiles() {
        List<String> names = new ArrayList<>();
        listFiles(new File(pages, DIST), DIST, names);
        Collections.sort(names);
        return names;
    }

    private static void listFiles(File dir, String prefix, List<String> out) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                listFiles(f, prefix + "/" + f.getName(), out);
            } else {
                out.add(prefix + "/" + f.getName());
            }
        }
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("data", data);
        return r;
    }

    /** The client reads the message from data.msg (RespStrBean), the middleware from msg. */
    private static Map<String, Object> fail(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 1);
        r.put("msg", msg);
        r.put("data", Collections.singletonMap("msg", msg));
        return r;
    }

    private void reply(HttpExchange ex, Map<String, Object> body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length); // sets Content-Length
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> out) {
        if (isEmpty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
