// Stands in for the credit union's banking servers that the app calls (bootstrap and publisher
// content, online banking, biometrics, card alerts, check deposit, e-statement imaging, error log,
// analytics, web modules and web forms): one JDK HTTP server on 127.0.0.1:8480 that does their work
// from stubs/server/bank-seed.json and keeps its state while it runs. Run main() alone, or call
// start()/stop() from the start host or tests in the same JVM.
package standin.bank;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BankServer {
    public static final int PORT = 8480;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static BankServer running;

    final Bank bank;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private BankServer(Bank bank) throws IOException {
        this.bank = bank;
        new OlbRoutes(this).register();
        new ContentRoutes(this).register();
        new ServiceRoutes(this).register();
        new Pages(this).register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "bank-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized BankServer start() {
        if (running != null) return running;
        System.setProperty("java.awt.headless", "true");
        try {
            Path seed = seedPath();
            BankServer server = new BankServer(Bank.load(seed));
            server.http.start();
            running = server;
            log("stand-in banking server on " + HOST + " (seed " + seed + ")");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("bank server could not start: " + e.getMessage(), e);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.pool.shutdownNow();
        running = null;
        log("stopped");
    }

    public static void main(String[] args) throws InterruptedException {
        BankServer server = start();
        for (JsonObject m : server.bank.members.values()) {
            if (!Bank.str(m, "username").isEmpty())
                log("member " + Bank.num(m) + "  username " + Bank.str(m, "username") + "  password " + Bank.str(m, "password"));
            else if (!Bank.str(m, "ssn").isEmpty())
                log("member " + Bank.num(m) + "  no sign-in yet: self-enrol with member number " + Bank.num(m) + " and SSN " + Bank.str(m, "ssn"));
        }
        log("one-time codes are printed here; Ctrl-C stops the server");
        new CountDownLatch(1).await();
    }

    /** The seed file: -Dbank.seed=path, else stubs/server/bank-seed.json under the working directory. */
    static Path seedPath() {
        String configured = System.getProperty("bank.seed");
        Path p = configured != null ? Paths.get(configured) : Paths.get(System.getProperty("user.dir"), "stubs", "server", "bank-seed.json");
        if (!Files.isRegularFile(p)) throw new IllegalStateException("bank seed file not found: " + p.toAbsolutePath());
        return p;
    }

    static void log(String s) {
        System.out.println("[bank] " + s);
    }

    // ------------------------------------------------------------------ routing

    interface Handler {
        Reply handle(Call c, Matcher m) throws Exception;
    }

    private record Route(String method, Pattern pattern, Handler handler) {}

    void route(String method, String regex, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), h));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = new Call(ex);
            reply = dispatch(call);
        } catch (Fail f) {
            reply = f.reply;
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.json(500, Bank.obj("ErrorCode", "HTTP500", "DisplayMessage", "The server could not process the request.",
                    "error", Bank.obj("message", String.valueOf(e.getMessage()))));
        }
        String line = ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status;
        if (call == null || !call.path.startsWith("/assets/")) log(line);
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.type);
        h.set("Cache-Control", "no-store");
        reply.headers.forEach(h::set);
        boolean noBody = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        ex.close();
    }

    private Reply dispatch(Call c) throws Exception {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(c.method) && !(r.method.equals("GET") && c.method.equals("HEAD"))) continue;
            synchronized (bank) {
                return r.handler.handle(c, m);
            }
        }
        if (pathKnown) return Reply.json(405, Bank.obj("ErrorCode", "HTTP405", "DisplayMessage", c.method + " is not allowed here."));
        return Reply.json(404, Bank.obj("ErrorCode", "HTTP404", "DisplayMessage", "Not found: " + c.path,
                "error", Bank.obj("message", "Not found")));
    }

    // ------------------------------------------------------------------ request and reply

    /** One request: method, decoded path, query, headers and body. */
    static final class Call {
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;
        final String remote;
        private JsonElement json;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            headers = ex.getRequestHeaders();
            body = ex.getRequestBody().readAllBytes();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            if (rawQuery != null) parseForm(rawQuery, query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parseForm(new String(body, StandardCharsets.UTF_8), query);
        }

        static void parseForm(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    into.put(k, v);
                }
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        /** The request body as JSON; an empty body is JSON null, malformed JSON a 400. */
        JsonElement json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    json = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw Fail.olb(400, "RQ40001", "The request body is not valid JSON.");
                }
            }
            return json;
        }

        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw Fail.olb(400, "RQ40002", "The request body must be a JSON object.");
            return e.getAsJsonObject();
        }

        /** The prefix of the vendor headers (the part before -AppKey / -CUID), or null. */
        String vendorPrefix() {
            for (String k : headers.keySet()) {
                String l = k.toLowerCase();
                if (l.endsWith("-appkey")) return k.substring(0, k.length() - 7);
                if (l.endsWith("-cuid")) return k.substring(0, k.length() - 5);
            }
            return null;
        }

        String vendorHeader(String suffix) {
            String p = vendorPrefix();
            return p == null ? null : header(p + "-" + suffix);
        }

        String bearer() {
            String a = header("Authorization");
            return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(JsonElement e) {
            return json(200, e);
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String type, byte[] b) {
            return new Reply(200, type, b);
        }

        Reply header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    /** Thrown anywhere to end a call with the given reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }

        /** The online-banking error shape that ErrorManager and the callers read. */
        static Fail olb(int status, String code, String message) {
            return new Fail(Reply.json(status, Bank.obj("ErrorCode", code, "DisplayMessage", message)));
        }

        /** The notifications service shape {"error":{"message"}}. */
        static Fail csi(int status, String message) {
            return new Fail(Reply.json(status, Bank.obj("error", Bank.obj("code", status, "message", message))));
        }
    }

    static JsonPrimitive p(String s) {
        return new JsonPrimitive(s);
    }

    static JsonArray list(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
