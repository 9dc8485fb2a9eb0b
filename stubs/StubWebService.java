/*
 * STUB: a small stand-in for the app's web service, which can't be had here. It serves the calls
 * that the app makes (base + "API/event_api_call/" + endpoint, form-encoded POST, JSON answers
 * with "status" and "msg") from the seed data in stubs/stub-data.txt and the visitors and leads
 * that the app adds, kept in memory while it runs. It also serves the files under base + "uploads/"
 * (event logos) from the uploads folder beside the data file. JDK only.
 *
 * Run: java stubs/StubWebService.java <port> [data file], then start the app with the system
 * property elecrama.webservice.url=http://127.0.0.1:<port>/
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubWebService {

    static final String FOLDER = "/API/event_api_call/";
    static final String UPLOADS = "/uploads/";

    // The keys of the answers, as the app's parsers read them
    static final String[] PROFILE_KEYS = {"attendee_id", "api_access_token", "email", "attendee_status", "password",
            "gcm_reg_id", "mobile_os", "user_id", "first_name", "last_name", "company_name", "designation", "photo",
            "description", "city", "country", "attendee_mobile", "attendee_passcode", "top_management",
            "attendee_type", "room_detail", "room_mate_detail", "ar_number", "question1", "question2", "answer1",
            "answer2"};
    static final String[] EVENT_KEYS = {"event_id", "name", "event_start", "event_end", "location", "logo"};
    static final String[] VISITOR_KEYS = {"id", "attendee_id", "event_id", "type", "otp", "first_name", "last_name",
            "designation", "company", "mobile", "email", "address", "qr_number", "image_front", "image_back"};
    static final String[] LEAD_KEYS = {"id", "attendee_id", "event_id", "visitor_id", "division", "bu", "product",
            "sales_visit", "phone_call", "marketing_information", "others", "description", "first_name",
            "last_name", "designation", "company", "qr_number"};
    static final String[] DIVISION_KEYS = {"id", "event_id", "name"};
    static final String[] BU_KEYS = {"id", "event_id", "division_id", "name", "flag"};
    static final String[] PRODUCT_KEYS = {"id", "event_id", "division_id", "division_bu_id", "name", "flag"};

    // Records by kind (user, event, attendance, visitor, saved, lead, division, division_bu, division_bu_prod)
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> email
    private final Path uploads;
    private HttpServer server;

    public StubWebService(Path data) throws IOException {
        uploads = data.toAbsolutePath().getParent().resolve("uploads").normalize();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                record.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            all(parts[0].trim()).add(record);
        }
    }

    public static StubWebService start(int port, Path data) throws IOException {
        StubWebService stub = new StubWebService(data);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext(FOLDER, stub::handle);
        stub.server.createContext(UPLOADS, stub::serveFile);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubWebService stub = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/stub-data.txt"));
        System.out.println("Stub web service at " + stub.url());
    }

    /** The base address to give the app as elecrama.webservice.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(FOLDER.length());
        InputStream in = exchange.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm(query == null ? body : query + "&" + body);
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(endpoint, form);
        }
        byte[] out = (answer == null ? "{\"status\":\"error\",\"msg\":\"Unknown call\"}" : json(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = uploads.resolve(exchange.getRequestURI().getPath().substring(UPLOADS.length())).normalize();
        if (!file.startsWith(uploads) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream os = exchange.getResponseBody()) {
            Files.copy(file, os);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "login_multi":
                return loginMulti(form);
            case "event_login":
                return eventLogin(form);
            case "all_visitor_list":
            case "visitor_list":
            case "visitor_lead_list":
            case "qr_scan_user_data":
            case "add_visitor":
            case "add_lead":
                Map<String, String> user = userByToken(form.get("api_access_token"));
                if (user == null) {
                    return error("Invalid access token");
                }
                return forUser(endpoint, user, form.getOrDefault("event_id", ""), form);
            // Calls that Constants names but this switch lacks, namely passcode_update,
            // search_visitor and product_list, land here. handle() then answers them with status
            // 404 and the JSON error "Unknown call" instead of serving any data for them.
            default:
                return null;
        }
    }

    private Map<String, Object> loginMulti(Map<String, String> form) {
        Map<String, String> user = find("user", "email", form.get("email"));
        // A swipe to refresh sends the user's mobile number in place of the password
        String secret = "1".equals(form.get("refresh")) ? "attendee_mobile" : "password";
        if (user == null || !user.get(secret).equals(form.get("password"))) {
            return error("Invalid email or password");
        }
        Map<String, Object> answer = success("Login successful");
        answer.put("user_data", profile(user));
        List<Map<String, String>> events = new ArrayList<>();
        for (Map<String, String> event : all("event")) {
            if (attends(user, event.get("event_id"))) {
                events.add(pick(event, EVENT_KEYS));
            }
        }
        answer.put("user_event_list", events);
        return answer;
    }

    private Map<String, Object> eventLogin(Map<String, String> form) {
        Map<String, String> user = find("user", "email", form.get("email"));
        String eventId = form.getOrDefault("event_id", "");
        if (user == null || !attends(user, eventId)) {
            return error("You are not registered for this event");
        }
        Map<String, Object> answer = success("Event login successful");
        answer.put("user_data", profile(user));
        answer.put("visitor_list", visitors(eventId, null));
        answer.put("visitor_lead_list", leads(user, eventId));
        answer.put("division", ofEvent("division", eventId, DIVISION_KEYS));
        answer.put("division_bu", ofEvent("division_bu", eventId, BU_KEYS));
        answer.put("division_bu_prod", ofEvent("division_bu_prod", eventId, PRODUCT_KEYS));
        return answer;
    }

    private Map<String, Object> forUser(String endpoint, Map<String, String> user, String eventId, Map<String, String> form) {
        Map<String, Object> answer = success("Success");
        if (endpoint.equals("all_visitor_list")) {
            answer.put("visitor_list", visitors(eventId, null));
        } else if (endpoint.equals("visitor_list")) {
            answer.put("visitor_list", visitors(eventId, user));
        } else if (endpoint.equals("visitor_lead_list")) {
            answer.put("visitor_lead_list", leads(user, eventId));
        } else if (endpoint.equals("qr_scan_user_data")) {
            Map<String, String> visitor = null;
            for (Map<String, String> v : all("visitor")) {
                if (v.get("event_id").equals(eventId) && (v.get("qr_number").equals(form.get("qr_number"))
                        || v.get("email").equalsIgnoreCase(form.getOrDefault("qr_email", "")))) {
                    visitor = v;
                    break;
                }
            }
            if (visitor == null) {
                return error("No visitor found for this code");
            }
            Map<String, String> data = new LinkedHashMap<>();
            for (String[] key : new String[][]{{"first_name", "first_name"}, {"last_name", "last_name"},
                    {"company_name", "company"}, {"designation", "designation"}, {"email", "email"},
                    {"country", "address"}, {"attendee_mobile", "mobile"}, {"qr_number", "qr_number"},
                    {"image_front", "image_front"}, {"image_back", "image_back"}}) {
                data.put(key[0], visitor.getOrDefault(key[1], ""));
            }
            answer.put("user_data", data);
            answer.put("saved", saved(user, visitor) ? "1" : "0");
        } else if (endpoint.equals("add_visitor")) {
            return addVisitor(user, eventId, form);
        } else {
            Map<String, String> lead = new LinkedHashMap<>();
            lead.put("id", String.valueOf(all("lead").size() + 1));
            lead.put("attendee_id", user.get("attendee_id"));
            lead.put("event_id", eventId);
            for (String key : new String[]{"visitor_id", "division", "bu", "product", "sales_visit", "phone_call",
                    "marketing_information", "description"}) {
                lead.put(key, form.getOrDefault(key, ""));
            }
            all("lead").add(lead);
            answer.put("msg", "Lead saved");
        }
        return answer;
    }

    private Map<String, Object> addVisitor(Map<String, String> user, String eventId, Map<String, String> form) {
        String id = form.getOrDefault("visitor_id", "");
        String qr = form.getOrDefault("qr_number", "");
        Map<String, String> visitor = null;
        for (Map<String, String> v : all("visitor")) {
            if (v.get("event_id").equals(eventId)
                    && (v.get("id").equals(id) || (id.isEmpty() && !qr.isEmpty() && v.get("qr_number").equals(qr)))) {
                visitor = v;
            }
        }
        // The QR number belongs to the badge: an edit of a stored visitor that sends none keeps it
        boolean keepQr = visitor != null && qr.isEmpty();
        if (visitor == null) {
            int next = 1;
            for (Map<String, String> v : all("visitor")) {
                next = Math.max(next, Integer.parseInt(v.get("id")) + 1);
            }
            visitor = new LinkedHashMap<>();
            visitor.put("id", String.valueOf(next));
            visitor.put("event_id", eventId);
            visitor.put("attendee_id", user.get("attendee_id"));
            all("visitor").add(visitor);
        }
        for (String key : new String[]{"first_name", "last_name", "designation", "company", "mobile", "email",
                "address"}) {
            visitor.put(key, form.getOrDefault(key, ""));
        }
        if (!keepQr) {
            visitor.put("qr_number", qr);
        }
        if (!saved(user, visitor)) {
            Map<String, String> saved = new LinkedHashMap<>();
            saved.put("email", user.get("email"));
            saved.put("visitor_id", visitor.get("id"));
            all("saved").add(saved);
        }
        Map<String, Object> answer = success("Visitor saved");
        answer.put("visitor_id", visitor.get("id"));
        return answer;
    }

    private List<Map<String, String>> visitors(String eventId, Map<String, String> savedBy) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> v : all("visitor")) {
            if (v.get("event_id").equals(eventId) && (savedBy == null || saved(savedBy, v))) {
                list.add(pick(v, VISITOR_KEYS));
            }
        }
        return list;
    }

    // The user's leads at the event, each with its visitor's names, designation, company and QR number
    private List<Map<String, String>> leads(Map<String, String> user, String eventId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> lead : all("lead")) {
            if (lead.get("event_id").equals(eventId) && lead.get("attendee_id").equals(user.get("attendee_id"))) {
                Map<String, String> row = pick(lead, LEAD_KEYS);
                Map<String, String> visitor = find("visitor", "id", lead.get("visitor_id"));
                if (visitor != null) {
                    for (String key : new String[]{"first_name", "last_name", "designation", "company", "qr_number"}) {
                        row.put(key, visitor.getOrDefault(key, ""));
                    }
                }
                list.add(row);
            }
        }
        return list;
    }

    private List<Map<String, String>> ofEvent(String kind, String eventId, String[] keys) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> record : all(kind)) {
            if (record.get("event_id").equals(eventId)) {
                list.add(pick(record, keys));
            }
        }
        return list;
    }

    private Map<String, String> profile(Map<String, String> user) {
        String token = null;
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(user.get("email"))) {
                token = entry.getKey();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.get("email"));
        }
        Map<String, String> data = pick(user, PROFILE_KEYS);
        data.put("api_access_token", token);
        data.put("password", "");
        return data;
    }

    private boolean attends(Map<String, String> user, String eventId) {
        for (Map<String, String> a : all("attendance")) {
            if (a.get("email").equalsIgnoreCase(user.get("email")) && a.get("event_id").equals(eventId)) {
                return true;
            }
        }
        return false;
    }

    private boolean saved(Map<String, String> user, Map<String, String> visitor) {
        for (Map<String, String> s : all("saved")) {
            if (s.get("email").equalsIgnoreCase(user.get("email")) && s.get("visitor_id").equals(visitor.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> userByToken(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null ? null : find("user", "email", email);
    }

    private Map<String, String> find(String kind, String key, String value) {
        for (Map<String, String> record : all(kind)) {
            if (record.get(key).equalsIgnoreCase(value == null ? "" : value)) {
                return record;
            }
        }
        return null;
    }

    private List<Map<String, String>> all(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private static Map<String, String> pick(Map<String, String> record, String[] keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, record.getOrDefault(key, ""));
        }
        return out;
    }

    private static Map<String, Object> success(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "error");
        answer.put("msg", msg);
        return answer;
    }

    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(item));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
        return sb.toString();
    }
}
