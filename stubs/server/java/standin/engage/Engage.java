// Stands in for the engagement platform's state and work (part of the stand-in engagement server,
// EngagementServer): the site from stubs/server/engage-seed.json with its API keys, queues and
// operators; site tokens; visitors and their tokens and info; queue tickets; engagements with their
// chat; visitor codes and operator-started (call visualizer) requests. The operator's side is the
// console: command() takes what the operator types.
package standin.engage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

final class Engage {
    static final String HELP = "/list, /accept [n], /end, /close, /open, /transcript, /visitors, /code <visitor code>, /help;"
            + " any other line is a message to the visitor of the current engagement";

    /** A refused request: HTTP status, message and the "details" the SDK reads. */
    static final class Fail extends RuntimeException {
        final int status;
        final String details;

        Fail(int status, String message) {
            this(status, message, null);
        }

        Fail(int status, String message, String details) {
            super(message);
            this.status = status;
            this.details = details;
        }
    }

    static final class Queue {
        String id, name, status;
        boolean isDefault;
        int capacity;
        JsonArray media;
    }

    static final class Operator {
        String id, name, mediaType;
    }

    static final class Visitor {
        String id, secret, token, deviceToken;
        JsonObject info = new JsonObject();
        String code;
        long codeExpires;
    }

    static final class Ticket {
        String id, visitorId, media, state;
        List<String> queueIds = new ArrayList<>();
    }

    static final class Engagement {
        String id, visitorId, media, platform = "omnicore", endReason, conferenceId;
        Operator operator;
        boolean ended;
        final List<JsonObject> messages = new ArrayList<>();
    }

    /** An operator-started engagement request (the visitor gave the operator a visitor code). */
    static final class Request {
        String id, visitorId, outcome;
        Operator operator;
    }

    private final String siteId;
    private final String siteName;
    private final Map<String, String> apiKeys = new LinkedHashMap<>();
    private final JsonObject siteInfo;
    private final List<Queue> queues = new ArrayList<>();
    private final List<Operator> operators = new ArrayList<>();

    private final Map<String, String> siteTokens = new LinkedHashMap<>();
    private final Map<String, Visitor> visitors = new LinkedHashMap<>();
    private final Map<String, Visitor> visitorTokens = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, Engagement> engagements = new LinkedHashMap<>();
    private final Map<String, Request> requests = new LinkedHashMap<>();
    private final List<PhoenixSocket> sockets = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int logEntries;

    private Engage(JsonObject seed) {
        JsonObject site = seed.getAsJsonObject("site");
        siteId = site.get("id").getAsString();
        siteName = site.get("name").getAsString();
        for (JsonElement k : site.getAsJsonArray("api_keys")) {
            apiKeys.put(k.getAsJsonObject().get("id").getAsString(), k.getAsJsonObject().get("secret").getAsString());
        }
        siteInfo = obj("id", siteId, "name", siteName,
                "allowed_file_senders", site.get("allowed_file_senders"),
                "masking_regular_expressions", site.get("masking_regular_expressions"),
                "visitor_app_default_locale", site.get("visitor_app_default_locale"),
                "always_use_default_operator_picture", false,
                "mobile_observation_enabled", false,
                "mobile_observation_indication_enabled", false,
                "mobile_confirm_dialog_enabled", true);
        for (JsonElement e : seed.getAsJsonArray("queues")) {
            JsonObject o = e.getAsJsonObject();
            Queue q = new Queue();
            q.id = o.get("id").getAsString();
            q.name = o.get("name").getAsString();
            q.isDefault = o.has("is_default") && o.get("is_default").getAsBoolean();
            q.status = o.has("status") ? o.get("status").getAsString() : "opened";
            q.capacity = o.has("capacity") ? o.get("capacity").getAsInt() : 20;
            q.media = o.has("media") ? o.getAsJsonArray("media") : new JsonArray();
            queues.add(q);
        }
        for (JsonElement e : seed.getAsJsonArray("operators")) {
            JsonObject o = e.getAsJsonObject();
            Operator op = new Operator();
            op.id = o.get("id").getAsString();
            op.name = o.get("name").getAsString();
            op.mediaType = o.has("media_type") ? o.get("media_type").getAsString() : "text";
            operators.add(op);
        }
    }

    static Engage load(Path seed) {
        try {
            return new Engage(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("engagement seed " + seed + ": " + e.getMessage(), e);
        }
    }

    // ------------------------------------------------------------------ site and visitors

    synchronized JsonObject siteToken(JsonObject body) {
        String id = str(body, "api_key_id");
        String secret = str(body, "api_key_secret");
        if (id == null || !apiKeys.containsKey(id) || !apiKeys.get(id).equals(secret)) {
            throw new Fail(401, "Invalid API key");
        }
        String token = token("st");
        siteTokens.put(token, siteId);
        // The token is announced with a lifetime of 3600 seconds, but this stub never removes or
        // checks it, so it stays valid as long as the server runs. An OAuth 2.0 bearer token, by
        // contrast, lapses after expires_in seconds.
        return obj("access_token", token, "token_type", "Bearer", "expires_in", 3600);
    }

    synchronized JsonObject site(String bearer, String id) {
        if (!siteTokens.containsKey(bearer) && !visitorTokens.containsKey(bearer)) throw new Fail(401, "Unauthorized");
        if (!id.equals(siteId)) throw new Fail(404, "No site " + id);
        return siteInfo.deepCopy();
    }

    synchronized JsonObject createVisitor(String authorization, JsonObject body) {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        if (token == null || !siteTokens.containsKey(token)) throw new Fail(401, "A site token is needed to create a visitor");
        Visitor v = new Visitor();
        v.id = UUID.randomUUID().toString();
        v.secret = token("vs");
        JsonElement mobile = body.get("native_mobile_visitor");
        if (mobile != null && mobile.isJsonObject()) v.deviceToken = str(mobile.getAsJsonObject(), "device_token");
        v.info.addProperty("generated_name", "Visitor " + (visitors.size() + 1));
        visitors.put(v.id, v);
        issueToken(v);
        EngagementServer.log("new visitor " + v.id);
        return visitorAuth(v);
    }

    synchronized JsonObject renewVisitor(String id, JsonObject body) {
        Visitor v = visitors.get(id);
        if (v == null) throw new Fail(422, "Unknown visitor " + id);
        issueToken(v);
        return visitorAuth(v);
    }

    private void issueToken(Visitor v) {
        if (v.token != null) visitorTokens.remove(v.token);
        v.token = token("vt");
        visitorTokens.put(v.token, v);
    }

    private static JsonObject visitorAuth(Visitor v) {
        return obj("id", v.id, "access_token", v.token, "secret", v.secret, "authenticated_externally", false);
    }

    synchronized Visitor visitorByToken(String token) {
        return token == null ? null : visitorTokens.get(token);
    }

    private Visitor visitor(String bearer) {
        Visitor v = bearer == null ? null : visitorTokens.get(bearer);
        if (v == null) throw new Fail(401, "Invalid visitor token");
        return v;
    }

    synchronized JsonObject visitorInfo(String bearer, String site, String id) {
        Visitor v = ownVisitor(bearer, site, id);
        JsonObject info = v.info.deepCopy();
        info.addProperty("id", v.id);
        info.addProperty("href", "https://" + EngagementServer.API + "/sites/" + siteId + "/visitors/" + v.id);
        info.addProperty("banned", false);
        return info;
    }

    synchronized void updateVisitorInfo(String bearer, String site, String id, JsonObject body) {
        Visitor v = ownVisitor(bearer, site, id);
        for (String key : new String[]{"name", "email", "phone"}) {
            if (body.has(key)) v.info.add(key, body.get(key));
        }
        if (body.has("note")) {
            String old = str(v.info, "note");
            String note = str(body, "note");
            boolean append = "append".equals(str(body, "note_update_method")) && old != null && note != null;
            v.info.addProperty("note", append ? old + "\n" + note : note);
        }
        if (body.has("custom_attributes") && body.get("custom_attributes").isJsonObject()) {
            JsonObject attrs = "merge".equals(str(body, "custom_attributes_update_method")) && v.info.has("custom_attributes")
                    ? v.info.getAsJsonObject("custom_attributes") : new JsonObject();
            body.getAsJsonObject("custom_attributes").entrySet().forEach(e -> attrs.add(e.getKey(), e.getValue()));
            v.info.add("custom_attributes", attrs);
        }
        EngagementServer.log("visitor " + v.id + " info: " + v.info);
    }

    private Visitor ownVisitor(String bearer, String site, String id) {
        Visitor v = visitor(bearer);
        if (!site.equals(siteId)) throw new Fail(404, "No site " + site);
        if (!v.id.equals(id)) throw new Fail(403, "Not this visitor's record");
        return v;
    }

    synchronized String lastVisitorName() {
        String name = null;
        for (Visitor v : visitors.values()) {
            if (v.info.has("name") && !v.info.get("name").isJsonNull()) name = v.info.get("name").getAsString();
        }
        return name;
    }

    synchronized void logs(JsonObject body) {
        JsonElement logs = body.get("logs");
        if (logs != null && logs.isJsonArray()) logEntries += logs.getAsJsonArray().size();
    }

    // ------------------------------------------------------------------ queues and tickets

    synchronized JsonObject queues(String bearer, String site) {
        visitor(bearer);
        JsonArray list = new JsonArray();
        if (siteId.equals(site)) {
            for (Queue q : queues) list.add(queueJson(q));
        }
        return obj("queues", list);
    }

    private JsonObject queueJson(Queue q) {
        return obj("id", q.id, "name", q.name, "is_default", q.isDefault, "status", queueStatus(q),
                "available_properties", obj("media", q.media));
    }

    private String queueStatus(Queue q) {
        if (!"opened".equals(q.status)) return q.status;
        return waiting(q) >= q.capacity ? "full" : "opened";
    }

    private int waiting(Queue q) {
        int n = 0;
        for (Ticket t : tickets.values()) if (isWaiting(t) && t.queueIds.contains(q.id)) n++;
        return n;
    }

    private static boolean isWaiting(Ticket t) {
        return "enqueued".equals(t.state);
    }

    synchronized JsonObject enqueue(String bearer, JsonObject body) {
        Visitor v = visitor(bearer);
        if (!siteId.equals(str(body, "site_id"))) throw new Fail(422, "Unknown site", "Site not found");
        String media = str(body, "media");
        if (media == null) throw new Fail(422, "Media is missing", "Media is missing");
        for (Ticket t : tickets.values()) {
            if (t.visitorId.equals(v.id) && isWaiting(t)) throw new Fail(409, "Visitor is already queued", "Visitor is already queued");
        }
        if (current(v.id) != null) throw new Fail(409, "Visitor is already engaged", "Visitor is already engaged");
        List<Queue> chosen = new ArrayList<>();
        JsonElement ids = body.get("queue_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                for (Queue q : queues) if (q.id.equals(e.getAsString())) chosen.add(q);
            }
        }
        if (chosen.isEmpty()) throw new Fail(422, "No such queue", "Queue not found");
        Queue queue = chosen.get(0);
        if (!"opened".equals(queue.status)) throw new Fail(422, "Queue is closed", "Queue is closed");
        if (waiting(queue) >= queue.capacity) throw new Fail(422, "Queue is full", "Queue is full");
        if (!queue.media.contains(new JsonPrimitive(media))) {
            throw new Fail(422, "The queue does not take " + media, "Media is not supported");
        }
        Ticket t = new Ticket();
        t.id = UUID.randomUUID().toString();
        t.visitorId = v.id;
        t.media = media;
        t.state = "enqueued";
        for (Queue q : chosen) t.queueIds.add(q.id);
        tickets.put(t.id, t);
        EngagementServer.log("visitor " + name(v) + " waits in queue \"" + queue.name + "\" for " + media
                + " (ticket " + t.id + "); type /accept to take it");
        pushState(v);
        return obj("id", t.id, "site_id", siteId, "state", t.state, "media", media, "queue_ids", ids);
    }

    synchronized void cancelTicket(String bearer, String id) {
        Visitor v = visitor(bearer);
        Ticket t = tickets.get(id);
        if (t == null || !t.visitorId.equals(v.id)) throw new Fail(404, "No queue ticket " + id);
        if (!isWaiting(t)) throw new Fail(422, "The ticket is " + t.state, "Queue ticket is not queued");
        t.state = "canceled";
        EngagementServer.log("visitor " + name(v) + " left the queue");
        pushState(v);
    }

    /** The media the latest queue ticket asks for, or null. */
    synchronized String lastTicketMedia() {
        String media = null;
        for (Ticket t : tickets.values()) media = t.media;
        return media;
    }

    synchronized int waitingTickets() {
        int n = 0;
        for (Ticket t : tickets.values()) if (isWaiting(t)) n++;
        return n;
    }

    // ------------------------------------------------------------------ engagements

    /** The operator takes the oldest waiting ticket (or the n-th); returns the engagement id or null. */
    synchronized String acceptNext() {
        return accept(1);
    }

    private String accept(int n) {
        int i = 0;
        for (Ticket t : tickets.values()) {
            if (isWaiting(t) && ++i == n) {
                Visitor v = visitors.get(t.visitorId);
                t.state = "finished";
                Engagement e = new Engagement();
                e.id = UUID.randomUUID().toString();
                e.visitorId = v.id;
                e.media = t.media;
                e.operator = operators.get(0);
                engagements.put(e.id, e);
                EngagementServer.log(e.operator.name + " took visitor " + name(v) + " (" + t.media + " engagement " + e.id + ")");
                pushState(v);
                return e.id;
            }
        }
        return null;
    }

    /** The engagement going on: the latest one not ended. */
    synchronized Engagement current() {
        Engagement found = null;
        for (Engagement e : engagements.values()) if (!e.ended) found = e;
        return found;
    }

    private Engagement current(String visitorId) {
        for (Engagement e : engagements.values()) if (!e.ended && e.visitorId.equals(visitorId)) return e;
        return null;
    }

    synchronized Engagement engagementOf(String bearer, String id) {
        Visitor v = visitor(bearer);
        if (id == null) return current(v.id);
        Engagement e = engagements.get(id);
        if (e == null || !e.visitorId.equals(v.id)) throw new Fail(404, "No engagement " + id);
        return e;
    }

    private JsonObject engagementJson(Engagement e) {
        JsonObject operator = obj("id", e.operator.id, "name", e.operator.name, "media_type", e.operator.mediaType);
        JsonObject media = new JsonObject();
        if (e.media.equals("audio") || e.media.equals("video")) {
            if (e.conferenceId == null) e.conferenceId = UUID.randomUUID().toString();
            media.add("audio", obj("direction", "two_way", "type", "browser", "conference_id", e.conferenceId));
        }
        if (e.media.equals("video")) media.add("video", obj("direction", "two_way"));
        return obj("id", e.id, "platform", e.platform, "site_id", siteId, "status", "engaged",
                "channel_url", "wss://" + EngagementServer.PUBSUB + "/signaling/websocket?topic=engagement:" + e.id,
                "operator", operator, "media", media, "capabilities", obj("text", true),
                "transferrable_sites", arr(obj("id", siteId)));
    }

    synchronized JsonObject visitorMessage(String bearer, String engagementId, String messageId, JsonObject body) {
        Visitor v = visitor(bearer);
        Engagement e = engagements.get(engagementId);
        if (e == null || !e.visitorId.equals(v.id)) throw new Fail(404, "No engagement " + engagementId);
        if (e.ended) throw new Fail(422, "The engagement has ended", "Engagement has ended");
        String content = str(body, "content");
        if ((content == null || content.isEmpty()) && !body.has("attachment")) throw new Fail(422, "Empty message", "Content is missing");
        for (JsonObject m : e.messages) {
            if (m.get("id").getAsString().equals(messageId)) return m.deepCopy();
        }
        JsonObject message = message(e, messageId, obj("type", "visitor", "id", v.id, "name", name(v)), content,
                body.has("attachment") ? body.get("attachment") : JsonNull.INSTANCE);
        EngagementServer.log("visitor " + name(v) + ": " + content);
        push(v, "site_visitor:" + v.id, "message", obj("event_type", "engagement.chat.message", "message", message));
        return message.deepCopy();
    }

    /** The operator writes in the current engagement. */
    synchronized void operatorMessage(String text) {
        Engagement e = current();
        if (e == null) {
            EngagementServer.log("no engagement going on; /list shows who waits");
            return;
        }
        Visitor v = visitors.get(e.visitorId);
        JsonObject message = message(e, UUID.randomUUID().toString(),
                obj("type", "operator", "id", e.operator.id, "name", e.operator.name), text, JsonNull.INSTANCE);
        EngagementServer.log(e.operator.name + " (to " + name(v) + "): " + text);
        push(v, "site_visitor:" + v.id, "message", obj("event_type", "engagement.chat.message", "message", message));
    }

    private JsonObject message(Engagement e, String id, JsonObject sender, String content, JsonElement attachment) {
        String now = iso(System.currentTimeMillis());
        JsonObject m = obj("id", id, "engagement_id", e.id, "content", content == null ? "" : content, "timestamp", now,
                "created_at", now, "sender", sender,
                "target", "visitor".equals(sender.get("type").getAsString()) ? "operator" : "visitor",
                "type", "chat", "attachment", attachment);
        e.messages.add(m);
        return m;
    }

    synchronized JsonArray transcript(String bearer, String engagementId) {
        Engagement e = engagementOf(bearer, engagementId);
        JsonArray list = new JsonArray();
        for (JsonObject m : e.messages) {
            JsonObject t = m.deepCopy();
            t.add("message", m.get("content"));
            list.add(t);
        }
        return list;
    }

    synchronized List<String> transcriptLines() {
        Engagement last = null;
        for (Engagement e : engagements.values()) last = e;
        List<String> lines = new ArrayList<>();
        if (last != null) {
            for (JsonObject m : last.messages) {
                lines.add(m.getAsJsonObject("sender").get("type").getAsString() + ": " + m.get("content").getAsString());
            }
        }
        return lines;
    }

    synchronized void visitorEnds(String bearer, String engagementId, JsonObject body) {
        Engagement e = engagementOf(bearer, engagementId);
        if (!"end".equals(str(body, "action"))) throw new Fail(422, "Unknown action " + str(body, "action"), "Unknown action");
        if (e.ended) return;
        end(e, "visitor_hung_up");
        EngagementServer.log("visitor " + name(visitors.get(e.visitorId)) + " ended the engagement");
    }

    synchronized void endCurrent() {
        Engagement e = current();
        if (e == null) {
            EngagementServer.log("no engagement going on");
            return;
        }
        end(e, "operator_hung_up");
        EngagementServer.log(e.operator.name + " ended the engagement with " + name(visitors.get(e.visitorId)));
    }

    private void end(Engagement e, String reason) {
        e.ended = true;
        e.endReason = reason;
        pushState(visitors.get(e.visitorId));
    }

    synchronized JsonObject operator(String bearer, String id) {
        visitor(bearer);
        for (Operator op : operators) {
            if (op.id.equals(id)) {
                return obj("id", op.id, "name", op.name, "available_media_types", mediaUpTo(op.mediaType));
            }
        }
        throw new Fail(404, "No operator " + id);
    }

    private static JsonArray mediaUpTo(String highest) {
        JsonArray media = arr("text");
        if (highest.equals("audio") || highest.equals("video")) media.add("audio");
        if (highest.equals("video")) media.add("video");
        return media;
    }

    /**
     * The visitor's media in the engagement went up to audio or video: the engagement takes it at once
     * (a lower medium than the engagement has changes nothing).
     */
    synchronized JsonObject mediaUpgrade(String bearer, String engagementId, JsonObject body) {
        Engagement e = engagementOf(bearer, engagementId);
        String media = str(body, "media");
        List<String> order = java.util.Arrays.asList("text", "audio", "video");
        if (!"audio".equals(media) && !"video".equals(media)) throw new Fail(422, "Unknown media " + media, "Media is not supported");
        if (order.indexOf(media) > order.indexOf(e.media)) {
            e.media = media;
            EngagementServer.log("visitor " + name(visitors.get(e.visitorId)) + " turned the engagement to " + media);
            pushState(visitors.get(e.visitorId));
        }
        return obj("id", UUID.randomUUID().toString(), "media", e.media, "state", "accepted");
    }

    /** The visitor's engagement that has this audio conference. */
    synchronized Engagement conference(String bearer, String conferenceId) {
        Visitor v = visitor(bearer);
        for (Engagement e : engagements.values()) {
            if (conferenceId.equals(e.conferenceId) && e.visitorId.equals(v.id)) {
                EngagementServer.log("visitor " + name(v) + " asks to join the audio of engagement " + e.id
                        + "; audio conferences (Twilio) are not served here");
                return e;
            }
        }
        throw new Fail(404, "No conference " + conferenceId);
    }

    // ------------------------------------------------------------------ visitor codes

    synchronized JsonObject visitorCode(String authorization, String site, String visitorId) {
        String bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        Visitor v = ownVisitor(bearer, site, visitorId);
        long now = System.currentTimeMillis();
        if (v.code == null || v.codeExpires <= now) {
            String code;
            do {
                code = String.format("%06d", random.nextInt(1_000_000));
            } while (codeOwner(code) != null);
            v.code = code;
            v.codeExpires = now + 20 * 60_000L;
            EngagementServer.log("visitor " + name(v) + " has visitor code " + code + "; /code " + code + " starts a call visualizer engagement");
        }
        return obj("code", v.code, "expires_at", iso(v.codeExpires));
    }

    private Visitor codeOwner(String code) {
        for (Visitor v : visitors.values()) {
            if (code.equals(v.code) && v.codeExpires > System.currentTimeMillis()) return v;
        }
        return null;
    }

    /** The operator enters a visitor's code: an engagement request goes to that visitor. */
    private void requestByCode(String code) {
        Visitor v = codeOwner(code);
        if (v == null) {
            EngagementServer.log("no visitor has code " + code + " (or it expired)");
            return;
        }
        Request r = new Request();
        r.id = UUID.randomUUID().toString();
        r.visitorId = v.id;
        r.operator = operators.get(0);
        requests.put(r.id, r);
        v.code = null;
        EngagementServer.log(r.operator.name + " asks visitor " + name(v) + " to start a call visualizer engagement (request " + r.id + ")");
        pushState(v);
    }

    synchronized void answerRequest(String bearer, String id, JsonObject body) {
        Visitor v = visitor(bearer);
        Request r = requests.get(id);
        if (r == null || !r.visitorId.equals(v.id)) throw new Fail(404, "No engagement request " + id);
        if (r.outcome != null) throw new Fail(422, "The request was answered already", "Engagement request is not pending");
        String action = str(body, "action");
        if ("accept".equals(action)) {
            r.outcome = "accepted";
            Engagement e = new Engagement();
            e.id = UUID.randomUUID().toString();
            e.visitorId = v.id;
            e.media = "text";
            e.platform = "omnibrowse";
            e.operator = r.operator;
            engagements.put(e.id, e);
            EngagementServer.log("visitor " + name(v) + " accepted; call visualizer engagement " + e.id);
        } else if ("decline".equals(action)) {
            r.outcome = "rejected";
            EngagementServer.log("visitor " + name(v) + " declined the engagement request");
        } else {
            throw new Fail(422, "Unknown action " + action, "Unknown action");
        }
        pushState(v);
    }

    // ------------------------------------------------------------------ pub-sub

    /** The visitor_state change: the visitor's queue tickets and engagements. */
    private JsonObject state(Visitor v) {
        JsonArray ticketList = new JsonArray();
        for (Ticket t : tickets.values()) {
            if (t.visitorId.equals(v.id)) ticketList.add(obj("id", t.id, "site_id", siteId, "state", t.state, "media", t.media));
        }
        JsonArray active = new JsonArray();
        JsonArray ended = new JsonArray();
        for (Engagement e : engagements.values()) {
            if (!e.visitorId.equals(v.id)) continue;
            if (e.ended) {
                ended.add(obj("id", e.id, "platform", e.platform, "site_id", siteId, "end_reason", e.endReason));
            } else {
                active.add(engagementJson(e));
            }
        }
        JsonArray requestList = new JsonArray();
        for (Request r : requests.values()) {
            if (!r.visitorId.equals(v.id)) continue;
            requestList.add(obj("id", r.id, "platform", "omnibrowse", "type", "proactive", "site_id", siteId, "outcome", r.outcome,
                    "operator", obj("id", r.operator.id, "name", r.operator.name),
                    "transferrable_sites", arr(obj("id", siteId))));
        }
        return obj("omniq", obj("queue_tickets", ticketList),
                "engagement", obj("requests", requestList, "engagements", active, "ended_engagements", ended));
    }

    private void pushState(Visitor v) {
        push(v, "visitor_state:" + v.id, "change", state(v));
    }

    private void push(Visitor v, String topic, String event, JsonObject payload) {
        for (PhoenixSocket s : sockets) {
            if (s.visitor == v) s.send(topic, event, payload);
        }
    }

    void opened(PhoenixSocket socket) {
        sockets.add(socket);
    }

    void closed(PhoenixSocket socket) {
        sockets.remove(socket);
    }

    void closeSockets() {
        for (PhoenixSocket s : sockets) s.close();
    }

    /** Why the socket's visitor may not join the topic, or null when it may. */
    synchronized String mayJoin(PhoenixSocket socket, String topic, JsonObject params) {
        String vid = socket.visitor.id;
        if (socket.path.equals("/signaling/websocket")) {
            if (!topic.startsWith("engagement:")) return "unknown topic";
            Engagement e = engagements.get(topic.substring("engagement:".length()));
            return e != null && e.visitorId.equals(vid) && !e.ended ? null : "unauthorized";
        }
        if (topic.equals("site_visitor:" + vid)) {
            JsonElement topics = params.get("topics");
            if (topics != null && topics.isJsonArray()) {
                for (JsonElement t : topics.getAsJsonArray()) {
                    if (!t.getAsString().startsWith("site_visitor:" + vid + ":")) return "unauthorized";
                }
            }
            return null;
        }
        if (topic.equals("visitor_volatile:" + vid) || topic.equals("visitor_state:" + vid)) return null;
        if (topic.startsWith("engagement_annotations:")) {
            Engagement e = engagements.get(topic.substring("engagement_annotations:".length()));
            return e != null && e.visitorId.equals(vid) ? null : "unauthorized";
        }
        if (topic.startsWith("conferences:")) {
            String conference = topic.substring("conferences:".length());
            for (Engagement e : engagements.values()) {
                if (conference.equals(e.conferenceId) && e.visitorId.equals(vid)) return null;
            }
        }
        return "unauthorized";
    }

    /** After a join: the state channel gets the visitor's state, the signalling channel a capabilities request. */
    synchronized void joined(PhoenixSocket socket, String topic) {
        if (topic.startsWith("visitor_state:")) {
            socket.send(topic, "change", state(socket.visitor));
        } else if (topic.startsWith("engagement:")) {
            socket.send(topic, "capabilities:request", new JsonObject());
        }
    }

    /** A client push on a joined channel; the reply's response, or null for an unknown event. */
    synchronized JsonObject pushed(PhoenixSocket socket, String topic, String event, JsonObject payload) {
        if (!topic.startsWith("engagement:") || !event.equals("send")) return null;
        String name = str(payload, "0");
        JsonElement content = payload.get("1");
        if ("capabilities:response".equals(name)) {
            EngagementServer.log("visitor " + name(socket.visitor) + " capabilities: " + content);
        } else if ("engagement:chat_message:preview_update".equals(name)) {
            EngagementServer.log("visitor " + name(socket.visitor) + " is typing: "
                    + (content != null && content.isJsonObject() ? str(content.getAsJsonObject(), "content") : ""));
        } else {
            EngagementServer.log("signalling from visitor " + name(socket.visitor) + ": " + name + " " + content);
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ the operator's console

    String command(String line) {
        StringBuilder out = new StringBuilder();
        String text = line.trim();
        if (text.isEmpty()) return "";
        String[] words = text.split("\\s+", 2);
        synchronized (this) {
            switch (words[0]) {
                case "/help":
                    say(out, HELP);
                    break;
                case "/list":
                    list(out);
                    break;
                case "/accept": {
                    int n = words.length > 1 ? Integer.parseInt(words[1].trim()) : 1;
                    if (accept(n) == null) say(out, "no visitor waits" + (n > 1 ? " at number " + n : ""));
                    break;
                }
                case "/end":
                    endCurrent();
                    break;
                case "/close":
                case "/open":
                    for (Queue q : queues) q.status = words[0].equals("/open") ? "opened" : "closed";
                    say(out, "queues " + (words[0].equals("/open") ? "opened" : "closed"));
                    break;
                case "/transcript":
                    for (String l : transcriptLines()) say(out, l);
                    break;
                case "/visitors":
                    for (Visitor v : visitors.values()) say(out, v.id + " " + v.info);
                    break;
                case "/code":
                    if (words.length > 1) requestByCode(words[1].trim());
                    else say(out, "/code <the visitor's code>");
                    break;
                default:
                    if (text.startsWith("/")) say(out, "commands: " + HELP);
                    else operatorMessage(text);
            }
        }
        return out.toString();
    }

    private void list(StringBuilder out) {
        int i = 0;
        for (Ticket t : tickets.values()) {
            if (isWaiting(t)) say(out, "waiting " + (++i) + ": visitor " + name(visitors.get(t.visitorId)) + " for " + t.media);
        }
        for (Engagement e : engagements.values()) {
            if (!e.ended) say(out, "engaged: " + e.operator.name + " with " + name(visitors.get(e.visitorId)) + " (" + e.media + ")");
        }
        if (out.length() == 0) say(out, "nobody waits and no engagement is going on");
        say(out, "log entries received from the SDK: " + logEntries);
    }

    private static void say(StringBuilder out, String s) {
        EngagementServer.log(s);
        out.append(s).append('\n');
    }

    // ------------------------------------------------------------------ helpers

    private static String name(Visitor v) {
        if (v == null) return "?";
        if (v.info.has("name") && !v.info.get("name").isJsonNull()) return v.info.get("name").getAsString();
        return v.info.has("generated_name") ? v.info.get("generated_name").getAsString() : v.id;
    }

    private String token(String prefix) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return prefix + "." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(json(item));
        return a;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        return new JsonPrimitive(String.valueOf(v));
    }
}
