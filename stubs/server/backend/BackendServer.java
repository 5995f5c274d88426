// Stand-in for the app's backend server: a small working replacement on the JDK HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the app's form-encoded POSTs under /xc/ from an in-memory state loaded from seed.json,
 * plus the GET urls the app builds itself (coach QR, agreement pages, images, avatar upload).
 * The endpoints live in StartRoutes, ScheduleRoutes, StudentRoutes and MoneyRoutes.
 */
public class BackendServer {

    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    interface Api {
        Object call(Req r) throws Exception;
    }

    /** A non-JSON answer: an image or a page. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to answer {status, msg}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The request: path, form fields (query string and url-encoded body), headers and body. */
    static final class Req {
        final String path;
        final Map<String, String> f = new HashMap<>();
        final Map<String, List<String>> headers;
        final byte[] body;
        final String type;

        Req(HttpExchange ex, String path) throws IOException {
            this.path = path;
            headers = ex.getRequestHeaders();
            body = ex.getRequestBody().readAllBytes();
            type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parse(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                f.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        String s(String k) {
            return f.get(k);
        }

        /** A field or "" when absent. */
        String t(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        Integer oi(String k) {
            String v = t(k);
            return v.isEmpty() ? null : (int) Double.parseDouble(v);
        }

        int i(String k) {
            Integer v = oi(k);
            return v == null ? 0 : v;
        }

        double d(String k) {
            String v = t(k);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        String header(String k) {
            List<String> v = headers.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }
    }

    private static final class Sms {
        final String code;
        final long at;

        Sms(String code, long at) {
            this.code = code;
            this.at = at;
        }
    }

    final Map<String, Api> routes = new HashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final String base;
    final Seed db;
    Clock clock = Clock.systemDefaultZone();
    Seed.Coach lastCoach;
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> errors = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/xc/";
        db = load();
        StartRoutes.add(this);
        ScheduleRoutes.add(this);
        StudentRoutes.add(this);
        MoneyRoutes.add(this);
        on("wx/getCoachUrlQR", r -> new Raw("image/png", qrPng(base + "share.html?coach_id=" + r.i("coach_id")
                + (r.s("plan") == null ? "" : "&plan=" + r.i("plan")), 240)));
        on("agreement.html", r -> page("用户协议", "欢迎使用" + db.school.school_name + "教练端。使用本应用即表示您同意遵守驾校的教学与服务规范，"
                + "如实填写教学记录，妥善保管账号和支付密码。"));
        on("privacy.html", r -> page("隐私政策", "我们仅为提供教学排班、学员管理与结算服务而收集您的手机号、姓名和教学记录，"
                + "不会向第三方出售您的个人信息。"));
        on("share.html", r -> {
            Seed.Coach c = findCoach(r.i("coach_id"));
            return page(db.school.school_name, c == null ? "欢迎报名学车" : c.coach_name + "教练邀请您报名" + db.school.school_name
                    + "，咨询电话 " + c.coach_phone);
        });
        on("coachCenter/uploadHeadPortraits.action", this::upload);
        pool = Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/xc/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:port/xc/", the app's API base URL. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to a phone (smsCode and getCode), or null. */
    public synchronized String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** Sets the clock used for "now" (settlement day of withdrawals, deadlines, expiry). */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** From now on the path answers with this HTTP error code, as a failing server does; -1 drops the connection, 0 clears it. */
    public synchronized void answerError(String path, int httpCode) {
        if (httpCode == 0) {
            errors.remove(path);
        } else {
            errors.put(path, httpCode);
        }
    }

    void on(String path, Api api) {
        routes.put(path, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/xc/".length());
        int code = 200;
        Object res;
        Integer error;
        synchronized (this) {
            error = errors.get(path);
        }
        if (error != null && error < 0) {
            ex.close();
            return;
        }
        try {
            Req r = new Req(ex, path);
            Api api = routes.get(path);
            if (api == null && path.startsWith("img/")) {
                api = this::image;
            }
            if (api == null && path.startsWith("download/")) {
                // the update package the version check offers: the app's own package can't be
                // built here, so a small placeholder file stands for it
                api = q -> new Raw("application/vnd.android.package-archive", ("update " + q.path).getBytes(StandardCharsets.UTF_8));
            }
            if (error != null) {
                code = error;
                res = m("status", error, "msg", "服务器错误");
            } else if (api == null) {
                code = 404;
                res = m("status", 404, "msg", "没有这个接口: " + path);
                System.out.println("[backend] 404 " + path);
            } else {
                synchronized (this) {
                    res = api.call(r);
                }
            }
        } catch (Fail e) {
            res = m("status", e.status, "msg", e.getMessage());
        } catch (NumberFormatException e) {
            res = m("status", 1, "msg", "参数格式错误");
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            res = m("status", 500, "msg", String.valueOf(e));
        }
        byte[] out;
        String type;
        if (res instanceof Raw) {
            out = ((Raw) res).bytes;
            type = ((Raw) res).type;
        } else {
            out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Reads seed.json: {base} becomes the base URL, {dN} today+N days, {tN} now+N seconds. */
    private Seed load() throws IOException {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        text = text.replace("{base}", base);
        Matcher dm = Pattern.compile("\\{d(-?\\d+)\\}").matcher(text);
        text = dm.replaceAll(x -> today().plusDays(Long.parseLong(x.group(1))).format(D));
        Matcher tm = Pattern.compile("\\{t(-?\\d+)\\}").matcher(text);
        text = tm.replaceAll(x -> String.valueOf(epoch() + Long.parseLong(x.group(1))));
        return gson.fromJson(text, Seed.class);
    }

    // ---------------------------------------------------------------- helpers for the routes

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** {status:0, msg, ...}. */
    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> map = m("status", 0, "msg", msg);
        map.putAll(m(kv));
        return map;
    }

    static Fail fail(int status, String msg) {
        return new Fail(status, msg);
    }

    /** The page of a list named by the "page" (1-based) and "rows" fields; all when absent. */
    static <T> List<T> page(List<T> all, Req r) {
        Integer page = r.oi("page"), rows = r.oi("rows");
        if (page == null || rows == null || page < 1 || rows < 1) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * rows);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    static <T, R> List<R> map(List<T> list, java.util.function.Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> filter(List<T> list, java.util.function.Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    /** A date in yyyy-MM-dd, yyyyMMdd, yyyy.M.d or similar; null when it holds no date. */
    static LocalDate day(String s) {
        String[] p = s == null ? new String[0] : s.replaceAll("^\\D+", "").split("\\D+");
        if (p.length == 1 && p[0].length() == 8) {
            p = new String[]{p[0].substring(0, 4), p[0].substring(4, 6), p[0].substring(6)};
        }
        return p.length < 3 ? null : LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** True when date (yyyy-MM-dd...) lies within the optional bounds. */
    static boolean within(String date, LocalDate from, LocalDate to) {
        LocalDate d = day(date.substring(0, 10));
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    /** A count as text: "3" or "2.5". */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String sha256(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : h) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    long epoch() {
        return clock.millis() / 1000;
    }

    Seed.Coach findCoach(int id) {
        for (Seed.Coach c : db.coaches) {
            if (c.coach_id == id) {
                return c;
            }
        }
        return null;
    }

    /** The coach named by a field; an unknown one is a lost login (status -10000). */
    Seed.Coach coach(Req r, String key) {
        Seed.Coach c = findCoach(r.i(key));
        if (c == null) {
            throw fail(-10000, "登录已失效，请重新登录");
        }
        return c;
    }

    /** The coach of a call that sends no coach id: by the authxcid header, else the last login, else the first coach. */
    Seed.Coach headerCoach(Req r) {
        String token = r.header("authxcid");
        for (Seed.Coach c : db.coaches) {
            if (token != null && token.equals(c.authxcid)) {
                return c;
            }
        }
        return lastCoach != null ? lastCoach : db.coaches.get(0);
    }

    Seed.Student student(int id) {
        for (Seed.Student s : db.students) {
            if (s.student_id == id) {
                return s;
            }
        }
        return null;
    }

    String lessonName(int id) {
        for (Seed.Lesson l : db.school.lessons) {
            if (l.lesson_id == id) {
                return l.lesson_name;
            }
        }
        return id == 0 ? "" : "其他";
    }

    String className(int id) {
        for (Seed.Klass k : db.school.classes) {
            if (k.class_id == id) {
                return k.class_name;
            }
        }
        return "";
    }

    /** Adds money to (or, when negative, takes it from) the balance and writes a record. */
    void credit(Seed.Coach c, double money, String info) {
        c.balance = Math.round((c.balance + money) * 100) / 100.0;
        Seed.Record rec = new Seed.Record();
        rec.coach_id = c.coach_id;
        rec.type = money < 0 ? -1 : 1;
        rec.money = Math.abs(money);
        rec.available_predeposit = c.balance;
        rec.info = info;
        rec.create_time = now().format(DT);
        db.records.add(rec);
    }

    /** Makes, remembers and prints a 6-digit code for the phone. */
    void sendCode(String phone) {
        // No text message leaves this stub: the code reaches only standard output and lastSmsCode,
        // whereas an SMS backend sends it to the phone.
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new Sms(code, epoch()));
        System.out.println("[backend] sms code for " + phone + ": " + code);
    }

    /** True (and the code used up) when it is the phone's code of the last 10 minutes. */
    boolean useCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || !s.code.equals(code) || epoch() - s.at > 600) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- pages and images

    static Raw page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
        return new Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** img/NAME: an uploaded picture, or a plain one drawn from the name. */
    private Object image(Req r) {
        String name = r.path.substring("img/".length());
        byte[] up = uploads.get(name);
        if (up != null) {
            return new Raw(name.endsWith(".png") ? "image/png" : "image/jpeg", up);
        }
        boolean tall = name.startsWith("poster") || name.startsWith("ad") || name.startsWith("bg");
        boolean wide = name.startsWith("story");
        return new Raw("image/png", picture(name, tall ? 300 : wide ? 320 : 96, tall ? 480 : wide ? 240 : 96, null));
    }

    /** Multipart upload of the head portrait (part "file"). */
    private Object upload(Req r) {
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        int b = r.type.indexOf("boundary=");
        int p = all.indexOf("name=\"file\"");
        if (b < 0 || p < 0) {
            throw fail(1, "没有收到图片");
        }
        String boundary = "--" + r.type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        int start = all.indexOf("\r\n\r\n", p) + 4;
        int end = all.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0 || end == start) {
            throw fail(1, "没有收到图片");
        }
        String ext = all.substring(p, start).contains(".png\"") ? ".png" : ".jpg";
        String name = "head_" + (uploads.size() + 1) + ext;
        uploads.put(name, Arrays.copyOfRange(r.body, start, end));
        return ok("上传成功", "path", base + "img/", "image", name);
    }

    static BitMatrix qr(String text, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A QR code in the middle two thirds of a white square, so that all of it lies inside the square's inscribed circle. */
    static byte[] qrPng(String text, int size) {
        int inner = size * 2 / 3, off = (size - inner) / 2;
        BitMatrix q = qr(text, inner);
        int[] px = new int[size * size];
        Arrays.fill(px, 0xFFFFFF);
        for (int y = 0; y < inner; y++) {
            for (int x = 0; x < inner; x++) {
                px[(off + y) * size + off + x] = q.get(x, y) ? 0x000000 : 0xFFFFFF;
            }
        }
        return png(size, size, px);
    }

    /** A plain picture: a colour from the seed, a lighter disc, lines of text under it and an optional QR code at the bottom. */
    static byte[] picture(String seed, int w, int h, String qrText, String... lines) {
        int hash = seed.hashCode() * 0x9E3779B1;
        int r = 60 + (hash & 0x7F), g = 60 + (hash >>> 8 & 0x7F), b = 60 + (hash >>> 16 & 0x7F);
        int bg = r << 16 | g << 8 | b, light = (r + 255) / 2 << 16 | (g + 255) / 2 << 8 | (b + 255) / 2;
        int[] px = new int[w * h];
        int cx = w / 2, cy = h / 3, rad = Math.min(w, h) / 3;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = (x - cx) * (x - cx) + (y - cy) * (y - cy) < rad * rad ? light : bg;
            }
        }
        if (qrText != null) {
            int size = w * 2 / 5, left = (w - size) / 2, top = h - size - h / 20;
            BitMatrix q = qr(qrText, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    px[(top + y) * w + left + x] = q.get(x, y) ? 0x000000 : 0xFFFFFF;
                }
            }
        }
        if (lines.length > 0) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, w, h, px, 0, w);
            Graphics2D text = img.createGraphics();
            text.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            text.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
            text.setColor(Color.WHITE);
            for (int i = 0; i < lines.length; i++) {
                text.drawString(lines[i], (w - text.getFontMetrics().stringWidth(lines[i])) / 2, cy + rad + 22 + i * 20);
            }
            text.dispose();
            img.getRGB(0, 0, w, h, px, 0, w);
        }
        return png(w, h, px);
    }

    /** Encodes RGB pixels as a PNG. */
    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        row[1 + x * 3] = (byte) (p >> 16);
                        row[2 + x * 3] = (byte) (p >> 8);
                        row[3 + x * 3] = (byte) p;
                    }
                    d.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
