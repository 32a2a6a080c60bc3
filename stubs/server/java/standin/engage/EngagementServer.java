// Stands in for the engagement (live help) platform that the app's engagement SDK (com.zenrolix)
// talks to in region "us": the REST API (api.service-us.example), the Phoenix pub-sub websocket and
// the engagement signalling channel (pubsub.service-us.example), the client logger
// (client-logger.service-us.example) and the visitor code service (omnibrowse.service-us.example).
// One HTTPS server on 127.0.0.1:443 with a certificate it makes itself for those names; the JVM that
// runs the app resolves them through stubs/server/engage-hosts (-Djdk.net.hosts.file) and trusts the
// certificate through the trust store written here (javax.net.ssl.trustStore). It does the work from
// stubs/server/engage-seed.json: site tokens, visitors, queue tickets, engagements, chat, visitor
// codes; the operator's side is a console (stdin when run alone, command() from the start host and
// tests). Native media (WebRTC, Twilio) is not served.
package standin.engage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HeldCertificate;

import org.conscrypt.Conscrypt;

public final class EngagementServer {
    public static final int PORT = 443;
    public static final String DOMAIN = "service-us.example";
    static final String API = "api." + DOMAIN;
    static final String PUBSUB = "pubsub." + DOMAIN;
    static final String LOGGER = "client-logger." + DOMAIN;
    static final String OMNIBROWSE = "omnibrowse." + DOMAIN;
    /** The trust store written at start when the JVM names none (-Djavax.net.ssl.trustStore). */
    static final String TRUST_STORE = "target/engage-truststore.jks";
    static final String TRUST_STORE_PASSWORD = "changeit";
    private static final long DAY = 24 * 60 * 60 * 1000L;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static EngagementServer running;

    final Engage engage;
    private final MockWebServer http = new MockWebServer();

    private EngagementServer(Engage engage) {
        this.engage = engage;
    }

    /**
     * The running server's console, for callers in another class loader of this JVM (the start host
     * runs the server outside Robolectric's sandbox and the app inside it).
     */
    private static final String CONSOLE = "standin.engage.console";

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (running != null || System.getProperties().get(CONSOLE) != null) return;
        Path seed = seedPath();
        EngagementServer server = new EngagementServer(Engage.load(seed));
        try {
            server.listen();
        } catch (IOException e) {
            throw new IllegalStateException("engagement server could not listen on 127.0.0.1:" + PORT + " (" + e.getMessage()
                    + "); port " + PORT + " needs root or CAP_NET_BIND_SERVICE, and no other program on it", e);
        }
        running = server;
        System.getProperties().put(CONSOLE, (java.util.function.Function<String, String>) server.engage::command);
        log("stand-in engagement server on https://127.0.0.1:" + PORT + " for " + API + ", " + PUBSUB + ", " + LOGGER + ", "
                + OMNIBROWSE + " (seed " + seed + ")");
        checkHosts();
    }

    public static synchronized void stop() {
        if (running == null) return;
        try {
            running.engage.closeSockets();
            running.http.shutdown();
        } catch (IOException ignored) {
        }
        running = null;
        System.getProperties().remove(CONSOLE);
        log("stopped");
    }

    /** Runs alone: the operator types at this console (see {@link #command(String)}). */
    public static void main(String[] args) throws IOException {
        start();
        log("operator console: " + Engage.HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("/quit")) break;
            command(line);
        }
        stop();
    }

    /**
     * One line typed by the operator: a command starting with "/" (/list, /accept [n], /end, /close,
     * /open, /transcript, /visitors, /code <visitor code>, /help) or a chat message to the current
     * engagement. Prints what it did on this server's console and returns it.
     */
    @SuppressWarnings("unchecked")
    public static String command(String line) {
        Object console = System.getProperties().get(CONSOLE);
        if (console == null) throw new IllegalStateException("the engagement server is not running");
        return ((java.util.function.Function<String, String>) console).apply(line);
    }

    /** The operator accepts the oldest waiting queue ticket; the new engagement's id, or null. */
    public static String acceptNext() {
        return running().engage.acceptNext();
    }

    /** The operator writes in the current engagement's chat. */
    public static void say(String text) {
        running().engage.operatorMessage(text);
    }

    /** The operator ends the current engagement. */
    public static void endCurrent() {
        running().engage.endCurrent();
    }

    /** Queue tickets that wait for an operator. */
    public static int waitingTickets() {
        return running().engage.waitingTickets();
    }

    /** The media the latest queue ticket asks for (text, audio or video), or null. */
    public static String ticketMedia() {
        return running().engage.lastTicketMedia();
    }

    /** Whether an engagement is going on. */
    public static boolean engaged() {
        return running().engage.current() != null;
    }

    /** The chat of the current or last engagement, one "sender: text" line per message. */
    public static List<String> transcript() {
        return running().engage.transcriptLines();
    }

    /** The name the app gave the visitor (visitor info update), or null. */
    public static String visitorName() {
        return running().engage.lastVisitorName();
    }

    private static EngagementServer running() {
        EngagementServer server = running;
        if (server == null) throw new IllegalStateException("the engagement server is not running");
        return server;
    }

    /** The seed file: -Dengage.seed=path, else stubs/server/engage-seed.json under the working directory. */
    static Path seedPath() {
        String configured = System.getProperty("engage.seed");
        Path p = configured != null ? Paths.get(configured) : Paths.get(System.getProperty("user.dir"), "stubs", "server", "engage-seed.json");
        if (!Files.isRegularFile(p)) throw new IllegalStateException("engagement seed file not found: " + p.toAbsolutePath());
        return p;
    }

    static void log(String s) {
        System.out.println("[engage] " + s);
    }

    // ------------------------------------------------------------------ TLS and listening

    private void listen() throws IOException {
        Path trustStore = trustStoreFile();
        HeldCertificate root = root(trustStore != null ? trustStore.getParent() : Paths.get("target").toAbsolutePath());
        long now = System.currentTimeMillis();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder()
                .signedBy(root)
                .validityInterval(now - DAY, now + 30 * DAY)
                .commonName(API);
        for (String host : new String[]{API, PUBSUB, LOGGER, OMNIBROWSE}) leaf.addSubjectAlternativeName(host);
        HeldCertificate server = leaf.build();
        if (trustStore != null) writeTrustStore(trustStore, root.certificate());
        http.useHttps(serverTls(server, root), false);
        http.setProtocolNegotiationEnabled(false);
        http.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        http.start(InetAddress.getByName("127.0.0.1"), PORT);
    }

    /**
     * The server's TLS runs on Conscrypt, as the app's client does under Robolectric: once Robolectric
     * has made Conscrypt the first security provider, the JDK's own TLS cannot start (its named groups
     * take EC parameters from Conscrypt, which has no binary curves).
     */
    private static SSLSocketFactory serverTls(HeldCertificate server, HeldCertificate root) throws IOException {
        try {
            Provider conscrypt = Conscrypt.newProvider();
            char[] password = TRUST_STORE_PASSWORD.toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("server", server.keyPair().getPrivate(), password,
                    new Certificate[]{server.certificate(), root.certificate()});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX", conscrypt);
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", conscrypt);
            context.init(keyManagers.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("TLS: " + e.getMessage(), e);
        }
    }

    /**
     * The root certificate, kept in engage-ca.pem beside the trust store so that the trust store
     * stays the same from run to run; made anew when missing or out of date.
     */
    private static HeldCertificate root(Path dir) throws IOException {
        Path pem = dir.resolve("engage-ca.pem");
        if (Files.isReadable(pem)) {
            try {
                HeldCertificate kept = HeldCertificate.decode(new String(Files.readAllBytes(pem), StandardCharsets.US_ASCII));
                kept.certificate().checkValidity(new java.util.Date(System.currentTimeMillis() + 30 * DAY));
                return kept;
            } catch (IOException | RuntimeException | java.security.cert.CertificateException ignored) {
                // made anew below
            }
        }
        long now = System.currentTimeMillis();
        HeldCertificate root = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .validityInterval(now - DAY, now + 3650 * DAY)
                .commonName("Stand-in engagement server root")
                .build();
        Files.createDirectories(dir);
        Files.write(pem, (root.certificatePem() + root.privateKeyPkcs8Pem()).getBytes(StandardCharsets.US_ASCII));
        return root;
    }

    /**
     * The clients trust this server's root through the JVM's default trust store: the file named by
     * -Djavax.net.ssl.trustStore when it is this server's (engage-truststore.jks), else
     * target/engage-truststore.jks, which is then named in that property (and its password). Null
     * when the JVM names another trust store.
     */
    private static Path trustStoreFile() {
        String configured = System.getProperty("javax.net.ssl.trustStore");
        if (configured == null) {
            Path file = Paths.get(TRUST_STORE).toAbsolutePath();
            System.setProperty("javax.net.ssl.trustStore", file.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
            return file;
        }
        if (configured.endsWith("engage-truststore.jks")) return Paths.get(configured).toAbsolutePath();
        log("javax.net.ssl.trustStore is " + configured + ", not this server's trust store: the app will not trust " + API);
        return null;
    }

    /** Writes the trust store: the JDK's CA certificates and this server's root. */
    private static void writeTrustStore(Path file, Certificate root) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("JKS");
            store.load(null, null);
            Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
            if (Files.isReadable(cacerts)) {
                KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
                try (InputStream in = Files.newInputStream(cacerts)) {
                    jdk.load(in, TRUST_STORE_PASSWORD.toCharArray());
                }
                for (String alias : Collections.list(jdk.aliases())) {
                    if (jdk.isCertificateEntry(alias)) store.setCertificateEntry(alias, jdk.getCertificate(alias));
                }
            }
            store.setCertificateEntry("standin-engagement-root", root);
            Files.createDirectories(file.getParent());
            Path tmp = Files.createTempFile(file.getParent(), "engage-truststore", ".tmp");
            try (OutputStream out = Files.newOutputStream(tmp)) {
                store.store(out, TRUST_STORE_PASSWORD.toCharArray());
            }
            Files.move(tmp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("trust store " + file + ": " + e.getMessage(), e);
        }
    }

    /** The SDK's hosts must resolve here: the JVM has to start with -Djdk.net.hosts.file=stubs/server/engage-hosts. */
    private static void checkHosts() {
        try {
            if (InetAddress.getByName(API).isLoopbackAddress()) return;
        } catch (UnknownHostException ignored) {
        }
        log("WARNING: " + API + " does not resolve to 127.0.0.1; start the JVM with -Djdk.net.hosts.file=stubs/server/engage-hosts"
                + " or the app cannot reach this server");
    }

    // ------------------------------------------------------------------ requests

    /** One request: which host it was for, method, path, query, auth and body. */
    static final class Call {
        final String host;
        final String method;
        final String path;
        final HttpUrl url;
        final RecordedRequest request;
        private JsonElement json;

        Call(RecordedRequest request) {
            this.request = request;
            String h = request.getHeader("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            method = request.getMethod();
            url = request.getRequestUrl();
            path = url == null ? "/" : url.encodedPath();
        }

        String query(String name) {
            return url == null ? null : url.queryParameter(name);
        }

        String header(String name) {
            return request.getHeader(name);
        }

        String bearer() {
            String a = header("Authorization");
            return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
        }

        JsonObject body() {
            if (json == null) {
                String text = request.getBody().readUtf8().trim();
                try {
                    json = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new Engage.Fail(400, "The request body is not valid JSON");
                }
            }
            if (!json.isJsonObject()) throw new Engage.Fail(400, "The request body must be a JSON object");
            return json.getAsJsonObject();
        }
    }

    private MockResponse handle(RecordedRequest request) {
        Call call = new Call(request);
        MockResponse response;
        try {
            response = route(call);
        } catch (Engage.Fail f) {
            response = json(f.status, Engage.obj("error", f.getMessage(), "details", f.details));
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            response = json(500, Engage.obj("error", String.valueOf(e.getMessage())));
        }
        if (!call.path.equals("/logs")) {
            log(call.method + " " + call.host + call.path + " -> " + response.getStatus().replaceFirst("^HTTP/1.1 ", ""));
        }
        return response;
    }

    private static final Pattern SITE = Pattern.compile("/sites/([^/]+)");
    private static final Pattern VISITOR_TOKEN = Pattern.compile("/visitors/([^/]+)/token");
    private static final Pattern SITE_VISITOR = Pattern.compile("/sites/([^/]+)/visitors/([^/]+)");
    private static final Pattern LOCALE = Pattern.compile("/visitor_app/sites/([^/]+)/locales/([^/]+)/mobile");
    private static final Pattern TICKET = Pattern.compile("/queue_tickets/([^/]+)");
    private static final Pattern ENGAGEMENT = Pattern.compile("/engagements/([^/]+)");
    private static final Pattern CHAT_MESSAGE = Pattern.compile("/engagements/([^/]+)/chat_messages/([^/]+)");
    private static final Pattern TRANSCRIPT = Pattern.compile("/engagements/([^/]+)/chat_transcript");
    private static final Pattern SURVEY = Pattern.compile("/engagements/([^/]+)/survey");
    private static final Pattern MEDIA_UPGRADES = Pattern.compile("/engagements/([^/]+)/media_upgrades");
    private static final Pattern OPERATOR = Pattern.compile("/operators/([^/]+)");
    private static final Pattern CONFERENCE_TOKEN = Pattern.compile("/conferences/([^/]+)/device_token");
    private static final Pattern VISITOR_CODE = Pattern.compile("/sites/([^/]+)/visitor_code/([^/]+)");
    private static final Pattern ENGAGEMENT_REQUEST = Pattern.compile("/engagement_requests/([^/]+)");

    private MockResponse route(Call c) {
        String p = c.path;
        Matcher m;
        if (c.host.equals(PUBSUB)) {
            if ("websocket".equalsIgnoreCase(c.header("Upgrade"))
                    && (p.equals("/notifications/websocket") || p.equals("/signaling/websocket"))) {
                Engage.Visitor visitor = engage.visitorByToken(c.query("access_token"));
                if (visitor == null) return json(403, Engage.obj("error", "invalid access token"));
                return new MockResponse().withWebSocketUpgrade(new PhoenixSocket(engage, visitor, p));
            }
            return notFound(c);
        }
        if (c.host.equals(LOGGER)) {
            if (c.method.equals("POST") && p.equals("/logs")) {
                engage.logs(c.body());
                return json(201, new JsonObject());
            }
            return notFound(c);
        }
        if (c.host.equals(OMNIBROWSE)) {
            if (c.method.equals("GET") && (m = VISITOR_CODE.matcher(p)).matches()) {
                return json(200, engage.visitorCode(c.header("Authorization"), m.group(1), m.group(2)));
            }
            return notFound(c);
        }
        if (!c.host.equals(API)) return notFound(c);

        if (c.method.equals("POST") && p.equals("/sites/tokens")) return json(201, engage.siteToken(c.body()));
        if (c.method.equals("POST") && p.equals("/visitors")) return json(201, engage.createVisitor(c.header("Authorization"), c.body()));
        if (c.method.equals("POST") && (m = VISITOR_TOKEN.matcher(p)).matches()) return json(201, engage.renewVisitor(m.group(1), c.body()));
        if (c.method.equals("GET") && (m = SITE.matcher(p)).matches()) return json(200, engage.site(c.bearer(), m.group(1)));
        if ((m = SITE_VISITOR.matcher(p)).matches()) {
            if (c.method.equals("GET")) return json(200, engage.visitorInfo(c.bearer(), m.group(1), m.group(2)));
            if (c.method.equals("PATCH")) {
                engage.updateVisitorInfo(c.bearer(), m.group(1), m.group(2), c.body());
                return empty(204);
            }
        }
        if (c.method.equals("GET") && (m = LOCALE.matcher(p)).matches()) {
            return json(404, Engage.obj("error", "No mobile translations for locale " + m.group(2)));
        }
        if (c.method.equals("GET") && p.equals("/queues")) return json(200, engage.queues(c.bearer(), c.query("site_ids[]")));
        if (c.method.equals("POST") && p.equals("/queue_tickets")) return json(201, engage.enqueue(c.bearer(), c.body()));
        if (c.method.equals("DELETE") && (m = TICKET.matcher(p)).matches()) {
            engage.cancelTicket(c.bearer(), m.group(1));
            return empty(204);
        }
        if (c.method.equals("PUT") && (m = CHAT_MESSAGE.matcher(p)).matches()) {
            return json(200, engage.visitorMessage(c.bearer(), m.group(1), m.group(2), c.body()));
        }
        if (c.method.equals("GET") && (m = TRANSCRIPT.matcher(p)).matches()) return json(200, engage.transcript(c.bearer(), m.group(1)));
        if (c.method.equals("GET") && (m = SURVEY.matcher(p)).matches()) {
            engage.engagementOf(c.bearer(), m.group(1));
            return empty(204);
        }
        if (c.method.equals("POST") && (m = MEDIA_UPGRADES.matcher(p)).matches()) {
            return json(201, engage.mediaUpgrade(c.bearer(), m.group(1), c.body()));
        }
        if (c.method.equals("PATCH") && (m = ENGAGEMENT.matcher(p)).matches()) {
            engage.visitorEnds(c.bearer(), m.group(1), c.body());
            return empty(204);
        }
        if (c.method.equals("PATCH") && (m = ENGAGEMENT_REQUEST.matcher(p)).matches()) {
            engage.answerRequest(c.bearer(), m.group(1), c.body());
            return empty(204);
        }
        if (c.method.equals("GET") && (m = OPERATOR.matcher(p)).matches()) return json(200, engage.operator(c.bearer(), m.group(1)));
        if (c.method.equals("GET") && (m = CONFERENCE_TOKEN.matcher(p)).matches()) {
            engage.conference(c.bearer(), m.group(1));
            // The audio of a conference runs on the Twilio cloud, which has no stand-in here: there is
            // no Twilio access token to give the visitor's device.
            return json(503, Engage.obj("error", "Audio conferences are not available here"));
        }
        return notFound(c);
    }

    private static MockResponse notFound(Call c) {
        return json(404, Engage.obj("error", "Not found: " + c.method + " " + c.path));
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    static MockResponse empty(int status) {
        return new MockResponse().setResponseCode(status);
    }
}
