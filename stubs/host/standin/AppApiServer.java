/*
 * Stand-in for the app's API server (BaseAPI.getHostname(): translator.example:8888/local-pro; the
 * hosts file maps the name to 127.0.0.1). Plain JDK HTTP server, state in memory. It answers the
 * paths the app calls in the framing the app reads (code "200", msg, data / content / pagesize /
 * charge): sign-in codes per phone (the code goes to the log, as an SMS would reach the user),
 * users with tokens, WeChat accounts bound to a phone, listening minutes counted down (it sells
 * none), the language list and area codes from the data files beside it, notes kept per user.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class AppApiServer {

    static final int PORT = 8888;
    static final String CONTEXT = "/local-pro";
    /** The listening minutes a new user gets to try the listening mode. */
    static final int TRIAL_MINUTES = 30;
    static final int NOTES_PER_PAGE = 10;
    /** The salt SendCodeAPI signs the phone with. */
    private static final String SEND_CODE_SALT = "SEND_CODE_SALT_PLACEHOLDER";
    private static final String DATA_DIR = "stubs/host/standin/";

    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Account> byPhone = new HashMap<>();
    private static final Map<String, Account> byOpenid = new HashMap<>();
    private static final Map<String, Account> byToken = new HashMap<>();
    private static final Random random = new Random();
    private static int lastNoteId;

    private static final class Account {
        String phone;
        String token;
        int minutes = TRIAL_MINUTES;
        JSONObject wechat;
        final List<JSONObject> notes = new ArrayList<>(); // newest first
    }

    private AppApiServer() {
    }

    static void start() throws IOException, InterruptedException {
        Host.serve(PORT, CONTEXT, AppApiServer::handle, "app-api", 4);
    }

    /** The last code sent to this phone (area number + number), as the SMS would show it. */
    public static synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
            Map<String, String> in = params(exchange);
            synchronized (AppApiServer.class) {
                answer = answer(path, in);
            }
        } catch (RuntimeException e) {
            answer = fail("500", "server error: " + e);
        }
        byte[] body = (answer instanceof String ? (String) answer : JSON.toJSONString(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(String path, Map<String, String> in) {
        switch (path) {
            case "/phone_number/sendCode":
                return sendCode(in);
            case "/phone_number/verify":
                return verify(in);
            case "/wechat/bind":
                return wechatBind(in);
            case "/phone_number/getLastOut":
                return lastOut(in);
            case "/language/newlist":
                return languages(in);
            case "/common/phone_eara":
                return ok("data", areas());
            case "/tranrecord/doc":
                return document(in);
        }
        if (path.startsWith("/tranrecord/")) {
            Account account = byToken.get(String.valueOf(in.get("token")));
            if (account == null) {
                return fail("401", "Please sign in");
            }
            return notes(path, in, account);
        }
        return fail("404", "No such path: " + path);
    }

    private static JSONObject sendCode(Map<String, String> in) {
        String phone = in.get("phone");
        if (phone == null || phone.isEmpty()) {
            return fail("400", "Phone number missing");
        }
        if (!md5(md5(SEND_CODE_SALT + phone)).equals(in.get("sec"))) {
            return fail("403", "Bad signature");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[app-api] SMS to +" + phone + ": your sign-in code is " + code);
        return ok();
    }

    private static JSONObject verify(Map<String, String> in) {
        String phone = in.get("phone");
        String key = in.get("erea") + phone;
        String code = codes.get(key);
        if (phone == null || code == null || !code.equals(in.get("code"))) {
            return fail("400", "Wrong verification code");
        }
        codes.remove(key);
        Account account = byPhone.get(key);
        if (account == null) {
            account = new Account();
            account.phone = phone;
            byPhone.put(key, account);
        }
        Account wechat = in.get("openid") == null ? null : byOpenid.get(in.get("openid"));
        if (wechat != null && wechat != account && wechat.phone == null) {
            // binding: the WeChat sign-in now leads to this phone's user
            account.wechat = wechat.wechat;
            byOpenid.put(in.get("openid"), account);
        }
        signIn(account);
        return ok("data", user(account));
    }

    private static JSONObject wechatBind(Map<String, String> in) {
        String openid = in.get("openid");
        if (openid == null || openid.isEmpty()) {
            return fail("400", "WeChat authorisation missing");
        }
        Account account = byOpenid.get(openid);
        if (account == null) {
            account = new Account();
            byOpenid.put(openid, account);
        }
        JSONObject wechat = new JSONObject();
        for (String field : new String[]{"openid", "name", "gender", "iconurl", "unionid"}) {
            wechat.put(field, in.get(field));
        }
        account.wechat = wechat;
        if (account.phone != null) {
            signIn(account); // a user without a phone is signed in only once it is bound
        }
        return ok("data", user(account));
    }

    private static JSONObject lastOut(Map<String, String> in) {
        Account account = byToken.get(String.valueOf(in.get("token")));
        if (account == null) {
            return fail("401", "Please sign in");
        }
        int used;
        try {
            used = Integer.parseInt(in.getOrDefault("time", "0"));
        } catch (NumberFormatException e) {
            return fail("400", "Bad time: " + in.get("time"));
        }
        account.minutes = Math.max(0, account.minutes - Math.max(0, used));
        JSONObject data = new JSONObject();
        data.put("times", account.minutes);
        data.put("vip", false);
        return ok("data", data);
    }

    private static JSONObject languages(Map<String, String> in) {
        JSONObject file = JSON.parseObject(read("languages.json"));
        JSONObject answer = ok("data", file.getJSONArray("languages"));
        answer.put("charge", file.getJSONArray("chargedModes").contains(in.get("mode")));
        return answer;
    }

    /** The area codes in their sections; a section's name shows above its first entry. */
    private static JSONArray areas() {
        JSONArray areas = JSON.parseArray(read("areas.json"));
        String section = null;
        for (int i = 0; i < areas.size(); i++) {
            JSONObject area = areas.getJSONObject(i);
            area.put("sectionNameVisible", !area.getString("sectionName").equals(section));
            section = area.getString("sectionName");
        }
        return areas;
    }

    private static Object notes(String path, Map<String, String> in, Account account) {
        switch (path) {
            case "/tranrecord/add": {
                JSONArray content;
                try {
                    content = JSON.parseArray(in.get("content"));
                } catch (RuntimeException e) {
                    content = null;
                }
                if (content == null || content.isEmpty()) {
                    return fail("400", "Nothing to export");
                }
                long now = System.currentTimeMillis();
                String id = String.valueOf(++lastNoteId);
                JSONObject note = new JSONObject();
                note.put("id", id);
                note.put("title", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
                note.put("types", in.get("type"));
                note.put("digest", content.getJSONObject(0).getString("nativeText"));
                note.put("timeString", new SimpleDateFormat("MM-dd HH:mm").format(new Date(now)));
                note.put("times", now);
                note.put("fileurl", "http://translator.example:" + PORT + CONTEXT + "/tranrecord/doc?id=" + id);
                note.put("content", content);
                account.notes.add(0, note);
                return ok("data", note.getString("fileurl"));
            }
            case "/tranrecord/list": {
                int page = Integer.parseInt(in.getOrDefault("pageNum", "1"));
                int from = Math.min((page - 1) * NOTES_PER_PAGE, account.notes.size());
                JSONArray rows = new JSONArray();
                for (JSONObject note : account.notes.subList(from, Math.min(from + NOTES_PER_PAGE, account.notes.size()))) {
                    JSONObject row = new JSONObject(new HashMap<>(note));
                    row.remove("content");
                    rows.add(row);
                }
                JSONObject answer = ok("content", rows);
                answer.put("pagesize", (account.notes.size() + NOTES_PER_PAGE - 1) / NOTES_PER_PAGE);
                return answer;
            }
            case "/tranrecord/delAll":
                account.notes.clear();
                return ok();
        }
        JSONObject note = null;
        for (JSONObject each : account.notes) {
            if (each.getString("id").equals(in.get("id"))) {
                note = each;
            }
        }
        if (note == null) {
            return fail("404", "No such note");
        }
        switch (path) {
            case "/tranrecord/details":
                return ok("content", note.getJSONArray("content"));
            case "/tranrecord/update":
                note.put("title", in.get("title"));
                return ok();
            case "/tranrecord/delete":
                account.notes.remove(note);
                return ok();
        }
        return fail("404", "No such path: " + path);
    }

    /** The exported conversation behind a note's link, as text. */
    private static Object document(Map<String, String> in) {
        for (Account account : byToken.values()) {
            for (JSONObject note : account.notes) {
                if (note.getString("id").equals(in.get("id"))) {
                    StringBuilder text = new StringBuilder(note.getString("title")).append("\n\n");
                    for (Object line : note.getJSONArray("content")) {
                        JSONObject sentence = (JSONObject) line;
                        text.append(sentence.getString("nativeText")).append('\n')
                                .append(sentence.getString("targetText")).append("\n\n");
                    }
                    return text.toString();
                }
            }
        }
        return fail("404", "No such note");
    }

    private static void signIn(Account account) {
        byToken.remove(account.token);
        account.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(account.token, account);
    }

    private static JSONObject user(Account account) {
        JSONObject user = new JSONObject();
        user.put("token", account.token);
        user.put("phone", account.phone);
        user.put("isVip", false);
        user.put("timeLast", account.minutes);
        user.put("wechat", account.wechat);
        return user;
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("code", "200");
        answer.put("msg", "ok");
        return answer;
    }

    private static JSONObject ok(String key, Object value) {
        JSONObject answer = ok();
        answer.put(key, value);
        return answer;
    }

    private static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** The query string's fields and, for a form POST, the body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> in = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), in);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), in);
        }
        return in;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(DATA_DIR + file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("data file missing: " + DATA_DIR + file, e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
