// Stands in for the credit union's member records and session store: the seed data of
// stubs/server/bank-seed.json plus everything that changes while the stand-in server runs (sessions
// and tokens, one-time codes, biometric enrolments, card locks and rules, messages read or deleted,
// deposits received). All routes share it under its own lock.
package standin.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import standin.bank.BankServer.Call;
import standin.bank.BankServer.Fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Builds its state once from the parsed seed: login history and deposits given as days ago become
 * timestamps counted back from today, and seeded card rules take ids from the same counter that
 * numbers deposit documents. A session lapses after fifteen idle minutes, which is checked only
 * when it is next looked up. nextStep works out each sign-in step afresh from the member's flags
 * and the session's progress instead of storing it, so advance and requireStep act on the current
 * requirement.
 */
final class Bank {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final long SESSION_IDLE_MS = 15 * 60 * 1000L;

    final JsonObject seed;
    final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Remembered> remembered = new HashMap<>();
    final Map<String, Verification> verifications = new HashMap<>();
    final Map<Integer, Profile> profiles = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, List<Challenge>> challenges = new HashMap<>();
    final Map<String, FormKey> formKeys = new HashMap<>();
    final Map<String, CsiDevice> csiDevices = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> cardRules = new HashMap<>();
    final Map<Integer, List<Deposit>> deposits = new HashMap<>();
    final Map<String, Ticket> handoffs = new HashMap<>();
    final Map<String, Ticket> edocSessions = new HashMap<>();
    final Map<String, Integer> failedLogins = new HashMap<>();
    final List<JsonObject> errorLog = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int analyticsEvents;
    int nextId = 9000;

    private Bank(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            members.put(num(m), m);
            JsonArray history = new JsonArray();
            for (JsonElement h : arr(m, "login_history")) {
                JsonObject o = h.getAsJsonObject();
                history.add(obj("SessionDateTime", iso(LocalDate.now().minusDays(intv(o, "days_ago")).atTime(intv(o, "hour"), 17, 5)),
                        "IPAddress", str(o, "ip"), "ApplicationType", str(o, "application"),
                        "AuthenticationType", str(o, "authentication"), "Timezone", "America/Detroit"));
            }
            m.add("_history", history);
            List<Deposit> list = new ArrayList<>();
            for (JsonElement d : arr(m, "deposits")) {
                JsonObject o = d.getAsJsonObject();
                JsonObject a = account(m, str(o, "account_suffix"));
                list.add(new Deposit(newDocId(), num(m), str(o, "amount"), str(o, "status"),
                        LocalDate.now().minusDays(intv(o, "days_ago")).atTime(10, 42, 7), str(o, "account_suffix"),
                        a == null ? "" : str(a, "description"), str(o, "payer"), String.valueOf(intv(o, "check_number")), null, null));
            }
            deposits.put(num(m), list);
            if (m.has("card_rules")) {
                for (Map.Entry<String, JsonElement> r : m.getAsJsonObject("card_rules").entrySet()) {
                    List<JsonObject> rules = new ArrayList<>();
                    for (JsonElement re : r.getValue().getAsJsonArray())
                        rules.add(cardRule(re.getAsJsonObject().get("global_id").getAsInt(), str(re.getAsJsonObject(), "parameter")));
                    cardRules.put(num(m) + "|" + r.getKey(), rules);
                }
            }
        }
    }

    static Bank load(Path file) throws IOException {
        String text = Files.readString(file, StandardCharsets.UTF_8).replace("${host}", BankServer.HOST);
        return new Bank(JsonParser.parseString(text).getAsJsonObject());
    }

    // ------------------------------------------------------------------ sessions

    static final class Session {
        final String token;
        final String userToken;
        final JsonObject member;
        final String kind;      // "login" or "recovery"
        final String via;       // Password, Verification Code, PIN, Fingerprint, Face, Voice, Profile switch
        Integer returnTo;       // member to switch back to
        boolean good, ancqPassed, mfaPassed, recoveryVerified;
        int challengeSeq, answerFailures;
        String otp;
        long otpExpires;
        int otpFailures;
        String creditToken;
        final String pageKey;
        long lastSeen = System.currentTimeMillis();

        Session(String token, String userToken, JsonObject member, String kind, String via, String pageKey) {
            this.token = token;
            this.userToken = userToken;
            this.member = member;
            this.kind = kind;
            this.via = via;
            this.pageKey = pageKey;
        }
    }

    record Remembered(int member, LocalDateTime expires) {}
    record Verification(int member, String code, long expires) {}
    record FormKey(String sessionToken, long expires) {}
    /** A biometric challenge issued to a device id, answered at most once before it expires. */
    record Challenge(byte[] bytes, long expires) {}
    record Ticket(int member, String token, long expires) {}

    static final class Profile {
        final String id;
        final int member;
        final Map<String, JsonArray> methods = new LinkedHashMap<>();
        final Set<String> devices = new LinkedHashSet<>();
        int failures;

        Profile(String id, int member) {
            this.id = id;
            this.member = member;
        }
    }

    static final class Device {
        final String id;
        final int member;
        final PublicKey key;

        Device(String id, int member, PublicKey key) {
            this.id = id;
            this.member = member;
            this.key = key;
        }
    }

    static final class CsiDevice {
        final String id;
        final int member;
        final String pushToken;
        final String description;
        final Set<String> cards = new LinkedHashSet<>();

        CsiDevice(String id, int member, String pushToken, String description) {
            this.id = id;
            this.member = member;
            this.pushToken = pushToken;
            this.description = description;
        }
    }

    record Deposit(String docId, int member, String amount, String status, LocalDateTime created, String accountSuffix,
                   String accountName, String payer, String checkNumber, byte[] front, byte[] back) {}

    Session newSession(JsonObject m, String kind, String via) {
        Session s = new Session(token(), token(), m, kind, via, token());
        sessions.put(s.token, s);
        return s;
    }

    void endSession(Session s) {
        sessions.remove(s.token);
        formKeys.values().removeIf(k -> k.sessionToken().equals(s.token));
    }

    /** The session of the -Token/-User headers; needGood: the sign-in must have reached GOOD. */
    Session session(Call c, boolean needGood) {
        return session(c.vendorHeader("Token"), c.vendorHeader("User"), needGood);
    }

    Session session(String token, String user, boolean needGood) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && System.currentTimeMillis() - s.lastSeen > SESSION_IDLE_MS) {
            endSession(s);
            s = null;
        }
        if (s == null || user == null || !s.userToken.equals(user))
            throw Fail.olb(401, "AU40101", "Your session has ended. Please sign in again.");
        if (needGood && !s.good) throw Fail.olb(403, "AU40301", "Please finish signing in first.");
        s.lastSeen = System.currentTimeMillis();
        return s;
    }

    /** The session a web page belongs to: the page headers on first load, then the page key. */
    Session pageSession(Call c) {
        String key = c.q("k");
        if (!key.isEmpty())
            for (Session s : sessions.values())
                if (s.pageKey.equals(key) && s.good && System.currentTimeMillis() - s.lastSeen <= SESSION_IDLE_MS) {
                    s.lastSeen = System.currentTimeMillis();
                    return s;
                }
        return session(c, true);
    }

    void checkAppKey(Call c) {
        String key = c.vendorHeader("AppKey");
        if (key == null || !key.equals(str(seed.getAsJsonObject("olb"), "app_key")))
            throw Fail.olb(401, "AK40101", "This app is not allowed to use online banking. Restart the app and try again.");
    }

    /**
     * The sign-in screen's own lookups: while online banking is blocked, the bootstrap gives the
     * app no key, and these still answer so that the app can show why it is blocked.
     */
    void checkAppKeyUnlessBlocked(Call c) {
        if (!bool(seed.getAsJsonObject("olb"), "blocked")) checkAppKey(c);
    }

    void checkBearer(Call c) {
        String b = c.bearer();
        for (JsonElement k : seed.getAsJsonArray("client_keys"))
            if (k.getAsString().equals(b)) return;
        throw Fail.olb(401, "CK40101", "The API key is missing or not valid.");
    }

    // ------------------------------------------------------------------ sign-in steps

    /** The next step of a sign-in, computed from the member's state and what this session has done. */
    String nextStep(Session s) {
        JsonObject m = s.member;
        if (s.kind.equals("recovery")) return s.recoveryVerified ? "PSWD" : "RESET";
        // a switched-to profile is entered on the strength of the signed-in member's session
        if (s.via.equals("Profile switch")) return "GOOD";
        if (s.via.equals("Password")) {
            if (req(m, "challenge_question") && !s.ancqPassed && arr(m, "security_questions").size() > 0) return "ANCQ";
            if (req(m, "two_factor") && !s.mfaPassed) return "S2FA";
        }
        if (str(m, "username").isEmpty() || req(m, "username_change")) return "UNAM";
        if (str(m, "password").isEmpty() || req(m, "password_change")) return "PSWD";
        if (arr(m, "security_questions").size() == 0) return "SECQ";
        if (req(m, "security_questions_update")) return "SECA";
        if (bool(m, "email_invalid")) return "EMAL";
        if (intv(m, "accepted_session_eula") < intv(seed.getAsJsonObject("session_eula"), "version")) return "EULA";
        if (req(m, "settings_update")) return "PIBP";
        return "GOOD";
    }

    /** The next step; reaching GOOD the first time completes the sign-in and records it. */
    String advance(Session s, Call c) {
        String step = nextStep(s);
        if (step.equals("GOOD") && !s.good) {
            s.good = true;
            arr(s.member, "_history").add(obj("SessionDateTime", iso(LocalDateTime.now()), "IPAddress", c.remote,
                    "ApplicationType", "Mobile (Android)", "AuthenticationType", s.via, "Timezone", "America/Detroit"));
            BankServer.log("member " + num(s.member) + " signed in (" + s.via + ")");
        }
        return step;
    }

    void requireStep(Session s, String... steps) {
        String now = nextStep(s);
        for (String st : steps) if (st.equals(now)) return;
        throw Fail.olb(409, "AU40901", "This sign-in step is not expected now (next step: " + now + ").");
    }

    // ------------------------------------------------------------------ member data

    JsonObject member(int number) {
        return members.get(number);
    }

    JsonObject memberByUsername(String username) {
        if (username == null || username.isBlank()) return null;
        for (JsonObject m : members.values())
            if (str(m, "username").equalsIgnoreCase(username.trim())) return m;
        return null;
    }

    static String name(JsonObject m) {
        if (m.has("name")) return str(m, "name");
        return (str(m, "first_name") + " " + str(m, "last_name")).trim().toUpperCase(Locale.US);
    }

    static String accountId(JsonObject m, JsonObject a) {
        return num(m) + "-" + str(a, "suffix");
    }

    static JsonObject account(JsonObject m, String suffix) {
        for (JsonElement e : arr(m, "accounts"))
            if (str(e.getAsJsonObject(), "suffix").equals(suffix)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject accountById(JsonObject m, String id) {
        for (JsonElement e : arr(m, "accounts"))
            if (accountId(m, e.getAsJsonObject()).equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject card(JsonObject m, String lastFour) {
        for (JsonElement e : arr(m, "cards"))
            if (str(e.getAsJsonObject(), "last_four").equals(lastFour)) return e.getAsJsonObject();
        return null;
    }

    static boolean req(JsonObject m, String flag) {
        JsonObject r = m.getAsJsonObject("requires");
        return r != null && bool(r, flag);
    }

    static void clearReq(JsonObject m, String flag) {
        JsonObject r = m.getAsJsonObject("requires");
        if (r != null) r.addProperty(flag, false);
    }

    /** Moves money between a member's accounts (loans and cards are paid down) and records both sides. */
    static void transfer(JsonObject m, JsonObject from, JsonObject to, double amount, String memo) {
        if (amount <= 0) throw Fail.olb(400, "TR40001", "Enter an amount above zero.");
        if (from == to) throw Fail.olb(400, "TR40002", "Choose two different accounts.");
        if (amount > dbl(from, "available")) throw Fail.olb(400, "TR40003", "The amount is more than the available balance.");
        post(from, -amount, memo);
        post(to, amount, memo);
    }

    private static void post(JsonObject a, double amount, String memo) {
        String type = str(a, "type");
        boolean debt = type.equals("LOAN") || type.equals("M360") || type.equals("CRDT");
        if (debt) {
            // paying a loan lowers what is owed; drawing on a line or card raises it
            a.addProperty("current", round(dbl(a, "current") - amount));
            if (a.has("payoff")) a.addProperty("payoff", round(dbl(a, "payoff") - amount));
            if (amount > 0) a.addProperty("amount_due", round(Math.max(0, dbl(a, "amount_due") - amount)));
            if (type.equals("M360") || type.equals("CRDT")) a.addProperty("available", round(dbl(a, "available") + amount));
        } else {
            a.addProperty("available", round(dbl(a, "available") + amount));
            a.addProperty("current", round(dbl(a, "current") + amount));
        }
        JsonArray tx = a.has("transactions") ? a.getAsJsonArray("transactions") : new JsonArray();
        JsonArray updated = new JsonArray();
        updated.add(obj("days_ago", 0, "description", memo, "amount", round(debt ? -amount : amount)));
        updated.addAll(tx);
        a.add("transactions", updated);
    }

    static double round(double d) {
        return Math.round(d * 100.0) / 100.0;
    }

    JsonObject cardRule(int globalId, String parameter) {
        String tech = "";
        for (JsonElement g : seed.getAsJsonArray("global_rules"))
            if (str(g.getAsJsonObject(), "id").equals(String.valueOf(globalId))) tech = str(g.getAsJsonObject(), "technical_description");
        return obj("id", String.valueOf(++nextId), "global_id", globalId, "technical_description", tech, "parameter", parameter);
    }

    String newDocId() {
        return "D" + (++nextId);
    }

    // ------------------------------------------------------------------ tokens and codes

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A random six-digit code without a leading zero (the app sends it back as a number). */
    String oneTimeCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof List<?> l) {
            JsonArray a = new JsonArray();
            for (Object x : l) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intv(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null && (e == null || e.isJsonNull())) o.add(k, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static boolean has(JsonArray a, int v) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsInt() == v) return true;
        return false;
    }

    static int num(JsonObject m) {
        return intv(m, "member_number");
    }

    static String iso(LocalDateTime t) {
        return t.format(ISO);
    }

    static String isoDay(int daysFromToday) {
        return iso(LocalDate.now().plusDays(daysFromToday).atStartOfDay());
    }

    /** Request values compared loosely: trimmed, lower case, inner spaces collapsed. */
    static String norm(String s) {
        return s == null ? "" : s.trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String mask(String s) {
        return s.length() <= 4 ? s : "***" + s.substring(s.length() - 4);
    }
}
