// Stands in for the services beside online banking that the app calls: the card-alert (notifications)
// service with its devices, registered cards and card rules; the check-deposit hand-off and the
// deposit (edoc) host that opens deposit sessions, lists deposits, returns check images and takes the
// multipart deposit upload; the e-statement imaging service (document types, lists, PDFs); and the
// member-message feed of the accounts screen.
package standin.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.bank.Bank.CsiDevice;
import standin.bank.Bank.Deposit;
import standin.bank.Bank.Session;
import standin.bank.Bank.Ticket;
import standin.bank.BankServer.Call;
import standin.bank.BankServer.Fail;
import standin.bank.BankServer.Reply;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static standin.bank.Bank.account;
import static standin.bank.Bank.arr;
import static standin.bank.Bank.bool;
import static standin.bank.Bank.dbl;
import static standin.bank.Bank.intv;
import static standin.bank.Bank.num;
import static standin.bank.Bank.obj;
import static standin.bank.Bank.str;

final class ServiceRoutes {
    private static final DateTimeFormatter US_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter US_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");

    private final BankServer server;
    private final Bank b;

    ServiceRoutes(BankServer server) {
        this.server = server;
        this.b = server.bank;
    }

    void register() {
        registerCardAlerts();
        registerDeposits();
        registerImaging();
        registerMemberMessages();
    }

    // ------------------------------------------------------------------ card alerts (notifications service)

    private void registerCardAlerts() {
        server.route("GET", "/csi/v1/rules", (c, m) -> {
            basic(c);
            return Reply.ok(b.seed.getAsJsonArray("global_rules"));
        });

        server.route("GET", "/csi/v1/members/devices/current", (c, m) -> {
            JsonObject mem = csiMember(c);
            String push = c.header("X-Token-Id");
            for (CsiDevice d : b.csiDevices.values())
                if (d.member == num(mem) && d.pushToken.equals(push)) return Reply.ok(obj("data", deviceJson(d)));
            throw Fail.csi(404, "This device is not registered for card alerts.");
        });

        server.route("POST", "/csi/v1/members/devices", (c, m) -> {
            JsonObject mem = csiMember(c), body = csiBody(c);
            String push = str(body, "firebase_registration_token");
            if (push.isEmpty()) throw Fail.csi(422, "firebase_registration_token is required.");
            for (CsiDevice d : b.csiDevices.values())
                if (d.member == num(mem) && d.pushToken.equals(push)) return Reply.ok(obj("data", deviceJson(d)));
            CsiDevice d = new CsiDevice("dev-" + b.token().substring(0, 10), num(mem), push, str(body, "description"));
            b.csiDevices.put(d.id, d);
            BankServer.log("member " + num(mem) + " registered device " + d.id + " for card alerts (" + d.description + ")");
            return Reply.json(201, obj("data", deviceJson(d)));
        });

        server.route("GET", "/csi/v1/members/devices/([^/]+)/cards", (c, m) -> {
            CsiDevice d = device(csiMember(c), m.group(1));
            JsonArray out = new JsonArray();
            d.cards.forEach(last4 -> out.add(obj("id", last4, "card_last_four", last4)));
            return Reply.ok(obj("data", out));
        });

        server.route("POST", "/csi/v1/members/devices/([^/]+)/cards", (c, m) -> {
            JsonObject mem = csiMember(c);
            CsiDevice d = device(mem, m.group(1));
            String last4 = str(csiBody(c), "card_last_four");
            if (Bank.card(mem, last4) == null) throw Fail.csi(422, "That card is not on this membership.");
            d.cards.add(last4);
            BankServer.log("card " + last4 + " now sends alerts to device " + d.id);
            return Reply.json(201, obj("data", obj("id", last4, "card_last_four", last4)));
        });

        server.route("DELETE", "/csi/v1/members/devices/([^/]+)/cards/([^/]+)", (c, m) -> {
            CsiDevice d = device(csiMember(c), m.group(1));
            if (!d.cards.remove(m.group(2))) throw Fail.csi(404, "That card is not registered on this device.");
            BankServer.log("card " + m.group(2) + " no longer sends alerts to device " + d.id);
            return Reply.ok(obj("data", obj("id", m.group(2), "deleted", true)));
        });

        server.route("GET", "/csi/v1/members/cards/([^/]+)/rules", (c, m) ->
                Reply.ok(obj("data", BankServer.list(rules(csiMember(c), m.group(1))))));

        server.route("POST", "/csi/v1/members/cards/([^/]+)/rules", (c, m) -> {
            JsonObject mem = csiMember(c);
            List<JsonObject> rules = rules(mem, m.group(1));
            JsonArray given = csiBody(c).getAsJsonArray("rules");
            if (given == null || given.size() == 0) throw Fail.csi(422, "rules is required.");
            for (JsonElement e : given) {
                int global;
                try {
                    global = Integer.parseInt(str(e.getAsJsonObject(), "id"));
                } catch (NumberFormatException ex) {
                    throw Fail.csi(422, "Unknown rule " + str(e.getAsJsonObject(), "id") + ".");
                }
                JsonObject rule = b.cardRule(global, str(e.getAsJsonObject(), "parameter"));
                if (str(rule, "technical_description").isEmpty()) throw Fail.csi(422, "Unknown rule " + global + ".");
                rules.removeIf(r -> intv(r, "global_id") == global);
                rules.add(rule);
                BankServer.log("card " + m.group(1) + " alert rule on: " + str(rule, "technical_description") + " " + str(rule, "parameter"));
            }
            return Reply.json(201, obj("data", BankServer.list(rules)));
        });

        server.route("DELETE", "/csi/v1/members/cards/([^/]+)/rules/([^/]+)", (c, m) -> {
            List<JsonObject> rules = rules(csiMember(c), m.group(1));
            if (!rules.removeIf(r -> str(r, "id").equals(m.group(2)))) throw Fail.csi(404, "There is no such rule on this card.");
            BankServer.log("card " + m.group(1) + " alert rule " + m.group(2) + " off");
            return Reply.ok(obj("data", obj("id", m.group(2), "deleted", true)));
        });

        server.route("PUT", "/csi/v1/members/cards/([^/]+)/rules/([^/]+)", (c, m) -> {
            List<JsonObject> rules = rules(csiMember(c), m.group(1));
            String parameter = str(csiBody(c), "parameter");
            for (JsonObject r : rules) {
                if (!str(r, "id").equals(m.group(2))) continue;
                if (str(r, "technical_description").equals("OVERAMT")) {
                    try {
                        if (Double.parseDouble(parameter) < 0) throw new NumberFormatException();
                    } catch (NumberFormatException e) {
                        throw Fail.csi(422, "The amount must be a number of zero or more.");
                    }
                }
                r.addProperty("parameter", parameter);
                BankServer.log("card " + m.group(1) + " alert rule " + str(r, "technical_description") + " set to " + parameter);
                return Reply.ok(obj("data", r));
            }
            throw Fail.csi(404, "There is no such rule on this card.");
        });
    }

    private void basic(Call c) {
        String a = c.header("Authorization");
        if (a != null && a.startsWith("Basic ")) {
            String pair = new String(OlbRoutes.decode(a.substring(6).trim()), StandardCharsets.UTF_8);
            for (JsonElement e : b.seed.getAsJsonArray("client_credentials")) {
                JsonObject cred = e.getAsJsonObject();
                if (pair.equals(str(cred, "id") + ":" + str(cred, "secret"))) return;
            }
        }
        throw Fail.csi(401, "The client credentials are missing or not valid.");
    }

    /** The member of the X-Member-Id and X-Member-Session-Token headers (a signed-in session). */
    private JsonObject csiMember(Call c) {
        basic(c);
        Session s = b.sessions.get(c.header("X-Member-Session-Token"));
        if (s == null || !s.good || !String.valueOf(num(s.member)).equals(c.header("X-Member-Id")))
            throw Fail.csi(401, "The member session is missing or has ended.");
        s.lastSeen = System.currentTimeMillis();
        return s.member;
    }

    private JsonObject csiBody(Call c) {
        JsonElement e = c.json();
        if (!e.isJsonObject()) throw Fail.csi(400, "The body must be a JSON object.");
        return e.getAsJsonObject();
    }

    private CsiDevice device(JsonObject mem, String id) {
        CsiDevice d = b.csiDevices.get(id);
        if (d == null || d.member != num(mem)) throw Fail.csi(404, "Unknown device " + id + ".");
        return d;
    }

    private List<JsonObject> rules(JsonObject mem, String card) {
        if (Bank.card(mem, card) == null) throw Fail.csi(404, "That card is not on this membership.");
        return b.cardRules.computeIfAbsent(num(mem) + "|" + card, k -> new ArrayList<>());
    }

    private static JsonObject deviceJson(CsiDevice d) {
        return obj("id", d.id, "platform", "android", "description", d.description, "firebase_registration_token", d.pushToken);
    }

    // ------------------------------------------------------------------ check deposit

    private void registerDeposits() {
        server.route("POST", "/rdc/([^/]+)/([^/]+)/handoff", (c, m) -> {
            b.checkBearer(c);
            JsonObject body = c.obj();
            Session s = b.session(str(body, "session_token"), str(body, "user_token"), true);
            Ticket t = new Ticket(num(s.member), b.token(), System.currentTimeMillis() + 5 * 60_000L);
            b.handoffs.put(t.token(), t);
            return Reply.ok(obj("data", obj("handoff", t.token())));
        });

        server.route("POST", "/edoc/CUSTOMERS/?", (c, m) -> {
            JsonObject body = edocBody(c);
            if (!str(body, "action").equals("GETRDCSTATUS")) throw edoc("Unknown action " + str(body, "action") + ".");
            checkControl(body);
            Ticket t = b.handoffs.remove(str(body, "startsession"));
            if (t == null || System.currentTimeMillis() > t.expires() || !str(body, "account").equals(String.valueOf(t.member())))
                throw edoc("The deposit hand-off is not valid. Open check deposit again.");
            Ticket session = new Ticket(t.member(), b.token(), System.currentTimeMillis() + 30 * 60_000L);
            b.edocSessions.put(session.token(), session);
            return Reply.ok(obj("result", "true", "session", session.token(),
                    "rdcenrollstatus", str(b.member(t.member()).getAsJsonObject("rdc"), "status")));
        });

        server.route("POST", "/edoc/DEPOSITS/?", (c, m) -> {
            JsonObject body = edocBody(c);
            Ticket t = edocSession(body);
            switch (str(body, "action")) {
                case "GETDEPOSITLIST": {
                    LocalDate from;
                    try {
                        from = LocalDate.parse(str(body, "fromdate"), US_DAY);
                    } catch (Exception e) {
                        throw edoc("fromdate is written MM/dd/yyyy.");
                    }
                    JsonArray out = new JsonArray();
                    List<Deposit> list = new ArrayList<>(b.deposits.get(t.member()));
                    list.sort((x, y) -> y.created().compareTo(x.created()));
                    for (Deposit d : list)
                        if (!d.created().toLocalDate().isBefore(from))
                            out.add(obj("amount", d.amount(), "docid", d.docId(), "itemstatus", d.status(),
                                    "createdon", d.created().format(US_TIME), "depaccountname", d.accountName()));
                    return Reply.ok(obj("result", "true", "deposits", out));
                }
                case "GETITEMIMAGE": {
                    Deposit d = null;
                    for (Deposit x : b.deposits.get(t.member())) if (x.docId().equals(str(body, "docid"))) d = x;
                    if (d == null) throw edoc("Unknown deposit " + str(body, "docid") + ".");
                    boolean front = !str(body, "frontorback").equalsIgnoreCase("B");
                    byte[] img = front ? d.front() : d.back();
                    JsonObject cu = b.seed.getAsJsonObject("credit_union");
                    if (img == null) img = Media.checkImage(d, front, Bank.name(b.member(d.member())), str(cu, "name"), str(cu, "routing_number"));
                    return Reply.bytes("image/jpeg", img);
                }
                default:
                    throw edoc("Unknown action " + str(body, "action") + ".");
            }
        });

        server.route("POST", "/edoc/UPLOAD/?", (c, m) -> upload(c));
    }

    private Reply upload(Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw edoc("The upload must be multipart/form-data.");
        String boundary = type.substring(at + 9).replace("\"", "").trim();
        JsonObject meta = null;
        List<byte[]> files = new ArrayList<>();
        for (Part p : parts(c.body, boundary)) {
            if (p.name.equals("JSON")) meta = JsonParser.parseString(new String(p.data, StandardCharsets.UTF_8)).getAsJsonObject();
            else if (p.name.equals("uploadedfile")) files.add(p.data);
        }
        if (meta == null) return rejected("The deposit details are missing.", "");
        Ticket t = b.edocSessions.get(str(meta, "session"));
        if (t == null || System.currentTimeMillis() > t.expires() || !str(meta, "account").equals(String.valueOf(t.member())))
            return rejected("Your deposit session has ended.", "");
        if (!str(meta, "action").equals("SAVEDEPOSIT_AE") || !str(meta, "controlid").equals(str(b.seed.getAsJsonObject("rdc"), "control_id")))
            return rejected("The deposit request is not valid.", "");
        JsonObject mem = b.member(t.member());
        if (!str(mem.getAsJsonObject("rdc"), "status").equals("e")) return rejected("Check deposit is not active for you.", "Register for check deposit first.");
        String depAccount = str(meta, "depaccount"), prefix = String.valueOf(num(mem));
        JsonObject a = depAccount.startsWith(prefix) ? account(mem, depAccount.substring(prefix.length())) : null;
        if (a == null || !(str(a, "type").equals("SAVE") || str(a, "type").equals("CHEK")))
            return rejected("Choose one of your savings or checking accounts.", "The account cannot take deposits.");
        double amount;
        try {
            amount = Double.parseDouble(str(meta, "amount").replace(",", ""));
        } catch (NumberFormatException e) {
            return rejected("The amount is not a number.", "Enter the amount of the check.");
        }
        JsonObject rules = b.seed.getAsJsonObject("business_rules");
        List<Deposit> mine = b.deposits.get(num(mem));
        double today = 0, month = 0;
        int countToday = 0;
        for (Deposit d : mine) {
            double v = Double.parseDouble(d.amount());
            if (d.status().equalsIgnoreCase("Rejected")) continue;
            if (d.created().toLocalDate().equals(LocalDate.now())) { today += v; countToday++; }
            if (d.created().isAfter(LocalDateTime.now().minusDays(30))) month += v;
        }
        if (amount <= 0) return rejected("The amount must be above zero.", "Enter the amount of the check.");
        if (amount > dbl(rules, "MaxAmountsPerDeposit")) return rejected("Over the limit per deposit.", "Deposits are limited to $" + str(rules, "MaxAmountsPerDeposit") + " per check.");
        if (countToday + 1 > intv(rules, "MaxDepositsPerDay")) return rejected("Too many deposits today.", "You can make " + str(rules, "MaxDepositsPerDay") + " deposits a day.");
        if (today + amount > dbl(rules, "MaxDailyAmount")) return rejected("Over the daily limit.", "Deposits are limited to $" + str(rules, "MaxDailyAmount") + " a day.");
        if (month + amount > dbl(rules, "MaxTotalWithinThirtyDayCycle")) return rejected("Over the 30-day limit.", "Deposits are limited to $" + str(rules, "MaxTotalWithinThirtyDayCycle") + " in 30 days.");
        if (files.size() != 2 || !isImage(files.get(0)) || !isImage(files.get(1)))
            return rejected("The check pictures could not be read.", "Take clear pictures of the front and the back of the check.");
        Deposit d = new Deposit(b.newDocId(), num(mem), String.format("%.2f", amount), "Rdy_Review", LocalDateTime.now(), str(a, "suffix"),
                str(a, "description"), "", "", files.get(0), files.get(1));
        mine.add(d);
        arr(mem, "messages").add(obj("id", ++b.nextId, "category", "ealert", "event_type", "EAL", "subject", "Check deposit received",
                "days_ago", 0, "read", false, "account_suffix", str(a, "suffix"),
                "text", "We received your mobile deposit of $" + d.amount() + " to " + str(a, "description") + ". We will review it shortly.", "link", ""));
        BankServer.log("member " + num(mem) + " deposited a check of $" + d.amount() + " to " + str(a, "suffix") + " (doc " + d.docId()
                + ", images " + files.get(0).length + " + " + files.get(1).length + " bytes)");
        return Reply.ok(obj("result", true, "itemstatus", d.status(), "docid", d.docId()));
    }

    private static Reply rejected(String error, String explanation) {
        BankServer.log("deposit refused: " + error + " " + explanation);
        return Reply.ok(obj("result", false, "error", error, "rejectexplanation", explanation));
    }

    private JsonObject edocBody(Call c) {
        try {
            return c.obj();
        } catch (Fail f) {
            throw edoc("The request body must be a JSON object.");
        }
    }

    private void checkControl(JsonObject body) {
        if (!str(body, "controlid").equals(str(b.seed.getAsJsonObject("rdc"), "control_id"))) throw edoc("Unknown control id.");
    }

    private Ticket edocSession(JsonObject body) {
        checkControl(body.has("controlid") ? body : obj("controlid", str(b.seed.getAsJsonObject("rdc"), "control_id")));
        Ticket t = b.edocSessions.get(str(body, "session"));
        if (t == null || System.currentTimeMillis() > t.expires() || !str(body, "account").equals(String.valueOf(t.member())))
            throw edoc("Your deposit session has ended. Open check deposit again.");
        return t;
    }

    /** The deposit host's error: the edoc shape plus the ErrorCode/DisplayMessage the app's error path reads. */
    private static Fail edoc(String message) {
        return new Fail(Reply.json(401, obj("result", "false", "error", true, "message", message, "ErrorCode", "ED40101", "DisplayMessage", message)));
    }

    private record Part(String name, byte[] data) {}

    private static List<Part> parts(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> out = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int dataEnd = next - 2 >= headersEnd + 4 ? next - 2 : next;
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
            java.util.regex.Matcher nm = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            out.add(new Part(nm.find() ? nm.group(1) : "", data));
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static boolean isImage(byte[] bytes) {
        try {
            var img = ImageIO.read(new ByteArrayInputStream(bytes));
            return img != null && img.getWidth() >= 16 && img.getHeight() >= 16;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ e-statements (imaging)

    private void registerImaging() {
        server.route("GET", "/imaging-api/1/documents", (c, m) -> {
            JsonObject mem = imaging(c);
            JsonArray types = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("statement_types")) {
                JsonObject t = e.getAsJsonObject();
                if (!documents(mem, t).isEmpty())
                    types.add(obj("name", str(t, "name"), "href", "/imaging-api/1/documents/" + str(t, "slug")));
            }
            return Reply.ok(obj("document_types", types));
        });

        server.route("GET", "/imaging-api/1/documents/([a-z-]+)", (c, m) -> {
            JsonObject mem = imaging(c);
            JsonObject type = statementType(m.group(1));
            JsonArray out = new JsonArray();
            for (Doc d : documents(mem, type))
                out.add(obj("_on_date", d.onDate, "_created_on", d.onDate, "_doc_name", d.name, "_id", d.id,
                        "links", Bank.el(List.of(obj("rel", "content", "href", "/imaging-api/1/documents/" + str(type, "slug") + "/" + d.id)))));
            return Reply.ok(obj("documents", out));
        });

        server.route("GET", "/imaging-api/1/documents/([a-z-]+)/([0-9-]+)", (c, m) -> {
            JsonObject mem = imaging(c);
            JsonObject type = statementType(m.group(1));
            for (Doc d : documents(mem, type))
                if (d.id.equals(m.group(2)))
                    return Reply.bytes("application/pdf", statementPdf(mem, type, d))
                            .header("Content-Disposition", "inline; filename=\"" + str(type, "slug") + "-" + d.id + ".pdf\"");
            throw Fail.olb(404, "IM40401", "There is no such document.");
        });
    }

    /** Imaging calls carry the -CUID header and the session headers, but no app key. */
    private JsonObject imaging(Call c) {
        if (!str(b.seed.getAsJsonObject("credit_union"), "cuid").equals(c.vendorHeader("CUID")))
            throw Fail.olb(400, "IM40001", "Unknown credit union.");
        return b.session(c, true).member;
    }

    private JsonObject statementType(String slug) {
        for (JsonElement e : b.seed.getAsJsonArray("statement_types"))
            if (str(e.getAsJsonObject(), "slug").equals(slug)) return e.getAsJsonObject();
        throw Fail.olb(404, "IM40402", "Unknown document type " + slug + ".");
    }

    private record Doc(String id, String onDate, String name, LocalDate from, LocalDate to) {}

    /** Statements exist for the last months (or years) for members with an account of the type's kind. */
    private List<Doc> documents(JsonObject mem, JsonObject type) {
        List<Doc> out = new ArrayList<>();
        String need = str(type, "account_type");
        boolean has = need.isEmpty() ? arr(mem, "accounts").size() > 0 : false;
        for (JsonElement e : arr(mem, "accounts"))
            if (str(e.getAsJsonObject(), "type").equals(need) && str(e.getAsJsonObject(), "otb_account").isEmpty()) has = true;
        if (!has) return out;
        if (type.has("years")) {
            for (int i = 1; i <= intv(type, "years"); i++) {
                int year = LocalDate.now().getYear() - i;
                out.add(new Doc(String.valueOf(year), Bank.iso(LocalDate.of(year + 1, 1, 31).atStartOfDay()), str(type, "doc_name"),
                        LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31)));
            }
        } else {
            for (int i = 1; i <= intv(type, "months"); i++) {
                YearMonth ym = YearMonth.now().minusMonths(i);
                out.add(new Doc(ym.toString(), Bank.iso(ym.atEndOfMonth().atStartOfDay()), "", ym.atDay(1), ym.atEndOfMonth()));
            }
        }
        return out;
    }

    private byte[] statementPdf(JsonObject mem, JsonObject type, Doc d) {
        String cu = str(b.seed.getAsJsonObject("credit_union"), "name");
        List<String> lines = new ArrayList<>();
        lines.add(cu);
        lines.add(str(type, "name") + (d.name.isEmpty() ? "" : " - " + d.name));
        lines.add("Member " + num(mem) + "  " + Bank.name(mem));
        lines.add("Period " + d.from.format(US_DAY) + " to " + d.to.format(US_DAY));
        lines.add("");
        String need = str(type, "account_type");
        long fromAgo = java.time.temporal.ChronoUnit.DAYS.between(d.from, LocalDate.now());
        long toAgo = java.time.temporal.ChronoUnit.DAYS.between(d.to, LocalDate.now());
        for (JsonElement e : arr(mem, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            String t = str(a, "type");
            boolean listed = str(a, "otb_account").isEmpty() && (need.isEmpty() ? !t.equals("CRDT") : t.equals(need));
            if (!listed) continue;
            if (type.has("years")) {
                double dividends = Bank.round(dbl(a, "current") * 0.0025);
                if (t.equals("LOAN") || t.equals("M360")) continue;
                lines.add(String.format("%s %-28s dividends paid %10.2f", str(a, "suffix"), str(a, "description"), dividends));
                continue;
            }
            lines.add(String.format("%s %-28s closing balance %12.2f", str(a, "suffix"), str(a, "description"), dbl(a, "current")));
            for (JsonElement te : arr(a, "transactions")) {
                JsonObject tx = te.getAsJsonObject();
                int ago = intv(tx, "days_ago");
                if (ago <= fromAgo && ago >= toAgo)
                    lines.add(String.format("    %s  %-30s %12.2f", LocalDate.now().minusDays(ago).format(US_DAY), str(tx, "description"), dbl(tx, "amount")));
            }
            lines.add("");
        }
        lines.add("Questions? Call " + str(b.seed.getAsJsonObject("credit_union"), "phone") + ".");
        return Media.pdf(cu + " " + str(type, "name"), lines);
    }

    // ------------------------------------------------------------------ member messages (accounts screen)

    private void registerMemberMessages() {
        server.route("GET", "/ant/v1/user-messages", (c, m) -> {
            b.checkAppKey(c);
            JsonObject mem = b.session(c, true).member;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "member_messages")) {
                JsonObject mm = e.getAsJsonObject();
                if (bool(mm, "dismissed")) continue;
                out.add(obj("id", str(mm, "id"), "type", str(mm, "type"), "title", str(mm, "title"), "msg", str(mm, "msg"),
                        "msg-format", str(mm, "msg_format"), "icon-url", BankServer.HOST + "/assets/icon-" + str(mm, "icon") + ".png",
                        "affirm-url", str(mm, "affirm_url"), "affirm-label", str(mm, "affirm_label"), "affirm-type", "link",
                        "dismiss-url", bool(mm, "dismissable") ? "/ant/v1/user-messages/" + str(mm, "id") : "",
                        "dismiss-label", str(mm, "dismiss_label"), "dismiss-type", bool(mm, "dismissable") ? "delete" : "close"));
            }
            return Reply.ok(obj("data", out));
        });

        server.route("DELETE", "/ant/v1/user-messages/([^/]+)", (c, m) -> {
            b.checkAppKey(c);
            JsonObject mem = b.session(c, true).member;
            for (Iterator<JsonElement> it = arr(mem, "member_messages").iterator(); it.hasNext(); ) {
                JsonObject mm = it.next().getAsJsonObject();
                if (str(mm, "id").equals(m.group(1)) && bool(mm, "dismissable") && !bool(mm, "dismissed")) {
                    mm.addProperty("dismissed", true);
                    return Reply.ok(obj("id", m.group(1), "dismissed", true));
                }
            }
            throw Fail.olb(404, "MM40401", "That message was already dismissed.");
        });
    }
}
