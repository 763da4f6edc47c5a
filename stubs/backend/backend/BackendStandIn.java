/*
 * A stand-in for the service's backend, not the real server: a small in-memory replacement that answers
 * every endpoint of Service (POST /<endpoint> with a JSON body) on 127.0.0.1 and serves its own images.
 */
package backend;

import com.google.gson.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

public class BackendStandIn {
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        String[] spec = {"user_info userId", "up_pre userId name gender avatar", "hyzm phone type",
                "yzmlogin phone code deviceId deviceInfo", "passlogin phone password deviceId deviceInfo",
                "wei userId", "message userId pageNum pageSize", "read userId messageId", "read_all userId",
                "delete userId ids", "bind_child parentId childId", "jie parentId childId", "huo_all parentId",
                "hc childId parentId", "updatechild parentId childId relation name gender birthday grade",
                "lock_s childId", "date_up childId period lockDate", "suo_qiang childId", "jiesuo childId",
                "bang userId content", "date_ch userId", "vip", "video", "banner", "child_er"};
        for (String s : spec) {
            String[] p = (s + " nonce timestamp sign").split(" ");
            FIELDS.put(p[0], Arrays.copyOfRange(p, 1, p.length));
        }
    }

    private static final String[] PROFILE = {"name", "avatar", "grade", "gender", "birthday", "relation"};
    private static final String TIME = "((?:[01]?\\d|2[0-3]):[0-5]\\d)";
    private static final Pattern PERIOD = Pattern.compile(TIME + "-" + TIME);

    private static class Failure extends RuntimeException {
        Failure(String msg) {
            super(msg);
        }
    }

    private static class User {
        String id, password, name, avatar = "", gender = "", endTime;
        final Map<String, JsonObject> children = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    private static class Device {
        String info, lockDate = "";
        JsonArray periods = new JsonArray();
        int lockStatus;
    }

    private final Map<String, User> users = new HashMap<>(), byPhone = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new SecureRandom();
    private int nextUser = 10001, nextMessage = 1;
    private HttpServer server;
    private String base;

    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn b = new BackendStandIn();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        b.base = "http://127.0.0.1:" + b.server.getAddress().getPort() + "/";
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        b.addChildDevice("100001", "华为 Mate40");
        b.addChildDevice("100002", "小米 Redmi Note");
        System.out.println("Backend stand-in listening on " + b.base);
        System.out.println("Child devices: 100001, 100002");
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized void setPassword(String phone, String password) {
        userByPhone(phone).password = password;
    }

    public synchronized void makeMember(String userId, String endTime) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("unknown user " + userId);
        u.endTime = endTime;
    }

    public synchronized void addChildDevice(String childId, String deviceInfo) {
        devices.computeIfAbsent(childId, k -> new Device()).info = deviceInfo;
    }

    public synchronized List<String> feedback(String userId) {
        User u = users.get(userId);
        return u == null ? new ArrayList<>() : new ArrayList<>(u.feedback);
    }

    public synchronized String call(String endpoint, String json) {
        String[] fields = FIELDS.get(endpoint);
        if (fields == null) return fail("接口不存在");
        JsonObject q;
        try {
            q = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("请求格式错误");
        }
        for (String f : fields) if (!q.has(f) || q.get(f).isJsonNull()) return fail("缺少参数");
        if (str(q, "nonce").isEmpty() || str(q, "timestamp").isEmpty() || str(q, "sign").isEmpty()) return fail("签名无效");
        try {
            JsonObject r = new JsonObject();
            r.addProperty("code", 200);
            r.addProperty("msg", "成功");
            JsonElement data = dispatch(endpoint, q);
            if (data != null) r.add("data", data);
            return r.toString();
        } catch (Failure f) {
            return fail(f.getMessage());
        }
    }

    private JsonElement dispatch(String endpoint, JsonObject q) {
        switch (endpoint) {
            case "hyzm": {
                String phone = need(q, "phone", "手机号不能为空");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("验证码 " + phone + ": " + code);
                return null;
            }
            case "yzmlogin": {
                String phone = str(q, "phone");
                String code = str(q, "code");
                if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Failure("验证码错误");
                codes.remove(phone);
                return obj("userId", userByPhone(phone).id);
            }
            case "passlogin": {
                User u = byPhone.get(str(q, "phone"));
                if (u == null) throw new Failure("手机号" + str(q, "phone") + "未注册");
                if (u.password == null || !u.password.equals(str(q, "password"))) {
                    throw new Failure("手机号或密码错误");
                }
                return obj("userId", u.id);
            }
            case "user_info": {
                User u = user(q, "userId");
                JsonObject d = obj("name", u.name, "avatar", u.avatar, "gender", u.gender);
                d.addProperty("isMember", u.endTime == null ? 0 : 1);
                if (u.endTime != null) d.add("memberInfo", obj("endTime", u.endTime));
                return d;
            }
            case "up_pre": {
                User u = user(q, "userId");
                u.name = need(q, "name", "昵称不能为空");
                u.gender = str(q, "gender");
                u.avatar = str(q, "avatar");
                return null;
            }
            case "wei": {
                int n = 0;
                for (JsonObject m : user(q, "userId").messages) if (m.get("isRead").getAsInt() == 0) n++;
                return new JsonPrimitive(n);
            }
            case "message": {
                List<JsonObject> all = user(q, "userId").messages;
                int page, size;
                try {
                    page = Integer.parseInt(str(q, "pageNum"));
                    size = Integer.parseInt(str(q, "pageSize"));
                } catch (NumberFormatException e) {
                    throw new Failure("分页参数错误");
                }
                if (page < 1 || size < 1) throw new Failure("分页参数错误");
                JsonArray a = new JsonArray();
                long from = all.size() - 1 - (long) (page - 1) * size;
                for (long i = from; i >= 0 && i > from - size; i--) a.add(all.get((int) i));
                return a;
            }
            case "read": {
                User u = user(q, "userId");
                find(u, str(q, "messageId")).addProperty("isRead", 1);
                return null;
            }
            case "read_all": {
                for (JsonObject m : user(q, "userId").messages) m.addProperty("isRead", 1);
                return null;
            }
            case "delete": {
                User u = user(q, "userId");
                JsonElement ids = q.get("ids");
                if (!ids.isJsonArray()) throw new Failure("消息编号格式错误");
                List<String> list = new ArrayList<>();
                for (JsonElement e : ids.getAsJsonArray()) list.add(e.isJsonPrimitive() ? e.getAsString() : "");
                if (list.isEmpty()) throw new Failure("请选择要删除的消息");
                Set<JsonObject> gone = new HashSet<>();
                for (String id : list) gone.add(find(u, id));
                u.messages.removeAll(gone);
                return null;
            }
            case "bind_child": {
                User p = user(q, "parentId");
                String id = str(q, "childId");
                device(q);
                if (p.children.containsKey(id)) throw new Failure("该设备已绑定");
                JsonObject profile = new JsonObject();
                for (String k : PROFILE) profile.addProperty(k, "");
                profile.addProperty("avatar", base + "avatar.png");
                p.children.put(id, profile);
                notify(p, "绑定通知", "您已绑定孩子设备" + id);
                return null;
            }
            case "jie": {
                User p = user(q, "parentId");
                String id = str(q, "childId");
                bound(p, id);
                p.children.remove(id);
                notify(p, "解绑通知", "您已解除与孩子设备" + id + "的绑定");
                return null;
            }
            case "huo_all": {
                JsonArray a = new JsonArray();
                for (Map.Entry<String, JsonObject> e : user(q, "parentId").children.entrySet()) {
                    a.add(obj("childId", e.getKey(), "name", str(e.getValue(), "name"),
                            "deviceInfo", devices.get(e.getKey()).info, "avatar", str(e.getValue(), "avatar")));
                }
                return a;
            }
            case "hc": {
                String id = str(q, "childId");
                JsonObject d = bound(user(q, "parentId"), id).deepCopy();
                d.addProperty("deviceInfo", devices.get(id).info);
                return d;
            }
            case "updatechild": {
                JsonObject profile = bound(user(q, "parentId"), str(q, "childId"));
                for (String k : PROFILE) if (!k.equals("avatar")) profile.addProperty(k, str(q, k));
                return null;
            }
            case "lock_s": {
                Device d = device(q);
                JsonObject r = obj("lockDate", d.lockDate);
                r.add("periods", d.periods.deepCopy());
                r.addProperty("lockStatus", d.lockStatus);
                return r;
            }
            case "date_up": {
                Device d = device(q);
                String period = str(q, "period").trim();
                JsonArray periods = new JsonArray();
                if (!period.isEmpty()) {
                    for (String part : period.split(";", -1)) {
                        Matcher m = PERIOD.matcher(part.trim());
                        if (!m.matches()) throw new Failure("时间段格式错误");
                        periods.add(obj("begin", m.group(1), "end", m.group(2)));
                    }
                }
                d.periods = periods;
                d.lockDate = period.isEmpty() ? "" : str(q, "lockDate");
                return null;
            }
            case "suo_qiang":
            case "jiesuo": {
                Device d = device(q);
                String id = str(q, "childId");
                boolean lock = endpoint.equals("suo_qiang");
                d.lockStatus = lock ? 1 : 0;
                for (User u : users.values()) {
                    if (u.children.containsKey(id)) notify(u, lock ? "锁屏通知" : "解锁通知", "孩子设备" + id + (lock ? "已锁屏" : "已解锁"));
                }
                return null;
            }
            case "bang": {
                User u = user(q, "userId");
                u.feedback.add(need(q, "content", "反馈内容不能为空"));
                return null;
            }
            case "date_ch": {
                User u = user(q, "userId");
                int total = 0;
                if (!u.children.isEmpty()) {
                    for (JsonElement e : devices.get(u.children.keySet().iterator().next()).periods) {
                        total += (minutes(e, "end") - minutes(e, "begin") + 1440) % 1440;
                    }
                }
                return new JsonPrimitive(String.valueOf(total));
            }
            case "child_er":
                return new JsonPrimitive(base + "code.png");
            case "vip": {
                JsonArray a = new JsonArray();
                a.add(obj("id", "1", "title", "月度会员", "price", "30", "priceO", "45"));
                a.add(obj("id", "2", "title", "季度会员", "price", "80", "priceO", "135"));
                a.add(obj("id", "3", "title", "年度会员", "price", "298", "priceO", "540"));
                return a;
            }
            case "video":
                return obj("videoUrl", base + "guide.mp4", "coverImage", base + "cover.png");
            case "banner": {
                JsonArray a = new JsonArray();
                a.add(obj("title", "守护孩子健康成长", "coverImage", base + "banner1.png", "type", "0", "keyword", ""));
                a.add(obj("title", "家长使用指南", "coverImage", base + "banner2.png", "type", "1", "keyword", base));
                a.add(obj("title", "合理安排锁屏时间", "coverImage", base + "banner3.png", "type", "0", "keyword", ""));
                return a;
            }
            default:
                throw new Failure("接口不存在");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type;
        if ("POST".equals(ex.getRequestMethod())) {
            out = call(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            BufferedImage img = "GET".equals(ex.getRequestMethod()) ? image(path) : null;
            if (img == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            out = bytes.toByteArray();
            type = "image/png";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private BufferedImage image(String name) {
        Integer colour = Map.of("cover.png", 0x3F7FBF, "banner1.png", 0xE0904A, "banner2.png", 0x4AAE6A,
                "banner3.png", 0x8A5AC8, "avatar.png", 0xD0506E).get(name);
        BitMatrix m = null;
        if (name.equals("code.png")) {
            try {
                m = new QRCodeWriter().encode(base, BarcodeFormat.QR_CODE, 240, 240);
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
        } else if (colour == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(m == null ? 320 : 240, m == null ? 160 : 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, m == null ? colour : m.get(x, y) ? 0 : 0xFFFFFF);
        }
        return img;
    }

    private User userByPhone(String phone) {
        return byPhone.computeIfAbsent(phone, p -> {
            User u = new User();
            u.id = String.valueOf(nextUser++);
            u.name = p;
            u.avatar = base + "avatar.png";
            users.put(u.id, u);
            return u;
        });
    }

    private User user(JsonObject q, String key) {
        User u = users.get(str(q, key));
        if (u == null) throw new Failure("用户不存在");
        return u;
    }

    private Device device(JsonObject q) {
        Device d = devices.get(str(q, "childId"));
        if (d == null) throw new Failure("孩子设备" + str(q, "childId") + "不存在");
        return d;
    }

    private static JsonObject bound(User parent, String childId) {
        JsonObject profile = parent.children.get(childId);
        if (profile == null) throw new Failure("未绑定孩子设备" + childId);
        return profile;
    }

    private static JsonObject find(User u, String id) {
        for (JsonObject m : u.messages) if (m.get("id").getAsString().equals(id.trim())) return m;
        throw new Failure("消息不存在");
    }

    private void notify(User u, String title, String content) {
        JsonObject m = obj("title", title, "content", content,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.addProperty("id", nextMessage++);
        m.addProperty("isRead", 0);
        u.messages.add(m);
    }

    private static int minutes(JsonElement period, String key) {
        String[] p = str(period.getAsJsonObject(), key).split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject q, String key, String msg) {
        String v = str(q, key);
        if (v.trim().isEmpty()) throw new Failure(msg);
        return v;
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static String fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 400);
        r.addProperty("msg", msg);
        return r.toString();
    }
}
