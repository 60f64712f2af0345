package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's PHP server, used by the app's tests and start command.
 * This is NOT the real server: it is a small in-memory stand-in that answers the same
 * PHP script URLs, working from its seed data and from what the app has sent it.
 *
 * <p>The app reaches it as an HTTP proxy ({@code http.proxyHost=127.0.0.1},
 * {@code http.proxyPort=<port>}), so requests arrive with an absolute URI such as
 * {@code http://pos-server.example/api-pos8/api-base-path.php}. Only the URI path is used
 * for routing (the host is ignored): its last segment is the script name.
 *
 * <p>State is seeded from {@code seed.json} on the classpath at every {@link #start(int)};
 * whatever the app uploads is kept in memory and served back by later calls.
 * New scripts are added with {@link #addHandler(String, Handler)}.
 */
public final class StubServer {

    /** Handles one PHP script. Returns the JSON response body. */
    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final JsonObject seed;
    private final List<Map<String, String>> accounts = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    private StubServer() {
        seed = loadSeed();
        List<Map<String, String>> seeded = GSON.fromJson(seed.get("accounts"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        if (seeded != null) {
            for (Map<String, String> a : seeded) {
                accounts.add(new LinkedHashMap<>(a));
            }
        }
        addHandler("api-base-path.php", this::apiBasePath);
        addHandler("registration.php", this::registration);
        addHandler("login.php", this::login);
        addHandler("dashboard_data.php", this::dashboardData);
        addHandler("accounting_data.php", this::accountingData);
    }

    /** Starts a fresh server (state reset to the seed) on {@code port}; 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind stub server to port " + port, e);
        }
        s.http.createContext("/", s::serve);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer s = start(port);
        System.out.println("Stub server (stand-in for the shop's PHP server) listening on 127.0.0.1:"
                + s.getPort());
        // The HttpServer's dispatcher thread is non-daemon, so the JVM keeps running.
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers (or replaces) the handler for a script name such as {@code "foo.php"}. */
    public void addHandler(String script, Handler handler) {
        handlers.put(script, handler);
    }

    /** The seed data as loaded from {@code seed.json} (read-only use). */
    public JsonObject seed() {
        return seed;
    }

    /** Snapshot of the stored shop accounts (seeded plus registered). */
    public List<Map<String, String>> accounts() {
        synchronized (accounts) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> a : accounts) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(a)));
            }
            return copy;
        }
    }

    // ---------------------------------------------------------------- scripts

    private String apiBasePath(Map<String, String> params) {
        JsonObject out = new JsonObject();
        out.addProperty("img_path", seed.get("img_path").getAsString());
        String base = seed.get("base_path").getAsString();
        out.addProperty("base_path", base.endsWith("/") ? base : base + "/");
        return out.toString();
    }

    private String registration(Map<String, String> params) {
        for (String field : new String[] {"name", "outlet", "mobile", "password"}) {
            String v = params.get(field);
            if (v == null || v.trim().isEmpty()) {
                return codeMsg(400, field + " is required");
            }
        }
        String mobile = params.get("mobile").trim();
        synchronized (accounts) {
            for (Map<String, String> a : accounts) {
                if (mobile.equals(a.get("mobile"))) {
                    return codeMsg(409, "This mobile number is already registered");
                }
            }
            Map<String, String> account = new LinkedHashMap<>();
            for (String field : new String[] {"name", "outlet", "mobile", "wamobile", "password", "email"}) {
                String v = params.get(field);
                account.put(field, v == null ? "" : v.trim());
            }
            accounts.add(account);
        }
        return codeMsg(200, "Account created");
    }

    /** The seeded user with these credentials (params company, user_name, password), or null. */
    private JsonObject user(Map<String, String> params) {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("company").getAsString().equals(params.get("company"))
                    && user.get("user_name").getAsString().equals(params.get("user_name"))
                    && user.get("password").getAsString().equals(params.get("password"))) {
                return user;
            }
        }
        return null;
    }

    private static String wrongUser() {
        return error(401, "Wrong company ID, user ID or password");
    }

    /**
     * This stand-in is the licence authority here, and it always answers that the shop's licence
     * is not valid.
     */
    private String login(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return wrongUser();
        }
        JsonObject profile = user.getAsJsonObject("profile").deepCopy();
        profile.addProperty("user_name", params.get("user_name"));
        profile.addProperty("password", params.get("password"));
        profile.addProperty("company_id", params.get("company"));
        profile.addProperty("cash_cu_balance", cashBalance(cashStatement(profile.get("selected_pos").getAsString())));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("message", "Login successful");
        out.addProperty("licence_valid", false);
        out.add("user_ads", user.get("user_ads"));
        out.add("cash_permission", user.get("cash_permission"));
        out.add("user", profile);
        return out.toString();
    }

    private String dashboardData(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        JsonObject dashboard = seed.getAsJsonObject("dashboard");
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("message", "OK");
        out.add("data", dashboard.get("menus"));
        out.add("sub_menu", dashboard.get("sub_menus"));
        out.add("text_string", dashboard.get("text_strings"));
        return out.toString();
    }

    /** The cash statement of one account (pos), each row with the balance after it. */
    private JsonArray cashStatement(String pos) {
        JsonArray rows = new JsonArray();
        double balance = 0;
        int id = 0;
        for (JsonElement element : seed.getAsJsonArray("cash_statement")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            id++;
            if (!row.get("payment_mode").getAsString().equals(pos)) {
                continue;
            }
            balance += row.get("debit_amount").getAsDouble() - row.get("credit_amount").getAsDouble();
            row.addProperty("id", id);
            row.addProperty("cash_cu_balance", balance);
            rows.add(row);
        }
        return rows;
    }

    /** The balance after the statement's last row. */
    private static double cashBalance(JsonArray statement) {
        return statement.size() == 0 ? 0 : statement.get(statement.size() - 1).getAsJsonObject().get("cash_cu_balance").getAsDouble();
    }

    private String accountingData(Map<String, String> params) {
        if (user(params) == null) {
            return wrongUser();
        }
        String pos = params.getOrDefault("pos", "");
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("message", "OK");
        JsonArray statement = cashStatement(pos);
        out.addProperty("cash_cu_balance", cashBalance(statement));
        out.add("cash_statement", statement);
        return out.toString();
    }

    private static String codeMsg(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out.toString();
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        int status;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            String script = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            Handler h = handlers.get(script);
            if (h == null) {
                status = 404;
                body = error(404, "Unknown script: " + script);
            } else {
                status = 200;
                body = h.handle(params(ex));
            }
        } catch (Exception e) {
            status = 500;
            body = error(500, "Stub server error: " + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out.toString();
    }

    /** Query-string params merged with form-urlencoded body params (body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded");
        try (InputStream in = ex.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            if (form && raw.length > 0) {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject loadSeed() {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
    }
}
