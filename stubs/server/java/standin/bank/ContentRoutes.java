// Stands in for the credit union's content publisher and app services: the bootstrap call that hands
// out the online-banking app key and branch, home page, app linking, biometric methods, onboarding,
// regulatory and social content, the Home / More / Move Money / open-account / contextual / card-center
// menus and the module map (with their language folders), enabled features, card-controls and
// e-statement and check-deposit content, mobile alerts, account widgets, the error log and analytics.
// Every answer is built from the seed file; calls must carry one of its client keys as a Bearer token.
package standin.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.bank.BankServer.Fail;
import standin.bank.BankServer.Reply;

import java.util.Map;

import static standin.bank.Bank.obj;
import static standin.bank.Bank.str;

final class ContentRoutes {
    private final BankServer server;
    private final Bank b;

    ContentRoutes(BankServer server) {
        this.server = server;
        this.b = server.bank;
    }

    void register() {
        server.route("GET", "/obt/api/v1/olbdata", (c, m) -> {
            b.checkBearer(c);
            JsonObject olb = b.seed.getAsJsonObject("olb");
            if (Bank.bool(olb, "blocked"))
                return Reply.ok(obj("data", obj("blocked", true, "blocked_title", str(olb, "blocked_title"), "blocked_text", str(olb, "blocked_text"))));
            return Reply.ok(obj("data", obj("blocked", false, "obt_api_key", str(olb, "app_key"), "olb_api_branch", str(olb, "branch"))));
        });

        server.route("GET", "/publisher/api/v1/(homepage|app-linking|auth-methods|onboarding|regulatory|social-media)", (c, m) -> {
            b.checkBearer(c);
            return switch (m.group(1)) {
                case "homepage" -> Reply.ok(obj("data", b.seed.get("homepage")));
                case "app-linking" -> Reply.ok(b.seed.get("app_linking"));
                case "auth-methods" -> Reply.ok(obj("data", b.seed.get("auth_methods")));
                case "onboarding" -> Reply.ok(obj("data", b.seed.get("onboarding")));
                case "regulatory" -> Reply.ok(obj("data", b.seed.get("regulatory")));
                default -> Reply.ok(obj("data", b.seed.get("social_media")));
            };
        });

        // Menus: the app first asks in its language folder (non-English devices) and on a 404 asks again without it.
        server.route("GET", "/publisher/nav/(?:([a-z]{2})/)?(home-menu|more-menu|move-money-menu|open-account-menu|contextual-menu|card-center-menu|module-map)",
                (c, m) -> {
                    String name = m.group(2);
                    if (!name.equals("card-center-menu")) b.checkBearer(c);
                    JsonObject menus = b.seed.getAsJsonObject("menus");
                    if (m.group(1) != null) {
                        JsonObject lang = b.seed.getAsJsonObject("menu_languages").getAsJsonObject(m.group(1));
                        if (lang == null || !lang.has(name))
                            throw Fail.olb(404, "NV40401", "There is no " + name + " in language folder " + m.group(1) + ".");
                        return Reply.ok(lang.get(name));
                    }
                    return switch (name) {
                        case "home-menu" -> Reply.ok(menus.get("home"));
                        case "more-menu" -> Reply.ok(menus.get("more"));
                        case "move-money-menu" -> Reply.ok(menus.get("move_money"));
                        case "open-account-menu" -> Reply.ok(menus.get("open_account"));
                        case "contextual-menu" -> Reply.ok(menus.get("contextual"));
                        case "card-center-menu" -> Reply.ok(menus.get("card_center"));
                        default -> Reply.ok(moduleMap());
                    };
                });

        server.route("GET", "/authassist/realms/([^/]+)/orgs/([^/]+)/departments/([^/]+)/applications/([^/]+)/features", (c, m) -> {
            b.checkBearer(c);
            return Reply.ok(obj("data", textValues(b.seed.getAsJsonObject("enabled_features"))));
        });

        server.route("GET", "/publisher/([^/]+)/([^/]+)/card-controls-config/([^/]+)", (c, m) -> {
            b.checkBearer(c);
            return Reply.ok(obj("data", b.seed.get("card_controls_config")));
        });

        server.route("GET", "/publisher/estatements/([^/]+)/([^/]+)/([^/]+)", (c, m) -> {
            b.checkBearer(c);
            checkCu(m.group(1));
            return Reply.ok(obj("data", b.seed.get("estatements_data")));
        });

        server.route("GET", "/publisher/([^/]+)/rdc/([^/]+)/([^/]+)", (c, m) -> {
            b.checkBearer(c);
            checkCu(m.group(2));
            JsonObject data = textValues(b.seed.getAsJsonObject("rdc_data"));
            if (Bank.bool(data, "blocked"))
                return Reply.ok(obj("data", obj("blocked", true, "logo", str(data, "logo"), "deactivated", str(data, "deactivated"))));
            data.addProperty("cuaid", str(b.seed.getAsJsonObject("rdc"), "control_id"));
            return Reply.ok(obj("data", data));
        });

        // Mobile alerts: the app appends ?ver=&rdc=&daon=&cc=&pn=&es=&scores=; an alert with "when" shows only if those match.
        server.route("GET", "/publisher/alerts/([^/]+)/([^/]+)/([^/]+)/([^/]+)", (c, m) -> {
            b.checkBearer(c);
            checkCu(m.group(1));
            JsonArray out = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("mobile_alerts")) {
                JsonObject alert = e.getAsJsonObject().deepCopy();
                JsonObject when = alert.has("when") ? alert.remove("when").getAsJsonObject() : new JsonObject();
                boolean show = true;
                for (Map.Entry<String, JsonElement> w : when.entrySet()) show &= w.getValue().getAsString().equals(c.q(w.getKey()));
                if (show) out.add(alert);
            }
            return Reply.ok(obj("data", out));
        });

        server.route("GET", "/publisher/v1/member/nav-widgets", (c, m) -> {
            b.checkBearer(c);
            return Reply.ok(b.seed.get("nav_widgets"));
        });

        server.route("POST", "/log/publishers/([^/]+)/clients/([^/]+)/environments/([^/]+)/apps/([^/]+)/errors", (c, m) -> {
            b.checkBearer(c);
            JsonObject report = c.obj();
            report.addProperty("received", Bank.iso(java.time.LocalDateTime.now()));
            b.errorLog.add(report);
            BankServer.log("ERROR LOG #" + b.errorLog.size() + " " + str(report, "api_area") + " | " + str(report, "context") + " | http "
                    + str(report, "http_response") + " | " + str(report, "error_code") + " | " + str(report, "error_message"));
            JsonObject texts = b.seed.getAsJsonObject("error_log");
            String message = str(report, "error_message").isEmpty() ? str(texts, "generic") : str(report, "error_message");
            return Reply.ok(obj("data", obj("id", b.errorLog.size(), "heading", str(texts, "heading"), "message", message)));
        });

        server.route("POST", "/analytics/clients/([^/]+)/apps/([^/]+)/events", (c, m) -> {
            b.checkBearer(c);
            JsonObject body = c.obj();
            JsonArray events = body.has("events") ? body.getAsJsonArray("events") : new JsonArray();
            b.analyticsEvents += events.size();
            StringBuilder names = new StringBuilder();
            for (JsonElement e : events) names.append(' ').append(str(e.getAsJsonObject(), "event_type")).append('/').append(str(e.getAsJsonObject(), "event_name"));
            BankServer.log("analytics: " + events.size() + " events (" + b.analyticsEvents + " in all):" + names);
            return Reply.ok(obj("received", events.size()));
        });
    }

    /** The module map rows (key, description, active, url) that the app keeps in tblModuleMapping. */
    private JsonArray moduleMap() {
        return b.seed.getAsJsonArray("module_map");
    }

    private void checkCu(String cu) {
        if (!cu.equals(str(b.seed.getAsJsonObject("credit_union"), "cuid")))
            throw Fail.olb(404, "CU40401", "Unknown credit union " + cu + ".");
    }

    /** A copy whose object and array values are JSON text: the app stores those fields as strings. */
    static JsonObject textValues(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            out.add(e.getKey(), e.getValue().isJsonObject() || e.getValue().isJsonArray()
                    ? BankServer.p(BankServer.GSON.toJson(e.getValue())) : e.getValue());
        return out;
    }
}
