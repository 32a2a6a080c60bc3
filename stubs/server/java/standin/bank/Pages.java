// Stands in for the credit union's web pages that the app opens in its web views: the online-banking
// web modules (/modules/..., loaded with the session headers, then kept by a page key) that show
// account history, card transactions, rates and offers and do transfers, loan payments, favourites,
// nicknames, e-statement enrolment and contact details; the web forms and pages (/web/...: contact
// and branch pages with the link kinds the app routes, forms that need the form validation token,
// message links, credit-score enrolment, the Zelle page); and the pictures content points at (/assets).
package standin.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.bank.Bank.FormKey;
import standin.bank.Bank.Session;
import standin.bank.BankServer.Call;
import standin.bank.BankServer.Fail;
import standin.bank.BankServer.Reply;

import java.util.Map;

import static standin.bank.Bank.account;
import static standin.bank.Bank.accountId;
import static standin.bank.Bank.arr;
import static standin.bank.Bank.bool;
import static standin.bank.Bank.dbl;
import static standin.bank.Bank.intv;
import static standin.bank.Bank.num;
import static standin.bank.Bank.obj;
import static standin.bank.Bank.str;

final class Pages {
    private final BankServer server;
    private final Bank b;

    Pages(BankServer server) {
        this.server = server;
        this.b = server.bank;
    }

    void register() {
        server.route("GET", "/modules/(.+)", (c, m) -> module(c, m.group(1)));
        server.route("POST", "/modules/(.+)", (c, m) -> module(c, m.group(1)));
        server.route("GET", "/web/(.+)", (c, m) -> web(c, m.group(1)));
        server.route("POST", "/web/(.+)", (c, m) -> web(c, m.group(1)));
        server.route("GET", "/assets/icons/([a-z0-9-]+)\\.svg", (c, m) ->
                new Reply(200, "image/svg+xml", Media.svg(m.group(1)).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        server.route("GET", "/assets/([a-z0-9-]+)\\.png", (c, m) -> Reply.bytes("image/png", Media.png(m.group(1))));
    }

    // ------------------------------------------------------------------ web modules

    private Reply module(Call c, String path) {
        // The app appends its module query straight after the path; keep only the path.
        int amp = path.indexOf('&');
        if (amp >= 0) path = path.substring(0, amp);
        Session s;
        try {
            s = b.pageSession(c);
        } catch (Fail f) {
            return Reply.html(403, page("Sign in needed", "<p>Please sign in to the app again to open this page.</p>", false));
        }
        JsonObject mem = s.member;
        String[] seg = path.split("/");
        String k = "<input type='hidden' name='k' value='" + s.pageKey + "'>";
        boolean post = c.method.equals("POST");
        try {
            switch (seg[0]) {
                case "accounts": {
                    JsonObject a = seg.length > 1 ? Bank.accountById(mem, seg[1]) : null;
                    if (a == null) return chooser(s, "Account history", "accounts/", "/history", null);
                    StringBuilder h = new StringBuilder("<p>" + esc(str(a, "suffix") + " " + str(a, "description")) + "<br>Current balance "
                            + money(dbl(a, "current")) + " &middot; Available " + money(dbl(a, "available")) + "</p><table>");
                    for (JsonElement t : arr(a, "transactions")) h.append(txRow(t.getAsJsonObject()));
                    if (arr(a, "transactions").size() == 0) h.append("<tr><td>No transactions in the last 90 days.</td></tr>");
                    return Reply.html(200, page("Account History", h + "</table>" + keyScript(s), true));
                }
                case "payments": {
                    if (seg.length > 1 && seg[1].equals("person-to-person"))
                        return Reply.html(200, page("Pay Anyone", "<p>Send money to anyone with an email address or mobile number from "
                                + esc(firstOf(mem, "CHEK")) + ".</p><p>Payments are sent by the payments service; set it up from the Move Money menu.</p>", true));
                    JsonObject loan = seg.length > 1 ? Bank.accountById(mem, seg[1]) : null;
                    if (loan == null || !isDebt(loan)) return chooser(s, "Make a Payment", "payments/", "", "debt");
                    if (post) {
                        JsonObject from = account(mem, c.q("from"));
                        if (from == null) throw Fail.olb(400, "PY40001", "Choose an account to pay from.");
                        Bank.transfer(mem, from, loan, parseAmount(c.q("amount")), "Payment to " + str(loan, "description"));
                        BankServer.log("member " + num(mem) + " paid " + c.q("amount") + " from " + str(from, "suffix") + " to " + str(loan, "suffix"));
                        return Reply.html(200, page("Payment made", "<p>Paid " + money(parseAmount(c.q("amount"))) + " to " + esc(str(loan, "description"))
                                + " from " + esc(str(from, "description")) + ".</p><p>Amount still due " + money(dbl(loan, "amount_due")) + ".</p>", true));
                    }
                    return Reply.html(200, page("Make a Payment", "<form method='post'>" + k + "<p>" + esc(str(loan, "description"))
                            + "<br>Amount due " + money(dbl(loan, "amount_due")) + " by " + str(loan, "next_payment_in_days") + " days</p>"
                            + "<label>From " + accountSelect(mem, "from", false) + "</label><label>Amount <input name='amount' value='"
                            + String.format("%.2f", dbl(loan, "amount_due")) + "'></label><button>Pay</button></form>", true));
                }
                case "transfers": {
                    String what = seg.length > 1 ? seg[1] : "quick";
                    if (what.equals("ach"))
                        return Reply.html(200, page("ACH Transfers", "<p>No accounts at other banks are linked yet. Linking needs two small test deposits, which take two business days.</p>", true));
                    if (what.equals("check-withdrawal")) {
                        if (post) {
                            JsonObject from = account(mem, c.q("from"));
                            if (from == null) throw Fail.olb(400, "CW40001", "Choose an account.");
                            double amount = parseAmount(c.q("amount"));
                            JsonObject fee = obj("suffix", "", "type", "SAVE", "available", 0, "current", 0);
                            Bank.transfer(mem, from, fee, amount, "Official check mailed");
                            BankServer.log("member " + num(mem) + " ordered an official check of " + money(amount));
                            return Reply.html(200, page("Check ordered", "<p>An official check of " + money(amount) + " will be mailed to you.</p>", true));
                        }
                        return Reply.html(200, page("Order a Check", "<form method='post'>" + k + "<label>From " + accountSelect(mem, "from", false)
                                + "</label><label>Amount <input name='amount'></label><button>Order</button></form>", true));
                    }
                    if (post) {
                        JsonObject from = account(mem, c.q("from")), to = account(mem, c.q("to"));
                        if (from == null || to == null) throw Fail.olb(400, "TR40004", "Choose both accounts.");
                        double amount = parseAmount(c.q("amount"));
                        Bank.transfer(mem, from, to, amount, "Transfer " + str(from, "suffix") + " to " + str(to, "suffix"));
                        BankServer.log("member " + num(mem) + " moved " + money(amount) + " from " + str(from, "suffix") + " to " + str(to, "suffix"));
                        return Reply.html(200, page("Transfer done", "<p>Moved " + money(amount) + " from " + esc(str(from, "description")) + " to "
                                + esc(str(to, "description")) + ".</p><p>" + esc(str(from, "description")) + " now has " + money(dbl(from, "available")) + " available.</p>", true));
                    }
                    return Reply.html(200, page("Quick Transfer", "<form method='post'>" + k + "<label>From " + accountSelect(mem, "from", false)
                            + "</label><label>To " + accountSelect(mem, "to", true) + "</label><label>Amount <input name='amount'></label><button>Transfer</button></form>", true));
                }
                case "cards": {
                    JsonObject card = seg.length > 1 ? Bank.card(mem, seg[1]) : null;
                    if (card == null) throw Fail.olb(404, "CD40402", "That card is not on this membership.");
                    StringBuilder h = new StringBuilder("<p>Card ending " + str(card, "last_four") + " &middot; "
                            + (str(card, "status").equals("DENY") ? "locked" : "active") + "</p><table>");
                    for (JsonElement t : arr(card, "transactions")) {
                        JsonObject tx = t.getAsJsonObject();
                        h.append("<tr><td>").append(day(intv(tx, "days_ago"))).append("</td><td>").append(esc(str(tx, "description")))
                                .append("<br><small>").append(esc(str(tx, "merchant"))).append("</small></td><td class='n'>").append(money(dbl(tx, "amount"))).append("</td></tr>");
                    }
                    return Reply.html(200, page("Card Transactions", h + "</table>", true));
                }
                case "eula": {
                    for (JsonElement e : b.seed.getAsJsonArray("eulas"))
                        if (seg.length > 1 && str(e.getAsJsonObject(), "EulaId").equals(seg[1]))
                            return Reply.html(200, page(str(e.getAsJsonObject(), "EulaDescription"), str(e.getAsJsonObject(), "html"), true));
                    throw Fail.olb(404, "EU40402", "Unknown agreement.");
                }
                case "settings":
                    return settings(c, s, seg.length > 1 ? seg[1] : "", k, post);
                case "investments": {
                    StringBuilder h = new StringBuilder("<table>");
                    for (JsonElement e : arr(mem, "accounts")) {
                        JsonObject a = e.getAsJsonObject();
                        if (str(a, "otb_product").equals("INVS"))
                            h.append("<tr><td>").append(esc(str(a, "description"))).append("<br><small>").append(esc(str(a, "otb_account")))
                                    .append("</small></td><td class='n'>").append(money(dbl(a, "current"))).append("</td></tr>");
                    }
                    return Reply.html(200, page("Investments", h + "</table><p>Total assets " + money(dbl(mem, "investments_total")) + "</p>", true));
                }
                case "rates":
                    return Reply.html(200, page("Rates", rateTable(seg.length > 1 ? seg[1] : "shares"), true));
                case "offers": {
                    JsonObject offer = seg.length > 1 ? b.seed.getAsJsonObject("offers").getAsJsonObject(seg[1]) : null;
                    if (offer == null) return Reply.html(200, page("Offers", offersList(), true));
                    return Reply.html(200, page(str(offer, "title"), "<p>" + esc(str(offer, "text")) + "</p><p><a href='" + BankServer.HOST
                            + "/web/forms/loan-application.html?product=" + seg[1] + "'>Apply now</a></p>", true));
                }
                case "messagecenter":
                    return Reply.html(200, page("Messages", "<p>You have " + unread(mem) + " unread messages. Open the Message Center in the app to read them.</p>", true));
                default:
                    throw Fail.olb(404, "MD40401", "There is no module " + path + ".");
            }
        } catch (Fail f) {
            if (f.reply.status == 401 || f.reply.status == 403) throw f;
            String msg = new String(f.reply.body, java.nio.charset.StandardCharsets.UTF_8).replaceAll(".*\"DisplayMessage\":\"([^\"]*)\".*", "$1");
            return Reply.html(f.reply.status, page("We could not do that", "<p>" + esc(msg) + "</p><p><a href='javascript:history.back()'>Back</a></p>", true));
        }
    }

    private Reply settings(Call c, Session s, String what, String k, boolean post) {
        JsonObject mem = s.member;
        switch (what) {
            case "favorite-accounts": {
                if (post) {
                    for (JsonElement e : arr(mem, "accounts")) e.getAsJsonObject().addProperty("dashboard", c.query.containsKey("fav-" + str(e.getAsJsonObject(), "suffix")));
                    BankServer.log("member " + num(mem) + " changed favorite accounts");
                }
                StringBuilder h = new StringBuilder("<form method='post'>" + k);
                for (JsonElement e : arr(mem, "accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    h.append("<label><input type='checkbox' name='fav-").append(str(a, "suffix")).append("'").append(bool(a, "dashboard") ? " checked" : "")
                            .append("> ").append(esc(str(a, "suffix") + " " + str(a, "description"))).append("</label>");
                }
                return Reply.html(200, page("Favorite Accounts", h + "<button>Save</button>" + (post ? "<p>Saved.</p>" : "") + "</form>", true));
            }
            case "favorite-features": {
                if (post) {
                    for (JsonElement e : arr(mem, "quick_links")) e.getAsJsonObject().addProperty("Enabled", c.query.containsKey("ql-" + str(e.getAsJsonObject(), "Key")));
                    BankServer.log("member " + num(mem) + " changed favorite features");
                }
                StringBuilder h = new StringBuilder("<form method='post'>" + k);
                for (JsonElement e : arr(mem, "quick_links")) {
                    JsonObject l = e.getAsJsonObject();
                    h.append("<label><input type='checkbox' name='ql-").append(str(l, "Key")).append("'").append(bool(l, "Enabled") ? " checked" : "")
                            .append("> ").append(esc(str(l, "Description"))).append("</label>");
                }
                return Reply.html(200, page("Favorite Features", h + "<button>Save</button>" + (post ? "<p>Saved.</p>" : "") + "</form>", true));
            }
            case "estatements": {
                JsonObject settings = mem.getAsJsonObject("settings");
                if (post) {
                    if (bool(mem, "email_invalid") || str(mem, "email").isEmpty())
                        throw Fail.olb(400, "ES40001", "Add a valid email address in Personal Information first.");
                    settings.addProperty("IsEnrolledInEstatements", c.q("enroll").equals("yes"));
                    BankServer.log("member " + num(mem) + (bool(settings, "IsEnrolledInEstatements") ? " enrolled in" : " left") + " e-statements");
                }
                boolean on = bool(settings, "IsEnrolledInEstatements");
                return Reply.html(200, page("e-Statements", "<p>" + (on ? "You receive e-statements at " + esc(str(mem, "email")) + "."
                        : "You receive paper statements.") + "</p><form method='post'>" + k + "<input type='hidden' name='enroll' value='" + (on ? "no" : "yes")
                        + "'><button>" + (on ? "Go back to paper" : "Enroll in e-statements") + "</button></form>", true));
            }
            case "personal-information": {
                if (post) {
                    String email = c.q("email").trim();
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Fail.olb(400, "EM40001", "Enter a valid email address.");
                    mem.addProperty("email", email);
                    mem.addProperty("email_invalid", false);
                    String phone = Bank.digits(c.q("phone"));
                    if (phone.length() == 10 && arr(mem, "phones").size() > 0) arr(mem, "phones").get(0).getAsJsonObject().addProperty("number", phone);
                    BankServer.log("member " + num(mem) + " updated contact details");
                }
                String phone = arr(mem, "phones").size() > 0 ? str(arr(mem, "phones").get(0).getAsJsonObject(), "number") : "";
                return Reply.html(200, page("Personal Information", "<form method='post'>" + k + "<p>" + esc(Bank.name(mem)) + "<br>Member "
                        + num(mem) + "</p><label>Email <input name='email' value='" + esc(str(mem, "email")) + "'></label><label>Mobile <input name='phone' value='"
                        + esc(phone) + "'></label><button>Save</button>" + (post ? "<p>Saved.</p>" : "") + "</form>", true));
            }
            case "account-nicknames": {
                if (post) {
                    for (Map.Entry<String, String> e : c.query.entrySet()) {
                        if (!e.getKey().startsWith("nick-") || e.getValue().isBlank()) continue;
                        JsonObject a = account(mem, e.getKey().substring(5));
                        if (a != null) a.addProperty("description", e.getValue().trim());
                    }
                    BankServer.log("member " + num(mem) + " renamed accounts");
                }
                StringBuilder h = new StringBuilder("<form method='post'>" + k);
                for (JsonElement e : arr(mem, "accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    h.append("<label>").append(str(a, "suffix")).append(" <input name='nick-").append(str(a, "suffix")).append("' value='")
                            .append(esc(str(a, "description"))).append("'></label>");
                }
                return Reply.html(200, page("Account Nicknames", h + "<button>Save</button>" + (post ? "<p>Saved.</p>" : "") + "</form>", true));
            }
            default:
                throw Fail.olb(404, "MD40402", "There is no settings page " + what + ".");
        }
    }

    private Reply chooser(Session s, String title, String before, String after, String kind) {
        StringBuilder h = new StringBuilder("<p>Choose an account:</p><ul>");
        for (JsonElement e : arr(s.member, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (kind != null && !isDebt(a)) continue;
            if (!str(a, "otb_account").isEmpty()) continue;
            h.append("<li><a href='").append(BankServer.HOST).append("/modules/").append(before).append(accountId(s.member, a)).append(after)
                    .append("?k=").append(s.pageKey).append("'>").append(esc(str(a, "suffix") + " " + str(a, "description"))).append("</a></li>");
        }
        return Reply.html(200, page(title, h + "</ul>", true));
    }

    // ------------------------------------------------------------------ web pages

    private Reply web(Call c, String path) {
        JsonObject cu = b.seed.getAsJsonObject("credit_union");
        String name = path.replaceAll("\\.html$", "");
        switch (name) {
            case "lander/assist":
                if (c.method.equals("POST")) {
                    BankServer.log("contact request from " + c.q("name") + " <" + c.q("email") + ">: " + c.q("question"));
                    return Reply.html(200, page("Thank you", "<p>We received your question and will answer within one business day.</p>", false));
                }
                return Reply.html(200, page("Contact us", "<p>Call <a href='tel:" + esc(str(cu, "phone")) + "'>" + esc(str(cu, "phone"))
                        + "</a> or write to <a href='mailto:" + esc(str(cu, "email")) + "'>" + esc(str(cu, "email")) + "</a>.</p>"
                        + "<form method='post'><label>Name <input name='name'></label><label>Email <input name='email'></label>"
                        + "<label>Question <textarea name='question'></textarea></label><button>Send</button></form>", false));
            case "lander/branches": {
                StringBuilder h = new StringBuilder();
                for (JsonElement e : b.seed.getAsJsonArray("branches")) {
                    JsonObject br = e.getAsJsonObject();
                    String addr = java.net.URLEncoder.encode(str(br, "address"), java.nio.charset.StandardCharsets.UTF_8);
                    h.append("<h3>").append(esc(str(br, "name"))).append("</h3><p>").append(esc(str(br, "address"))).append("<br>")
                            .append(esc(str(br, "hours"))).append("</p><p><a href='maps://?q=").append(addr).append("'>Directions</a> &middot; <a href='tel:")
                            .append(esc(str(br, "phone"))).append("'>Call</a> &middot; <a href='sms:").append(esc(str(br, "phone"))).append("'>Text</a></p>");
                }
                h.append("<p><a href='").append(BankServer.HOST).append("/web/rates.html?wv=1'>Today's rates</a> &middot; <a href='ext://")
                        .append(BankServer.HOST).append("/web/maintenance.html'>Service status (browser)</a></p>");
                return Reply.html(200, page("Branches & ATMs", h.toString(), false));
            }
            case "rates":
                return Reply.html(200, page("Rates", rateTable("shares") + rateTable("certificates") + rateTable("loans"), false));
            case "credit-score/enroll": {
                Session s;
                try {
                    s = b.pageSession(c);
                } catch (Fail f) {
                    return Reply.html(403, page("Sign in needed", "<p>Open Credit Score from the app again.</p>", false));
                }
                JsonObject cs = s.member.getAsJsonObject("credit_score");
                if (!bool(cs, "enrolled")) {
                    cs.addProperty("enrolled", true);
                    if (intv(cs, "score") == 0) {
                        cs.addProperty("score", 640 + Math.abs(num(s.member) % 150));
                        cs.addProperty("rating", "Good");
                    }
                    BankServer.log("member " + num(s.member) + " enrolled in credit score monitoring");
                }
                String offer = c.q("offer");
                return Reply.html(200, page("Your credit score", "<p class='big'>" + intv(cs, "score") + "</p><p>" + esc(str(cs, "rating"))
                        + "</p>" + (offer.isEmpty() ? "" : "<p><a href='" + esc(offer) + "'>Continue to the offer</a></p>"), false));
            }
            case "faq/login":
            case "help/en/biometrics":
            case "forms/contact":
                if (c.method.equals("POST")) {
                    BankServer.log("web form " + name + ": " + c.query);
                    return Reply.html(200, page("Thank you", "<p>We received your request.</p>", false));
                }
                StringBuilder h = new StringBuilder("<p>Answers about signing in with a password, PIN, fingerprint, face or voice.</p><ul>");
                for (Map.Entry<String, String> e : c.query.entrySet())
                    h.append("<li>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</li>");
                if (name.equals("forms/contact"))
                    h.append("</ul><form method='post'><input type='hidden' name='form' value='").append(esc(c.q("form")))
                            .append("'><label>Your question <textarea name='question'></textarea></label><button>Send</button></form>");
                else h.append("</ul>");
                return Reply.html(200, page(name.equals("forms/contact") ? c.q("subject") : "Help", h.toString(), false));
            default:
                break;
        }
        if (name.startsWith("forms/")) return form(c, name.substring(6));
        if (name.startsWith("messages/")) {
            for (JsonObject mem : b.members.values())
                for (JsonElement e : arr(mem, "messages")) {
                    JsonObject msg = e.getAsJsonObject();
                    if (name.equals("messages/" + intv(msg, "id")))
                        return Reply.html(200, page(str(msg, "subject"), "<p>" + esc(str(msg, "text")) + "</p>"
                                + (c.q("view").equals("sign") ? "<p><button onclick=\"this.outerHTML='Signed.'\">Sign</button></p>" : ""), false));
                }
            throw Fail.olb(404, "WB40401", "There is no such message.");
        }
        String title = name.substring(name.lastIndexOf('/') + 1).replace('-', ' ');
        return Reply.html(200, page(Character.toUpperCase(title.charAt(0)) + title.substring(1),
                "<p>" + esc(str(cu, "name")) + " &middot; " + esc(str(cu, "phone")) + "</p><p>This page of the credit union's web site is about "
                        + esc(title) + ".</p>", false));
    }

    /** Forms that need a signed-in member come with ?itsme_validation_token={key} from the form-key call. */
    private Reply form(Call c, String which) {
        String token = c.q("itsme_validation_token").replace("{", "").replace("}", "");
        JsonObject mem = null;
        if (!token.isEmpty()) {
            FormKey key = b.formKeys.get(token);
            Session s = key == null || System.currentTimeMillis() > key.expires() ? null : b.sessions.get(key.sessionToken());
            if (s == null) return Reply.html(403, page("Form expired", "<p>Open the form from the app again.</p>", false));
            mem = s.member;
        }
        boolean needsMember = which.equals("travel-notice") || which.equals("wire-request");
        if (needsMember && mem == null) return Reply.html(403, page("Sign in needed", "<p>Open this form from the app after signing in.</p>", false));
        String who = mem == null ? "" : "<p>" + esc(Bank.name(mem)) + " &middot; member " + num(mem) + "</p>";
        String hidden = token.isEmpty() ? "" : "<input type='hidden' name='itsme_validation_token' value='" + esc(token) + "'>";
        if (c.method.equals("POST")) {
            BankServer.log("form " + which + (mem == null ? "" : " from member " + num(mem)) + ": " + c.query);
            if (mem != null) {
                arr(mem, "messages").add(obj("id", ++b.nextId, "category", "securemembercontact", "event_type", "SMC",
                        "subject", "We received your " + which.replace('-', ' '), "days_ago", 0, "read", false, "account_suffix", "",
                        "text", "Thank you. We will process your " + which.replace('-', ' ') + " within one business day.", "link", ""));
            }
            return Reply.html(200, page("Thank you", who + "<p>We received your " + esc(which.replace('-', ' ')) + ".</p>", false));
        }
        String fields = switch (which) {
            case "travel-notice" -> "<label>Destination <input name='destination'></label><label>From <input name='from' type='date'></label><label>To <input name='to' type='date'></label>";
            case "wire-request" -> "<label>Amount <input name='amount'></label><label>Beneficiary <input name='beneficiary'></label><label>Bank routing number <input name='routing'></label>";
            case "open-account" -> "<label>Product <input name='product' value='" + esc(c.q("product").isEmpty() ? "savings" : c.q("product")) + "'></label><label>Name <input name='name'></label><label>Email <input name='email'></label>";
            default -> "<label>Product <input name='product' value='" + esc(c.q("product")) + "'></label><label>Amount <input name='amount'></label><label>Name <input name='name'></label>";
        };
        String title = Character.toUpperCase(which.charAt(0)) + which.substring(1).replace('-', ' ');
        return Reply.html(200, page(title, who + "<form method='post'>" + hidden + fields + "<button>Submit</button></form>", false));
    }

    /** The page the Zelle SSO call hands over; the payments web SDK takes over the web view from it. */
    static String zelleSso(JsonObject mem, String pageKey) {
        JsonObject z = mem.getAsJsonObject("zelle");
        JsonObject a = account(mem, str(z, "account_suffix"));
        // The payments SDK's page: its buttons post to window.SdkBridge and it shows the bridges' answers.
        String qr = "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(Media.png("qr-" + str(z, "phone")));
        String sdk = "<p><button onclick=\"sdk('deviceContactBridge','pickContact',{})\">Pay a contact</button>"
                + "<button onclick=\"sdk('devicePrintBridge','printContent',{content:document.getElementById('qr').src})\">Print my QR code</button>"
                + "<button onclick=\"SdkBridge.postMessage(JSON.stringify({event:'BACK_BUTTON'}))\">Done</button></p>"
                + "<img id='qr' width='120' src='" + qr + "'><p id='answer'></p><script>var n=0;function sdk(b,a,p){n++;"
                + "SdkBridge.postMessage(JSON.stringify({bridge:b,action:a,id:'r'+n,callbackId:'c'+n,params:p}));}"
                + "window.onSdkBridgeResponse=function(r){document.getElementById('answer').textContent=r.success&&r.result&&r.result.contact"
                + "?'Pay '+r.result.contact.name:(r.error?r.error.message||'Not done':'');};</script>";
        return page("Zelle", "<p>" + esc(Bank.name(mem)) + "</p><p>Enrolled mobile number " + esc(Bank.mask(str(z, "phone")))
                + "<br>Pays from " + esc(a == null ? "" : str(a, "description")) + "</p>" + sdk
                + "<p><small>session " + pageKey.substring(0, 8) + "</small></p>", true);
    }

    // ------------------------------------------------------------------ helpers

    static String page(String title, String body, boolean module) {
        String bridge = module
                ? "<script>var swipe={previous:function(){history.back();}};window.onload=function(){if(window.Android&&Android.webPageInfo)"
                + "{Android.webPageInfo(document.title,history.length>1,true);}};</script>"
                : "";
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width, initial-scale=1'><title>"
                + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#223}table{width:100%;border-collapse:collapse}"
                + "td{padding:6px 4px;border-bottom:1px solid #ddd}td.n{text-align:right}label{display:block;margin:8px 0}"
                + "input,select,textarea{display:block;width:100%;padding:6px}button{margin-top:12px;padding:10px 16px}.big{font-size:48px}</style>"
                + bridge + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private String keyScript(Session s) {
        return "<p><small>Signed in as member " + num(s.member) + "</small></p>";
    }

    private static String txRow(JsonObject tx) {
        return "<tr><td>" + day(intv(tx, "days_ago")) + "</td><td>" + esc(str(tx, "description")) + "</td><td class='n'>" + money(dbl(tx, "amount")) + "</td></tr>";
    }

    private static String accountSelect(JsonObject mem, String name, boolean debtToo) {
        StringBuilder h = new StringBuilder("<select name='" + name + "'>");
        for (JsonElement e : arr(mem, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            String t = str(a, "type");
            boolean share = t.equals("SAVE") || t.equals("CHEK") || t.equals("ESCO");
            if (!str(a, "otb_account").isEmpty() || !(share || (debtToo && isDebt(a)))) continue;
            h.append("<option value='").append(str(a, "suffix")).append("'>").append(esc(str(a, "suffix") + " " + str(a, "description")))
                    .append(" (").append(money(dbl(a, share ? "available" : "current"))).append(")</option>");
        }
        return h + "</select>";
    }

    private static boolean isDebt(JsonObject a) {
        String t = str(a, "type");
        return str(a, "otb_account").isEmpty() && (t.equals("LOAN") || t.equals("M360") || t.equals("CRDT"));
    }

    private static String firstOf(JsonObject mem, String type) {
        for (JsonElement e : arr(mem, "accounts"))
            if (str(e.getAsJsonObject(), "type").equals(type)) return str(e.getAsJsonObject(), "description");
        return "your account";
    }

    private String rateTable(String kind) {
        JsonArray rows = b.seed.getAsJsonObject("rates").getAsJsonArray(kind);
        if (rows == null) throw Fail.olb(404, "RT40401", "There is no rate board " + kind + ".");
        StringBuilder h = new StringBuilder("<h3>" + esc(kind.substring(0, 1).toUpperCase() + kind.substring(1)) + "</h3><table>");
        for (JsonElement r : rows) h.append("<tr><td>").append(esc(r.getAsJsonArray().get(0).getAsString())).append("</td><td class='n'>")
                .append(esc(r.getAsJsonArray().get(1).getAsString())).append("</td></tr>");
        return h + "</table>";
    }

    private String offersList() {
        StringBuilder h = new StringBuilder("<ul>");
        for (Map.Entry<String, JsonElement> e : b.seed.getAsJsonObject("offers").entrySet())
            h.append("<li>").append(esc(str(e.getValue().getAsJsonObject(), "title"))).append("</li>");
        return h + "</ul>";
    }

    private static int unread(JsonObject mem) {
        int n = 0;
        for (JsonElement e : arr(mem, "messages")) if (!bool(e.getAsJsonObject(), "read") && !bool(e.getAsJsonObject(), "deleted")) n++;
        return n;
    }

    private static double parseAmount(String s) {
        try {
            return Bank.round(Double.parseDouble(s.replace("$", "").replace(",", "").trim()));
        } catch (NumberFormatException e) {
            throw Fail.olb(400, "AM40001", "Enter an amount such as 25.00.");
        }
    }

    private static String day(int daysAgo) {
        return java.time.LocalDate.now().minusDays(daysAgo).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd"));
    }

    static String money(double d) {
        return (d < 0 ? "-$" : "$") + String.format("%,.2f", Math.abs(d));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
