/*
 * Stand-in for the school's HTTP API server (https://<host>/api/v1.6.0/..., hosts api.example,
 * portal.example, school.example, backend.example, api.vendor.example), for the media files its
 * answers point to, and for the YouTube thumbnails (img.youtube.com/vi/<id>/0.jpg) the video
 * lists load. JDK only, plus Gson. Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https,
 * key pair target/stub-tls/keystore.p12); the host names reach it through
 * -Djdk.net.hosts.file=stubs/server/hosts. Routes are the paths of
 * src/main/res/xml/link_get_fire.xml (plus the two paths the app writes literally); the data is
 * stubs/server/school-data.json. Logins, sessions, leaves, feedback, enquiries and device tokens
 * live in memory.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SchoolServer {
    /** JVM-wide "started" mark: a System property, because every class loader has its own statics. */
    private static final String GUARD = "stubs.server.started";
    private static final String TOKENS = "stubs.server.deviceTokens";
    /** System property prefix + route key: the body that route answers with, HTTP 200; "" closes the connection unanswered. */
    public static final String ANSWER = "stubs.server.answer.";
    private static final String API = "/api/v1.6.0/";
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Pattern SCHOOL_CODE = Pattern.compile("^(.*/)([A-Z]{2}\\d{4})$");
    private static final Pattern MEDIA = Pattern.compile("[\\w./-]+\\.(jpg|jpeg|png|pdf|wav)");
    private static final Pattern YOUTUBE = Pattern.compile("(?:youtu\\.be/|[?&]v=|embed/|/v/|/videos/)([\\w-]{6,})");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject school;
    private final String code, mediaBase;
    private final Path keystore;
    private final List<JsonObject> students = new ArrayList<>();
    private final Map<String, String> routes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<Leave>> leaves = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>(), enquiries = new ArrayList<>();
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Set<String> videoIds = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextLeaveId = 101;

    /** One leave of a student; mutable through the leave add/edit/cancel endpoints. */
    private static final class Leave {
        final int id;
        LocalDate from, to, applied;
        String reason, status;

        Leave(int id, LocalDate from, LocalDate to, String reason, String status, LocalDate applied) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.reason = reason;
            this.status = status;
            this.applied = applied;
        }
    }

    /** Starts the server once per JVM; later calls, from any class loader, return at once. */
    public static synchronized void ensureStarted() {
        synchronized (GUARD) { // a constant string is one object for all class loaders
            if (System.getProperty(GUARD) != null) {
                return;
            }
            try {
                new SchoolServer(Paths.get(System.getProperty("stubs.server.base", System.getProperty("user.dir")))).start();
                System.setProperty(GUARD, "true");
            } catch (BindException e) {
                if (System.getProperty(GUARD) == null) {
                    throw new IllegalStateException("ports 80/443 of 127.0.0.1 are in use (run as root; is another SchoolServer up?)", e);
                }
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("stand-in school server did not start", e);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("School server on 127.0.0.1:80 and :443");
        new CountDownLatch(1).await();
    }

    private SchoolServer(Path base) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(base.resolve("stubs/server/school-data.json"))).getAsJsonObject();
        school = data.getAsJsonObject("school");
        code = str(school, "code");
        mediaBase = str(school, "media_base");
        for (JsonElement e : data.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            students.add(s);
            List<Leave> list = new ArrayList<>();
            for (JsonElement l : s.getAsJsonArray("leaves")) {
                JsonObject o = l.getAsJsonObject();
                list.add(new Leave(nextLeaveId++, date(o.get("from")), date(o.get("to")), str(o, "reason"), str(o, "status"), date(o.get("applied"))));
            }
            leaves.put(str(s, "id"), list);
        }
        Matcher m = Pattern.compile("<key>(.*?)</key>\\s*<value>(.*?)</value>")
                .matcher(Files.readString(base.resolve("src/main/res/xml/link_get_fire.xml")));
        while (m.find()) {
            routes.put(m.group(2), m.group(1));
        }
        routes.put("events/school/", "events");
        routes.put("student/online-class/", "online_class");
        collectMedia(data);
        for (String id : videoIds) {
            media.put("youtube/" + id + ".jpg", image("youtube/" + id, "jpg", 480, 360));
        }
        keystore = base.resolve("target/stub-tls/keystore.p12");
        System.getProperties().put(TOKENS, deviceTokens);
    }

    /**
     * The device tokens posted to firbase_token_api so far (token -> User-Id), for tests. The map
     * is reached through the System properties, as every class loader has its own statics.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> deviceTokens() {
        return new HashMap<>((Map<String, String>) System.getProperties().get(TOKENS));
    }

    private void start() throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "school-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                status = file(ex, path.substring("/media/".length()));
            } else if (path.startsWith("/vi/")) {
                String[] parts = path.split("/"); // "", "vi", id, "0.jpg"
                // The name after the id is never checked, so 0.jpg, default.jpg and mqdefault.jpg
                // all give the same solid single-colour 480 by 360 JPEG, unlike YouTube, which
                // serves a frame of the video at the size each name stands for (120 by 90 for
                // default.jpg).
                status = file(ex, parts.length > 2 && videoIds.contains(parts[2]) ? "youtube/" + parts[2] + ".jpg" : "");
            } else if (path.startsWith(API)) {
                status = api(ex, path.substring(API.length()));
            } else {
                status = json(ex, 404, detail("Not found."));
            }
        } catch (RuntimeException e) {
            status = json(ex, 500, detail(String.valueOf(e)));
        } finally {
            ex.close();
        }
        if (System.getProperty("stubs.server.log") != null) {
            System.err.println("school-server " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
    }

    private int api(HttpExchange ex, String rest) throws IOException {
        Matcher m = SCHOOL_CODE.matcher(rest);
        String path = m.matches() ? m.group(1) : rest, pathCode = m.matches() ? m.group(2) : null;
        String key = routes.get(path);
        if (key == null || key.equals("splash_api")) {
            return json(ex, 404, detail("Not found."));
        }
        String answer = System.getProperty(ANSWER + key); // set by a test: this body instead, or "" for none
        if (answer != null) {
            return answer.isEmpty() ? 0 : send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        }
        boolean post = Set.of("admission_api", "feedback_api", "firbase_token_api", "login_api", "leave_add", "leave_delete", "leave_edit").contains(key);
        if (!ex.getRequestMethod().equals(post ? "POST" : "GET")) {
            return json(ex, 405, detail("Method \"" + ex.getRequestMethod() + "\" not allowed."));
        }
        Map<String, String> form = post ? form(ex) : Map.of();
        boolean publicKey = Set.of("slider_api", "social_api", "news_api", "about_api", "contact_api", "facility_api",
                "gallery_api", "events", "admission_api", "feedback_api", "firbase_token_api", "login_api").contains(key);
        if (publicKey) {
            String asked = pathCode != null ? pathCode : form.getOrDefault("school_id", form.get("School-Id"));
            if (!code.equals(asked)) {
                return key.equals("login_api") ? loginFailed(ex) : json(ex, 404, detail("School not found."));
            }
            return publicApi(ex, key, form);
        }
        if (pathCode != null) {
            return json(ex, 404, detail("Not found."));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject student = auth != null && auth.startsWith("Token ") ? sessions.get(auth.substring(6).trim()) : null;
        if (student == null) {
            return json(ex, 401, post ? result(false, "Invalid token.") : detail("Invalid token."));
        }
        if (!student.get("active").getAsBoolean()) {
            return json(ex, 403, post ? result(false, "Account blocked.") : detail("Account blocked."));
        }
        return studentApi(ex, key, student, form);
    }

    // ---------------------------------------------------------------- school (public) endpoints

    private int publicApi(HttpExchange ex, String key, Map<String, String> form) throws IOException {
        JsonArray out = new JsonArray();
        switch (key) {
            case "slider_api":
                for (JsonElement e : school.getAsJsonArray("slider")) {
                    out.add(obj("fullsize", url(e.getAsString())));
                }
                return data(ex, out);
            case "social_api":
                for (JsonObject s : list(school, "social")) {
                    out.add(obj("title", str(s, "title"), "url", str(s, "url"), "icon", url(str(s, "icon"))));
                }
                return data(ex, out);
            case "news_api":
                for (JsonObject n : sortedByDate(list(school, "news"), "date", true)) {
                    JsonElement full = new JsonPrimitive("");
                    String thumb = "";
                    if (n.has("pdf")) {
                        full = new JsonPrimitive(url(str(n, "pdf")));
                        thumb = url(str(n, "pdf_thumb"));
                    } else if (n.has("photos")) {
                        JsonArray photos = new JsonArray();
                        for (JsonElement p : n.getAsJsonArray("photos")) {
                            photos.add(obj("fullsize", url(p.getAsString())));
                        }
                        full = photos;
                    }
                    out.add(obj("title", str(n, "title"), "description", str(n, "description"),
                            "created_date", DMY.format(date(n.get("date"))), "thumbnail", thumb, "fullsize", full));
                }
                return data(ex, out);
            case "about_api":
            case "facility_api":
                for (JsonObject a : list(school, key.equals("about_api") ? "about" : "facilities")) {
                    JsonArray images = new JsonArray();
                    for (JsonElement i : a.getAsJsonArray("images")) {
                        images.add(obj("fullsize", url(i.getAsString())));
                    }
                    out.add(obj("title", str(a, "title"), "description", str(a, "description"), "images", images));
                }
                return data(ex, out);
            case "contact_api": {
                JsonObject c = school.getAsJsonObject("contact");
                return json(ex, 200, obj("data", obj("address", str(c, "address"), "phone_no", c.get("phones"),
                        "email_id", str(c, "email"), "website", str(c, "website"),
                        "latitude", str(c, "latitude"), "longitude", str(c, "longitude"))));
            }
            case "gallery_api": {
                JsonObject g = school.getAsJsonObject("gallery");
                for (JsonObject a : list(g, "albums")) {
                    JsonArray images = new JsonArray();
                    for (JsonObject p : list(a, "photos")) {
                        images.add(obj("fullsize", url(str(p, "full")), "thumbnail", url(str(p, "thumb"))));
                    }
                    out.add(obj("image_title", str(a, "title"), "created_date", DMY.format(date(a.get("date"))),
                            "video_title", "", "video_url", "", "images", images));
                }
                for (JsonObject v : list(g, "videos")) {
                    out.add(obj("image_title", "", "created_date", DMY.format(date(v.get("date"))),
                            "video_title", str(v, "title"), "video_url", str(v, "url"), "images", new JsonArray()));
                }
                return data(ex, out);
            }
            case "events":
                for (JsonObject e : sortedByDate(list(school, "events"), "date", false)) {
                    out.add(obj("date", DMY.format(date(e.get("date"))), "category", str(e, "category"), "note", str(e, "note"),
                            "color_code", str(e, "color"), "created_date", DMY.format(date(e.get("posted")))));
                }
                return data(ex, out);
            case "admission_api":
            case "feedback_api": {
                boolean admission = key.equals("admission_api");
                for (String field : admission ? new String[] {"name", "mobile", "dob", "medium", "standard"} : new String[] {"name", "mobile", "message"}) {
                    if (form.getOrDefault(field, "").trim().isEmpty()) {
                        return json(ex, 400, obj("error", field + " is required."));
                    }
                }
                synchronized (this) {
                    (admission ? enquiries : feedback).add(new HashMap<>(form));
                }
                return json(ex, 200, obj("message", admission
                        ? "Thank you, " + form.get("name") + ". Your admission enquiry for standard " + form.get("standard") + " has been received."
                        : "Thank you, " + form.get("name") + ". Your feedback has been received."));
            }
            case "firbase_token_api": {
                String token = form.getOrDefault("Device-Token", "");
                if (token.isEmpty()) {
                    return json(ex, 400, obj("error", "Device-Token is required."));
                }
                synchronized (this) {
                    deviceTokens.put(token, form.getOrDefault("User-Id", ""));
                }
                return json(ex, 200, obj("message", "Device token registered."));
            }
            default: // login_api
                return login(ex, form);
        }
    }

    private int login(HttpExchange ex, Map<String, String> form) throws IOException {
        for (JsonObject s : students) {
            if (str(s, "username").equals(form.get("username")) && str(s, "password").equals(form.get("user_password"))) {
                if (!s.get("active").getAsBoolean()) {
                    return json(ex, 200, obj("status", obj("code", 403, "message", "Account blocked"), "data", new JsonArray()));
                }
                String token = null;
                for (Map.Entry<String, JsonObject> e : sessions.entrySet()) {
                    if (e.getValue() == s) { // one token per student, kept across logins (as token auth does)
                        token = e.getKey();
                    }
                }
                if (token == null) {
                    byte[] bytes = new byte[20];
                    random.nextBytes(bytes);
                    StringBuilder hex = new StringBuilder();
                    for (byte b : bytes) {
                        hex.append(String.format("%02x", b));
                    }
                    token = hex.toString();
                    sessions.put(token, s);
                }
                JsonObject p = s.getAsJsonObject("profile");
                JsonArray data = new JsonArray();
                data.add(obj("user", obj("id", str(s, "id"), "name", str(p, "name"), "fullsize", url(str(p, "photo"))),
                        "session_token", token));
                return json(ex, 200, obj("status", obj("code", 200, "message", "Success"), "data", data));
            }
        }
        return loginFailed(ex);
    }

    /** The app reads a failed login from the body, so it comes with HTTP 200. */
    private static int loginFailed(HttpExchange ex) throws IOException {
        return json(ex, 200, obj("status", obj("code", 401, "message", "Invalid username or password"), "data", new JsonArray()));
    }

    // ---------------------------------------------------------------- student endpoints

    private int studentApi(HttpExchange ex, String key, JsonObject student, Map<String, String> form) throws IOException {
        JsonObject cls = school.getAsJsonObject("classes").getAsJsonObject(str(student, "class"));
        JsonObject p = student.getAsJsonObject("profile");
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        switch (key) {
            case "status_api":
                return json(ex, 200, obj("detail", "Session is active.", "user_id", str(student, "id")));
            case "student_api": {
                URI media = URI.create(mediaBase);
                JsonObject row = new JsonObject();
                for (String f : new String[] {"name", "gr_no", "medium", "section", "standard", "division", "roll_num", "mother_name",
                        "date_of_birth", "birth_place", "gender", "address", "mobile_no", "cast", "category"}) {
                    row.add(f, p.get(f));
                }
                int year = today.getMonthValue() >= 6 ? today.getYear() : today.getYear() - 1; // the school year starts in June
                row.addProperty("academic_year", year + "-" + String.format("%02d", (year + 1) % 100));
                row.addProperty("profile_pic", str(p, "photo"));
                out.add(row);
                return json(ex, 200, obj("domain_url", media.getScheme() + "://" + media.getRawAuthority() + "/",
                        "fullsize", media.getRawPath().substring(1), "data", out));
            }
            case "attendance_api": {
                // Sundays and the school's Holiday events are holidays; absent_school_days counts
                // school days back from today (0 = today).
                Set<LocalDate> holidays = new HashSet<>();
                Set<Integer> absent = new HashSet<>();
                for (JsonObject e : list(school, "events")) {
                    if (str(e, "category").equals("Holiday")) {
                        holidays.add(date(e.get("date")));
                    }
                }
                for (JsonElement n : student.getAsJsonArray("absent_school_days")) {
                    absent.add(n.getAsInt());
                }
                List<JsonObject> days = new ArrayList<>();
                int schoolDaysBack = 0;
                for (LocalDate d = today; !d.isBefore(today.minusMonths(2).withDayOfMonth(1)); d = d.minusDays(1)) {
                    boolean holiday = d.getDayOfWeek() == DayOfWeek.SUNDAY || holidays.contains(d);
                    boolean present = !holiday && !absent.contains(schoolDaysBack);
                    schoolDaysBack += holiday ? 0 : 1;
                    days.add(0, obj("date", DMY.format(d), "present", present ? "1" : "0", "holiday", holiday ? "1" : "0"));
                }
                days.forEach(out::add);
                return data(ex, out);
            }
            case "transport_api": {
                JsonElement t = student.get("transport");
                if (t != null && !t.isJsonNull()) {
                    JsonObject o = t.getAsJsonObject(), route = school.getAsJsonObject("routes").getAsJsonObject(str(o, "route"));
                    out.add(obj("pick_up_time", str(o, "pick_up_time"), "drop_time", str(o, "drop_time"), "address", str(o, "stop"),
                            "vehicle_type", str(route, "vehicle_type"), "vehicle_number", str(route, "vehicle_number"),
                            "driver_name", str(route, "driver_name"), "driver_mobile", str(route, "driver_mobile")));
                }
                return data(ex, out);
            }
            case "notice_api":
                for (JsonObject n : sortedByDate(list(cls, "notices"), "date", true)) {
                    String thumb = n.has("pdf") ? url(str(n, "pdf_thumb")) : url(str(n, "photo"));
                    String full = n.has("pdf") ? url(str(n, "pdf")) : url(str(n, "photo"));
                    out.add(obj("title", str(n, "title"), "note", str(n, "note"), "created_date", DMY.format(date(n.get("date"))),
                            "thumbnail", thumb, "fullsize", full));
                }
                return data(ex, out);
            case "homework_api":
                for (JsonObject h : sortedByDate(list(cls, "homework"), "date", true)) {
                    out.add(obj("date", DMY.format(date(h.get("date"))), "subject", str(h, "subject"), "detail", str(h, "detail"),
                            "image_fullsize", url(str(h, "image")), "audio_file", url(str(h, "audio")),
                            "pdf_fullsize", url(str(h, "pdf")), "pdf_thumbnail", url(str(h, "pdf_thumb"))));
                }
                return data(ex, out);
            case "syallbus_api":
            case "examschedule_api":
            case "examresult_api":
                for (JsonObject d : key.equals("examresult_api") ? list(student, "exam_results")
                        : list(cls, key.equals("syallbus_api") ? "syllabus" : "exam_schedule")) {
                    out.add(obj("title", str(d, "title"), "fullsize", url(str(d, "file")), "thumbnail", url(str(d, "thumb"))));
                }
                return data(ex, out);
            case "timetable_api": {
                JsonArray periods = school.getAsJsonArray("periods");
                JsonObject days = new JsonObject();
                for (Map.Entry<String, JsonElement> day : cls.getAsJsonObject("timetable").entrySet()) {
                    JsonArray rows = new JsonArray();
                    JsonArray subjects = day.getValue().getAsJsonArray();
                    for (int i = 0; i < subjects.size() && i < periods.size(); i++) {
                        JsonObject period = periods.get(i).getAsJsonObject();
                        rows.add(obj("period_no", str(period, "no"), "period_time", str(period, "time"), "subject", subjects.get(i).getAsString()));
                    }
                    days.add(day.getKey(), rows);
                }
                return json(ex, 200, obj("data", days));
            }
            case "elib_api": {
                JsonObject subjects = new JsonObject();
                for (JsonObject s : list(cls, "elibrary")) {
                    JsonArray entries = new JsonArray();
                    for (JsonObject f : list(s, "files")) {
                        entries.add(obj("file_title", str(f, "title"), "fullsize", url(str(f, "file")), "thumbnail", url(str(f, "thumb")),
                                "video_title", "", "video_url", ""));
                    }
                    for (JsonObject v : list(s, "videos")) {
                        entries.add(obj("file_title", "", "fullsize", "", "thumbnail", "", "video_title", str(v, "title"), "video_url", str(v, "url")));
                    }
                    subjects.add(str(s, "subject"), entries);
                }
                out.add(subjects);
                return data(ex, out);
            }
            case "online_class":
                for (JsonObject c : sortedByDate(list(cls, "online_classes"), "date", false)) {
                    out.add(obj("subject_name", str(c, "subject"), "topic_name", str(c, "topic"), "meeting_date", DMY.format(date(c.get("date"))),
                            "meeting_time", str(c, "time"), "meeting_password", str(c, "password"), "meeting_id_or_link", str(c, "link")));
                }
                return data(ex, out);
            case "fees_get": {
                JsonObject fees = student.getAsJsonObject("fees");
                long total = Long.parseLong(str(fees, "total")), paid = 0;
                for (JsonObject r : sortedByDate(list(fees, "receipts"), "date", false)) {
                    paid += Long.parseLong(str(r, "amount"));
                    out.add(obj("recipt_no", str(r, "no"), "recipt_date", DMY.format(date(r.get("date"))), "paid_amount", str(r, "amount")));
                }
                return json(ex, 200, obj("total_fees", String.valueOf(total), "paid_fees", String.valueOf(paid),
                        "pending_fees", String.valueOf(Math.max(0, total - paid)), "data", out));
            }
            default:
                synchronized (this) {
                    return leaves(ex, key, leaves.get(str(student, "id")), form, today);
                }
        }
    }

    /** leaves_api, leave_add, leave_edit, leave_delete on the list of one student. */
    private int leaves(HttpExchange ex, String key, List<Leave> list, Map<String, String> form, LocalDate today) throws IOException {
        if (key.equals("leaves_api")) {
            JsonArray out = new JsonArray();
            List<Leave> sorted = new ArrayList<>(list);
            sorted.sort(Comparator.comparing((Leave l) -> l.from).reversed());
            for (Leave l : sorted) {
                out.add(obj("id", String.valueOf(l.id), "from_date", l.from.toString(), "to_date", l.to.toString(),
                        "total_days", String.valueOf(l.to.toEpochDay() - l.from.toEpochDay() + 1), "reason", l.reason,
                        "status", l.status, "allow_correction", l.status.equals("Pending") ? "1" : "0", "applied_date", DMY.format(l.applied)));
            }
            return data(ex, out);
        }
        Leave target = null;
        if (!key.equals("leave_add")) {
            String id = form.getOrDefault(key.equals("leave_edit") ? "edit_id" : "leave_id", "");
            for (Leave l : list) {
                if (String.valueOf(l.id).equals(id)) {
                    target = l;
                }
            }
            if (target == null) {
                return json(ex, 200, result(false, "Leave not found."));
            }
            if (!target.status.equals("Pending")) {
                return json(ex, 200, result(false, "Only a pending leave can be " + (key.equals("leave_edit") ? "changed." : "cancelled.")));
            }
            if (key.equals("leave_delete")) {
                list.remove(target);
                return json(ex, 200, result(true, "Leave cancelled successfully."));
            }
        }
        LocalDate from, to;
        try {
            from = LocalDate.parse(form.getOrDefault("from_date", ""));
            to = LocalDate.parse(form.getOrDefault("to_date", ""));
        } catch (DateTimeParseException e) {
            return json(ex, 200, result(false, "Please select valid dates."));
        }
        String reason = form.getOrDefault("reason", "").trim();
        if (to.isBefore(from)) {
            return json(ex, 200, result(false, "The leave cannot end before it starts."));
        }
        if (reason.isEmpty()) {
            return json(ex, 200, result(false, "Please enter the reason for leave."));
        }
        for (Leave l : list) {
            if (l != target && !l.status.equals("Rejected") && !l.from.isAfter(to) && !from.isAfter(l.to)) {
                return json(ex, 200, result(false, "Leave is already applied from " + DMY.format(l.from) + " to " + DMY.format(l.to) + "."));
            }
        }
        if (target == null) {
            list.add(new Leave(nextLeaveId++, from, to, reason, "Pending", today));
            return json(ex, 200, result(true, "Leave applied successfully."));
        }
        target.from = from;
        target.to = to;
        target.reason = reason;
        target.applied = today;
        return json(ex, 200, result(true, "Leave updated successfully."));
    }

    // ---------------------------------------------------------------- files

    private void collectMedia(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                collectMedia(c.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collectMedia(c);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher yt = YOUTUBE.matcher(s);
            if (s.startsWith("http") && yt.find()) {
                videoIds.add(yt.group(1));
            } else if (!s.startsWith("http") && MEDIA.matcher(s).matches() && !media.containsKey(s)) {
                String ext = s.substring(s.lastIndexOf('.') + 1);
                boolean small = s.contains("thumb") || s.startsWith("social/") || s.startsWith("students/");
                media.put(s, ext.equals("pdf") ? pdf(s) : ext.equals("wav") ? wav(s)
                        : image(s, ext.equals("png") ? "png" : "jpg", small ? 96 : 320, small ? 96 : 200));
            }
        }
    }

    private int file(HttpExchange ex, String name) throws IOException {
        byte[] bytes = media.get(name);
        if (bytes == null) {
            return json(ex, 404, detail("Not found."));
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("pdf") ? "application/pdf" : ext.equals("wav") ? "audio/wav" : ext.equals("png") ? "image/png" : "image/jpeg";
        return send(ex, 200, type, bytes);
    }

    /** A solid image whose colour follows from its name. */
    private static byte[] image(String name, String format, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A one-page PDF that names the school and the file. */
    private byte[] pdf(String name) {
        String text = (str(school, "name") + " - " + name).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 16 Tf 56 780 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One second of a sine tone (8 kHz, 16-bit mono PCM WAV), its pitch following from the name. */
    private static byte[] wav(String name) {
        int rate = 8000, samples = rate;
        double hz = 330 + (name.hashCode() & 0xff);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static int data(HttpExchange ex, JsonArray data) throws IOException {
        return json(ex, 200, obj("data", data));
    }

    private static int json(HttpExchange ex, int status, JsonObject body) throws IOException {
        return send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        return status;
    }

    private static JsonObject detail(String text) {
        return obj("detail", text);
    }

    private static JsonObject result(boolean success, String message) {
        return obj("type", success ? "success" : "error", "message", message);
    }

    /** A JSON object from key, value pairs (String, Number, JsonElement or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private static List<JsonObject> sortedByDate(List<JsonObject> items, String key, boolean newestFirst) {
        Comparator<JsonObject> byDate = Comparator.comparing(o -> date(o.get(key)));
        items.sort(newestFirst ? byDate.reversed() : byDate);
        return items;
    }

    /** {"days": n} is today plus n days; {"month": m, "day": d} is day d of the month m months from now. */
    private static LocalDate date(JsonElement spec) {
        JsonObject o = spec.getAsJsonObject();
        LocalDate today = LocalDate.now();
        if (o.has("days")) {
            return today.plusDays(o.get("days").getAsInt());
        }
        LocalDate month = today.plusMonths(o.get("month").getAsInt());
        return month.withDayOfMonth(Math.min(o.get("day").getAsInt(), month.lengthOfMonth()));
    }

    private String url(String name) {
        return name.isEmpty() ? "" : mediaBase + name;
    }
}
