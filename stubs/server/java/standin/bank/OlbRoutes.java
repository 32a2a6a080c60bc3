// Stands in for the credit union's online-banking API (the OLB host: /olb/{branch}/...): sign-in and
// every next step, two-factor codes, forgot password, self-enrolment, biometric challenge and
// enrolment, member, account and card data, card locking, e-statement enrolment state, check-deposit
// enrolment, credit score, login history, message center, profile switching and Zelle. Calls carry
// the -AppKey header from the bootstrap and, after sign-in, the -Token/-User session headers.
package standin.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.bank.Bank.Device;
import standin.bank.Bank.Profile;
import standin.bank.Bank.Remembered;
import standin.bank.Bank.Session;
import standin.bank.Bank.Verification;
import standin.bank.BankServer.Call;
import standin.bank.BankServer.Fail;
import standin.bank.BankServer.Handler;
import standin.bank.BankServer.Reply;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static standin.bank.Bank.account;
import static standin.bank.Bank.accountId;
import static standin.bank.Bank.arr;
import static standin.bank.Bank.bool;
import static standin.bank.Bank.dbl;
import static standin.bank.Bank.digits;
import static standin.bank.Bank.intv;
import static standin.bank.Bank.iso;
import static standin.bank.Bank.isoDay;
import static standin.bank.Bank.norm;
import static standin.bank.Bank.num;
import static standin.bank.Bank.obj;
import static standin.bank.Bank.str;

final class OlbRoutes {
    private static final int MESSAGE_PAGE = 10;
    private static final int HISTORY_PAGE = 5;

    private final BankServer server;
    private final Bank b;

    OlbRoutes(BankServer server) {
        this.server = server;
        this.b = server.bank;
    }

    private void olb(String method, String path, Handler h) {
        server.route(method, "/olb/([^/]+)/" + path, (c, m) -> {
            JsonObject olb = b.seed.getAsJsonObject("olb");
            if (!m.group(1).equals(str(olb, "branch")) && !m.group(1).equals(str(olb, "default_branch")))
                throw Fail.olb(404, "BR40401", "Unknown online banking branch " + m.group(1) + ".");
            return h.handle(c, m);
        });
    }

    /** A call after sign-in: app key and a session that reached GOOD. */
    private Session good(Call c) {
        b.checkAppKey(c);
        return b.session(c, true);
    }

    /** A call during sign-in: app key and a session at any step. */
    private Session step(Call c) {
        b.checkAppKey(c);
        return b.session(c, false);
    }

    private Reply next(Session s, Call c) {
        return Reply.ok(obj("NextStepCode", b.advance(s, c)));
    }

    void register() {
        // ---------------------------------------------------------------- sign-in
        olb("POST", "authentication/authorize", (c, m) -> {
            b.checkAppKey(c);
            JsonObject body = c.obj();
            String username = str(body, "Username"), password = str(body, "Password");
            JsonObject member = b.memberByUsername(username);
            if (member == null) throw Fail.olb(401, "SC12345691", "The username or password is not correct.");
            String key = String.valueOf(num(member));
            int failures = b.failedLogins.getOrDefault(key, 0);
            int max = intv(b.seed, "max_failed_logins");
            if (failures >= max) throw Fail.olb(401, "SC12345694", "Your sign-in is locked. Please call us to unlock it.");
            if (!str(member, "password").equals(password)) {
                b.failedLogins.put(key, failures + 1);
                if (failures + 1 >= max) throw Fail.olb(401, "SC12345694", "Your sign-in is locked. Please call us to unlock it.");
                throw Fail.olb(401, "SC12345905", "The username or password is not correct.");
            }
            b.failedLogins.remove(key);
            Session s = b.newSession(member, "login", "Password");
            return Reply.ok(obj("SessionToken", s.token, "UserToken", s.userToken, "NextStepCode", b.advance(s, c)));
        });

        olb("GET", "authentication/challenge-question", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "ANCQ");
            JsonArray qs = arr(s.member, "security_questions");
            s.challengeSeq = 1 + b.random.nextInt(qs.size());
            return Reply.ok(obj("Sequence", String.valueOf(s.challengeSeq), "Question", str(qs.get(s.challengeSeq - 1).getAsJsonObject(), "question")));
        });

        olb("POST", "authentication/challenge-question/answer", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "ANCQ");
            JsonObject body = c.obj();
            if (s.challengeSeq == 0 || !str(body, "QuestionId").equals(String.valueOf(s.challengeSeq)))
                throw Fail.olb(400, "AQ40001", "Answer the question that was asked.");
            JsonObject q = arr(s.member, "security_questions").get(s.challengeSeq - 1).getAsJsonObject();
            if (!norm(str(q, "answer")).equals(norm(str(body, "QuestionAnswer")))) {
                if (++s.answerFailures >= 3) {
                    b.endSession(s);
                    throw Fail.olb(403, "AQ40301", "Too many wrong answers. Please sign in again.");
                }
                throw Fail.olb(401, "NFNF123456", "That answer does not match our records.");
            }
            s.ancqPassed = true;
            return next(s, c);
        });

        olb("POST", "authentication/settings-update", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "PIBP");
            if (!bool(c.obj(), "AcceptDefaultSettings")) throw Fail.olb(400, "PB40001", "The default settings must be accepted to continue.");
            Bank.clearReq(s.member, "settings_update");
            addMessage(s.member, "pib", "PIB", "Your settings were updated",
                    "Your online banking settings now follow the credit union's defaults.");
            return next(s, c);
        });

        olb("GET", "authentication/eula", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "EULA");
            JsonObject eula = b.seed.getAsJsonObject("session_eula");
            return Reply.ok(obj("EulaText", str(eula, "html"), "Version", intv(eula, "version")));
        });

        olb("POST", "authentication/eula", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "EULA");
            if (!bool(c.obj(), "Accepted")) throw Fail.olb(400, "EU40001", "The terms must be accepted to continue.");
            s.member.addProperty("accepted_session_eula", intv(b.seed.getAsJsonObject("session_eula"), "version"));
            return next(s, c);
        });

        olb("POST", "authentication/email", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "EMAL");
            String email = str(c.obj(), "Email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Fail.olb(400, "EM40001", "Enter a valid email address.");
            s.member.addProperty("email", email);
            s.member.addProperty("email_invalid", false);
            return next(s, c);
        });

        olb("POST", "authentication/username", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "UNAM");
            String username = str(c.obj(), "Username").trim();
            if (!username.matches("[A-Za-z0-9]{4,20}")) throw Fail.olb(400, "UN40001", "A username has 4 to 20 letters or digits.");
            JsonObject other = b.memberByUsername(username);
            if (other != null && other != s.member) throw Fail.olb(409, "UN40901", "That username is already taken.");
            s.member.addProperty("username", username);
            Bank.clearReq(s.member, "username_change");
            return next(s, c);
        });

        olb("POST", "authentication/password", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "PSWD");
            String password = str(c.obj(), "Password");
            checkPassword(s.member, password);
            s.member.addProperty("password", password);
            Bank.clearReq(s.member, "password_change");
            b.failedLogins.remove(String.valueOf(num(s.member)));
            BankServer.log("member " + num(s.member) + " set a new password");
            if (s.kind.equals("recovery")) {
                b.endSession(s);
                return Reply.ok(obj("NextStepCode", "RESET"));
            }
            return next(s, c);
        });

        olb("GET", "authentication/security-questions/choices", (c, m) -> {
            step(c);
            return Reply.ok(b.seed.getAsJsonArray("security_questions"));
        });

        Handler saveQuestions = (c, m) -> {
            Session s = step(c);
            b.requireStep(s, c.method.equals("POST") ? "SECQ" : "SECA");
            JsonArray given = c.obj().getAsJsonArray("SecurityQuestions");
            if (given == null || given.size() != 3) throw Fail.olb(400, "SQ40001", "Choose three security questions.");
            JsonArray saved = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : given) {
                JsonObject q = e.getAsJsonObject();
                String question = str(q, "Question").trim(), answer = str(q, "Answer").trim();
                if (question.isEmpty() || answer.length() < 3) throw Fail.olb(400, "SQ40002", "Each question needs an answer of at least 3 characters.");
                if (seen.contains(norm(question))) throw Fail.olb(400, "SQ40003", "Choose three different questions.");
                seen.add(norm(question));
                saved.add(obj("question", question, "answer", answer));
            }
            s.member.add("security_questions", saved);
            Bank.clearReq(s.member, "security_questions_update");
            return next(s, c);
        };
        olb("POST", "authentication/security-questions", saveQuestions);
        olb("PUT", "authentication/security-questions", saveQuestions);

        // ---------------------------------------------------------------- forgot password
        olb("POST", "recovery/security-questions", (c, m) -> {
            b.checkAppKey(c);
            JsonObject member = b.memberByUsername(str(c.obj(), "Username"));
            if (member == null || arr(member, "security_questions").size() < 3)
                throw Fail.olb(401, "SC12345691", "We could not find that username.");
            Session s = b.newSession(member, "recovery", "Password");
            JsonArray qs = new JsonArray();
            for (int i = 0; i < 3; i++) qs.add(obj("Question", str(arr(member, "security_questions").get(i).getAsJsonObject(), "question")));
            return Reply.ok(obj("SessionToken", s.token, "UserToken", s.userToken, "SecurityQuestions", qs));
        });

        olb("POST", "recovery/security-questions/answers", (c, m) -> {
            Session s = step(c);
            if (!s.kind.equals("recovery")) throw Fail.olb(409, "RC40901", "No password reset is in progress.");
            JsonElement body = c.json();
            if (!body.isJsonArray() || body.getAsJsonArray().size() != 3) throw Fail.olb(400, "RC40001", "Answer all three questions.");
            boolean allRight = true;
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                int id = intv(a, "QuestionId");
                JsonArray qs = arr(s.member, "security_questions");
                if (id < 1 || id > qs.size() || !norm(str(qs.get(id - 1).getAsJsonObject(), "answer")).equals(norm(str(a, "QuestionAnswer"))))
                    allRight = false;
            }
            if (!allRight) {
                if (++s.answerFailures >= 3) b.endSession(s);
                throw Fail.olb(401, "RC40101", "One or more answers do not match our records.");
            }
            s.recoveryVerified = true;
            return Reply.ok(obj("NextStepCode", b.nextStep(s)));
        });

        // ---------------------------------------------------------------- two-factor codes
        olb("GET", "mfa/configuration", (c, m) -> {
            step(c);
            JsonObject mfa = b.seed.getAsJsonObject("mfa");
            return Reply.ok(obj("MobileConfirmationTokenDurationDays", intv(mfa, "token_duration_days"),
                    "MobileConfirmationTokenHasExpiration", bool(mfa, "token_has_expiration")));
        });

        olb("GET", "mfa/methods", (c, m) -> {
            Session s = step(c);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(s.member, "phones")) {
                String n = digits(str(e.getAsJsonObject(), "number"));
                if (n.length() == 10)
                    out.add(obj("AreaCode", Integer.parseInt(n.substring(0, 3)), "PhoneNumber", Integer.parseInt(n.substring(3)), "Email", ""));
            }
            if (!str(s.member, "email").isEmpty() && !bool(s.member, "email_invalid"))
                out.add(obj("AreaCode", 0, "PhoneNumber", 0, "Email", str(s.member, "email")));
            return Reply.ok(out);
        });

        olb("POST", "mfa/code", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "S2FA");
            JsonObject body = c.obj();
            String type = str(body, "MethodType"), value = str(body, "MethodValue");
            if (!ownsContact(s.member, type.equals("T") ? "text" : type.equals("E") ? "email" : "", value))
                throw Fail.olb(400, "MF40001", "Choose one of your contact methods.");
            s.otp = b.oneTimeCode();
            s.otpExpires = System.currentTimeMillis() + intv(b.seed.getAsJsonObject("mfa"), "code_minutes") * 60_000L;
            s.otpFailures = 0;
            // The one-time code is only written to the server log and is not sent by text or
            // email, although the reply says Sent. A real two-factor service delivers the code to
            // the phone or address the member chose.
            BankServer.log("ONE-TIME CODE for member " + num(s.member) + " (" + (type.equals("T") ? "text to " : "email to ")
                    + Bank.mask(value) + "): " + s.otp);
            return Reply.ok(obj("Sent", true, "MethodType", type));
        });

        olb("POST", "mfa/code/verify", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "S2FA");
            JsonElement code = c.obj().get("OneTimeCode");
            if (s.otp == null) throw Fail.olb(400, "MF40002", "Ask for a code first.");
            if (System.currentTimeMillis() > s.otpExpires) {
                s.otp = null;
                throw Fail.olb(401, "MF40102", "That code has expired. Ask for a new one.");
            }
            if (code == null || !code.isJsonPrimitive() || !digits(code.getAsString()).equals(s.otp)) {
                if (++s.otpFailures >= 5) s.otp = null;
                throw Fail.olb(401, "MF40101", "That code is not correct.");
            }
            s.otp = null;
            String token = b.token();
            LocalDateTime expires = LocalDateTime.now().plusDays(intv(b.seed.getAsJsonObject("mfa"), "token_duration_days"));
            b.remembered.put(token, new Remembered(num(s.member), expires));
            return Reply.ok(obj("MobileConfirmationToken", token, "MobileConfirmationTokenExpiration", iso(expires)));
        });

        olb("POST", "mfa/token", (c, m) -> {
            Session s = step(c);
            b.requireStep(s, "S2FA");
            Remembered r = b.remembered.get(str(c.obj(), "ConfirmationToken"));
            if (r == null || r.member() != num(s.member) || r.expires().isBefore(LocalDateTime.now()))
                throw Fail.olb(401, "MF40103", "This device is not remembered. Verify with a one-time code.");
            s.mfaPassed = true;
            return next(s, c);
        });

        // ---------------------------------------------------------------- verification code (self-enrolment)
        olb("POST", "enrollment/verification", (c, m) -> {
            b.checkAppKey(c);
            JsonObject body = c.obj();
            JsonObject member = byAccountAndSsn(str(body, "AccountBase"), str(body, "SSN"));
            JsonArray options = new JsonArray();
            if (!str(member, "email").isEmpty()) options.add(obj("ContactChannel", "email", "ContactInformation", str(member, "email")));
            for (JsonElement e : arr(member, "phones"))
                options.add(obj("ContactChannel", "text", "ContactInformation", digits(str(e.getAsJsonObject(), "number"))));
            return Reply.ok(obj("AccountBase", String.valueOf(num(member)), "SSN", str(body, "SSN"), "ContactOptions", options));
        });

        olb("POST", "enrollment/verification/send", (c, m) -> {
            b.checkAppKey(c);
            JsonObject body = c.obj();
            JsonObject member = byAccountAndSsn(str(body, "AccountBase"), str(body, "SSN"));
            if (!ownsContact(member, str(body, "ContactChannel"), str(body, "ContactValue")))
                throw Fail.olb(400, "VC40002", "Choose one of the contact methods we have for you.");
            String code = b.oneTimeCode();
            b.verifications.put(String.valueOf(num(member)), new Verification(num(member), code,
                    System.currentTimeMillis() + intv(b.seed.getAsJsonObject("mfa"), "code_minutes") * 60_000L));
            // The verification code is likewise only written to the server log and is not
            // delivered to the chosen contact.
            BankServer.log("VERIFICATION CODE for member " + num(member) + " (" + str(body, "ContactChannel") + " to "
                    + Bank.mask(str(body, "ContactValue")) + "): " + code);
            return Reply.ok(obj("AccountBase", String.valueOf(num(member))));
        });

        olb("POST", "enrollment/verification/validate", (c, m) -> {
            b.checkAppKey(c);
            JsonObject body = c.obj();
            Verification v = b.verifications.get(str(body, "AccountBase"));
            if (v == null || System.currentTimeMillis() > v.expires())
                throw Fail.olb(401, "VC40101", "The code has expired. Ask for a new one.");
            if (!digits(str(body, "Code")).equals(v.code())) throw Fail.olb(401, "VC40102", "That code is not correct.");
            b.verifications.remove(str(body, "AccountBase"));
            Session s = b.newSession(b.member(v.member()), "login", "Verification Code");
            return Reply.ok(obj("SessionToken", s.token, "UserToken", s.userToken, "NextStepCode", b.advance(s, c)));
        });

        // ---------------------------------------------------------------- session
        olb("GET", "session/refresh", (c, m) -> {
            Session s = good(c);
            return Reply.ok(obj("Expires", iso(LocalDateTime.now().plusNanos(Bank.SESSION_IDLE_MS * 1_000_000L))));
        });

        olb("GET", "session/logout", (c, m) -> {
            b.checkAppKey(c);
            Session s = b.sessions.get(c.vendorHeader("Token"));
            if (s == null) throw Fail.olb(404, "NF12345703", "No session to end.");
            b.endSession(s);
            BankServer.log("member " + num(s.member) + " signed out");
            return Reply.ok(obj("LoggedOut", true));
        });

        olb("GET", "session/form-key", (c, m) -> {
            Session s = good(c);
            String key = b.token();
            b.formKeys.put(key, new Bank.FormKey(s.token, System.currentTimeMillis() + 10 * 60_000L));
            return Reply.ok(obj("Value", key));
        });

        // ---------------------------------------------------------------- biometrics
        olb("POST", "biometrics/challenge", (c, m) -> {
            b.checkAppKey(c);
            String deviceId = str(c.obj(), "DeviceId");
            Device d = b.devices.get(deviceId);
            // A device not registered yet gets a challenge too: setting up a fingerprint signs one
            // with the fingerprint key before the device key is sent.
            if (d != null) {
                Profile p = b.profiles.get(d.member);
                if (p == null || !p.devices.contains(d.id)) throw Fail.olb(400, "DA-741", "Biometric sign-in must be set up again.");
                if (locked(p)) throw Fail.olb(403, "DA-746", "Biometric sign-in is locked. Sign in with your password.");
            }
            byte[] challenge = new byte[32];
            b.random.nextBytes(challenge);
            long now = System.currentTimeMillis();
            List<Bank.Challenge> open = b.challenges.computeIfAbsent(deviceId, k -> new ArrayList<>());
            open.removeIf(ch -> ch.expires() < now);
            open.add(new Bank.Challenge(challenge, now + intv(b.seed.getAsJsonObject("biometrics"), "challenge_seconds") * 1000L));
            return Reply.ok(obj("Challenge", Base64.getEncoder().encodeToString(challenge)));
        });

        olb("POST", "biometrics/verify", (c, m) -> {
            b.checkAppKey(c);
            JsonObject body = c.obj();
            Device d = b.devices.get(str(body.getAsJsonObject("DeviceInfo"), "DeviceId"));
            if (d == null) throw Fail.olb(400, "DA-700", "This device is not set up for biometric sign-in.");
            Profile p = b.profiles.get(d.member);
            if (p == null) throw Fail.olb(400, "DA-741", "Biometric sign-in must be set up again.");
            if (locked(p)) throw Fail.olb(403, "DA-746", "Biometric sign-in is locked. Sign in with your password.");
            JsonArray methods = body.getAsJsonObject("Verifications").getAsJsonArray("VerificationMethods");
            String type = "";
            // The open challenges of this device; each answers one sign-in at most.
            List<Bank.Challenge> open = b.challenges.remove(d.id);
            long now = System.currentTimeMillis();
            List<byte[]> issued = open == null ? List.of() : open.stream().filter(ch -> ch.expires() >= now).map(Bank.Challenge::bytes).toList();
            boolean ok = !issued.isEmpty();
            for (JsonElement e : methods) {
                JsonObject method = e.getAsJsonObject();
                String id = str(method, "Identifier");
                JsonArray datas = method.getAsJsonArray("VerificationMethodDatas");
                if (id.equals("device")) ok &= deviceProof(d, datas, issued);
                else {
                    type = id;
                    ok &= matches(p, id, datas, issued);
                }
            }
            if (!ok || type.isEmpty()) {
                p.failures++;
                BankServer.log("biometric sign-in failed for member " + d.member + " (" + type + "), " + p.failures + " failures");
                return Reply.ok(obj("IdentityVerified", false, "ResponseMessage", "The " + type + " did not match."));
            }
            p.failures = 0;
            String via = switch (type) { case "pin" -> "PIN"; case "fingerprint" -> "Fingerprint"; case "face" -> "Face"; default -> "Voice"; };
            Session s = b.newSession(b.member(d.member), "login", via);
            return Reply.ok(obj("IdentityVerified", true,
                    "Tokens", obj("SessionToken", s.token, "UserToken", s.userToken, "NextStepCode", b.advance(s, c))));
        });

        olb("POST", "biometrics/devices", (c, m) -> {
            Session s = good(c);
            JsonObject body = c.obj();
            Profile p = b.profiles.get(num(s.member));
            if (p == null) throw Fail.olb(400, "DA-741", "Set up biometric sign-in first.");
            addDevice(p, str(body, "DeviceId"), body.getAsJsonArray("VerificationMethods"));
            return Reply.ok(obj("DeviceId", str(body, "DeviceId"), "ProfileId", p.id));
        });

        olb("GET", "biometrics/profile", (c, m) -> {
            Session s = good(c);
            Profile p = b.profiles.get(num(s.member));
            if (p == null) throw Fail.olb(400, "DA-700", "No biometric profile.");
            JsonArray devices = new JsonArray();
            p.devices.forEach(id -> devices.add(obj("DeviceId", id)));
            return Reply.ok(obj("Profile", BankServer.GSON.toJson(obj("ProfileId", p.id, "Devices", devices,
                    "Methods", Bank.el(new ArrayList<>(p.methods.keySet()))))));
        });

        olb("POST", "biometrics/profile", (c, m) -> {
            Session s = good(c);
            JsonObject body = c.obj();
            Profile p = b.profiles.computeIfAbsent(num(s.member), k -> new Profile("P" + b.token().substring(0, 12), k));
            String problem = applyMethods(p, str(body, "DeviceId"), body.getAsJsonArray("VerificationMethods"));
            if (problem != null) return Reply.ok(obj("IsEnrolled", false, "ResponseMessage", problem));
            BankServer.log("member " + num(s.member) + " enrolled " + p.methods.keySet() + " on device " + str(body, "DeviceId"));
            return Reply.ok(obj("IsEnrolled", true, "ProfileId", p.id));
        });

        olb("PUT", "biometrics/profile", (c, m) -> {
            Session s = good(c);
            JsonObject body = c.obj();
            Profile p = b.profiles.get(num(s.member));
            if (p == null) throw Fail.olb(400, "DA-700", "No biometric profile.");
            String problem = applyMethods(p, str(body, "DeviceId"), body.getAsJsonArray("VerificationMethods"));
            if (problem != null) return Reply.ok(obj("IsUpdated", false, "ResponseMessage", problem));
            return Reply.ok(obj("IsUpdated", true, "ProfileId", p.id));
        });

        olb("DELETE", "biometrics/profile", (c, m) -> {
            Session s = good(c);
            Profile p = b.profiles.remove(num(s.member));
            if (p == null) return Reply.ok(obj("IsDeleted", false, "ReturnCode", 404, "ResponseMessage", "There is no biometric profile."));
            p.devices.forEach(b.devices::remove);
            return Reply.ok(obj("IsDeleted", true));
        });

        olb("GET", "biometrics/enrollment/([^/]+)", (c, m) -> {
            b.checkAppKeyUnlessBlocked(c);
            Device d = b.devices.get(m.group(2));
            Profile p = d == null ? null : b.profiles.get(d.member);
            if (d == null) throw Fail.olb(400, "DA-700", "This device is not enrolled.");
            if (p == null || !p.devices.contains(d.id) || p.methods.isEmpty()) throw Fail.olb(400, "DA-741", "Biometric sign-in must be set up again.");
            if (locked(p)) throw Fail.olb(400, "DA-746", "Biometric sign-in is locked.");
            return Reply.ok(obj("ProfileId", p.id, "PinEnrolled", p.methods.containsKey("pin"), "FaceEnrolled", p.methods.containsKey("face"),
                    "VoiceEnrolled", p.methods.containsKey("voice"), "FingerprintEnrolled", p.methods.containsKey("fingerprint")));
        });

        // ---------------------------------------------------------------- member
        olb("GET", "configuration/features", (c, m) -> {
            b.checkAppKeyUnlessBlocked(c);
            if (!str(b.seed.getAsJsonObject("credit_union"), "cuid").equals(c.vendorHeader("CUID")))
                throw Fail.olb(400, "CU40001", "Unknown credit union.");
            JsonObject pw = b.seed.getAsJsonObject("password_policy");
            return Reply.ok(obj("PasswordSettings", obj("IsComplexPasswordRequired", bool(pw, "complex"),
                            "MinimumPasswordLength", intv(pw, "min_length"), "MaximumPasswordLength", intv(pw, "max_length")),
                    "Configuration", obj("AllowJumpAccounts", bool(b.seed, "allow_jump_accounts"))));
        });

        olb("GET", "member/info", (c, m) -> {
            JsonObject mem = good(c).member;
            return Reply.ok(obj("MemberType", str(mem, "member_type"), "MemberNumber", num(mem), "Name", Bank.name(mem),
                    "FirstName", str(mem, "first_name"), "LastName", str(mem, "last_name"), "InvalidEmailAddress", bool(mem, "email_invalid")));
        });

        olb("GET", "member/personal-information", (c, m) -> {
            JsonObject mem = good(c).member, out = obj("Email", str(mem, "email"));
            JsonArray phones = arr(mem, "phones");
            for (int i = 0; i < phones.size() && i < 3; i++) {
                out.addProperty("Phone" + (i + 1), digits(str(phones.get(i).getAsJsonObject(), "number")));
                out.addProperty("Phone" + (i + 1) + "Label", str(phones.get(i).getAsJsonObject(), "label"));
            }
            return Reply.ok(out);
        });

        olb("GET", "member/settings", (c, m) -> Reply.ok(good(c).member.getAsJsonObject("settings")));

        olb("GET", "member/profile", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonObject img = mem.getAsJsonObject("_image");
            return Reply.ok(obj("ImageType", img == null ? "" : str(img, "type"), "ImageData", img == null ? "" : str(img, "data"),
                    "MemberConfigurationIsStored", img != null));
        });
        Handler saveImage = (c, m) -> {
            JsonObject mem = good(c).member, body = c.obj();
            String type = str(body, "ImageType"), data = str(body, "ImageData");
            if (!type.equals("image/png") && !type.equals("image/jpeg")) throw Fail.olb(400, "PI40001", "The picture must be PNG or JPEG.");
            try {
                if (ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data))) == null) throw new IllegalArgumentException();
            } catch (Exception e) {
                throw Fail.olb(400, "PI40002", "The picture could not be read.");
            }
            mem.add("_image", obj("type", type, "data", data));
            BankServer.log("member " + num(mem) + " saved a profile picture (" + data.length() + " base64 characters)");
            return Reply.ok(obj("Result", "ok"));
        };
        olb("POST", "member/profile", saveImage);
        olb("PUT", "member/profile", saveImage);

        olb("GET", "member/eulas", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray items = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("eulas")) {
                JsonObject eula = e.getAsJsonObject();
                items.add(obj("Module", intv(eula, "Module"), "EulaType", str(eula, "EulaType"), "EulaId", intv(eula, "EulaId"),
                        "EulaDescription", str(eula, "EulaDescription"), "EffectiveDate", isoDay(-intv(eula, "effective_days_ago")),
                        "IsAccepted", Bank.has(arr(mem, "accepted_eulas"), intv(eula, "EulaId"))));
            }
            return Reply.ok(obj("Items", items));
        });

        olb("GET", "member/eulas/(\\d+)", (c, m) -> {
            b.checkAppKey(c);
            return Reply.ok(obj("EulaId", Integer.parseInt(m.group(2)), "EulaHtmlString", str(eula(Integer.parseInt(m.group(2))), "html")));
        });

        olb("POST", "member/eulas/accept/(\\d+)", (c, m) -> {
            JsonObject mem = good(c).member;
            int id = Integer.parseInt(m.group(2));
            eula(id);
            if (!bool(c.obj(), "Accept")) throw Fail.olb(400, "EU40001", "The agreement must be accepted.");
            JsonArray accepted = arr(mem, "accepted_eulas");
            if (!Bank.has(accepted, id)) accepted.add(id);
            BankServer.log("member " + num(mem) + " accepted agreement " + id);
            return Reply.ok(obj("AcceptanceInserted", true));
        });

        olb("GET", "member/security-questions", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            JsonArray qs = arr(mem, "security_questions");
            for (int i = 0; i < qs.size(); i++) out.add(obj("Sequence", i + 1, "QuestionText", str(qs.get(i).getAsJsonObject(), "question")));
            return Reply.ok(out);
        });

        olb("GET", "member/quick-links", (c, m) -> {
            JsonArray links = new JsonArray(), seedLinks = arr(good(c).member, "quick_links");
            for (int i = 0; i < seedLinks.size(); i++) {
                JsonObject l = seedLinks.get(i).getAsJsonObject().deepCopy();
                l.addProperty("Sequence", i + 1);
                links.add(l);
            }
            return Reply.ok(obj("Links", links));
        });

        olb("GET", "member/login-history", (c, m) -> {
            JsonObject mem = good(c).member;
            DateTimeFormatter f = DateTimeFormatter.ofPattern("MM-dd-yyyy");
            LocalDate from, to;
            try {
                from = c.q("startDate").isEmpty() ? LocalDate.MIN : LocalDate.parse(c.q("startDate"), f);
                to = c.q("endDate").isEmpty() ? LocalDate.MAX : LocalDate.parse(c.q("endDate"), f);
            } catch (Exception e) {
                throw Fail.olb(400, "LH40001", "Dates are written MM-dd-yyyy.");
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : arr(mem, "_history")) {
                LocalDate d = LocalDateTime.parse(str(e.getAsJsonObject(), "SessionDateTime")).toLocalDate();
                if (!d.isBefore(from) && !d.isAfter(to)) hits.add(e.getAsJsonObject());
            }
            hits.sort(Comparator.comparing((JsonObject o) -> str(o, "SessionDateTime")).reversed());
            int page = Math.max(1, c.q("pageNumber").isEmpty() ? 1 : Integer.parseInt(c.q("pageNumber")));
            List<JsonObject> slice = hits.subList(Math.min(hits.size(), (page - 1) * HISTORY_PAGE), Math.min(hits.size(), page * HISTORY_PAGE));
            return Reply.ok(obj("LoginHistory", BankServer.list(slice), "CurrentPage", page, "MoreDataAvailable", hits.size() > page * HISTORY_PAGE));
        });

        olb("POST", "member/authenticated-device", (c, m) -> {
            good(c);
            JsonObject body = c.obj();
            return Reply.ok(obj("DeviceId", intv(body, "DeviceId"), "IsRegistered", false,
                    "Reason", "Devices are remembered with two-factor confirmation tokens."));
        });

        // ---------------------------------------------------------------- accounts
        olb("GET", "accounts", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "accounts")) out.add(accountJson(mem, e.getAsJsonObject()));
            return Reply.ok(obj("Accounts", out));
        });

        olb("GET", "accounts/checking", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonObject a : ofType(mem, "CHEK"))
                out.add(obj("AccountId", accountId(mem, a), "AccountDescription", str(a, "description"), "Suffix", str(a, "suffix"),
                        "AccountType", "CHEK", "ApplicationType", "SH", "AvailableBalance", dbl(a, "available"),
                        "AccruedDividends", dbl(a, "accrued_dividends"), "LastTransactionDate", lastTransaction(a),
                        "HasFundsHeld", bool(a, "has_funds_held"), "HasManageableCard", bool(a, "has_manageable_card"),
                        "HasQualifiedDividends", dbl(a, "accrued_dividends") > 0, "MayCreateShareSecured", dbl(a, "available") > 500,
                        "RoundUpAllowed", bool(a, "round_up_allowed"), "RoundUpEnrolled", bool(a, "round_up_enrolled")));
            return Reply.ok(out);
        });

        olb("GET", "accounts/certificates", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonObject a : ofType(mem, "CERT"))
                out.add(obj("AccountId", accountId(mem, a), "Suffix", str(a, "suffix"), "MaturityDate", isoDay(intv(a, "maturity_in_days"))));
            if (out.size() == 0) throw Fail.olb(404, "NF12345754", "There are no certificates.");
            return Reply.ok(out);
        });

        olb("GET", "accounts/investments", (c, m) -> {
            JsonObject mem = good(c).member;
            return Reply.ok(obj("AssetsTotalValue", mem.has("investments_total") ? dbl(mem, "investments_total") : null));
        });

        olb("GET", "accounts/dashboard", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray(), accounts = arr(mem, "accounts");
            for (int i = 0; i < accounts.size(); i++) {
                JsonObject a = accounts.get(i).getAsJsonObject();
                out.add(obj("Suffix", str(a, "suffix"), "Enabled", bool(a, "dashboard"), "Sequence", i + 1));
            }
            return Reply.ok(obj("Accounts", out));
        });

        olb("GET", "accounts/loans", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "type").equals("LOAN") && !str(a, "type").equals("M360") || !str(a, "otb_account").isEmpty()) continue;
                out.add(obj("AccountId", accountId(mem, a), "AccountDescription", str(a, "description"), "Suffix", str(a, "suffix"),
                        "Balance", dbl(a, "current"), "AmountDue", dbl(a, "amount_due"), "NextPaymentDueDate", isoDay(intv(a, "next_payment_in_days"))));
            }
            return Reply.ok(out);
        });

        // ---------------------------------------------------------------- cards
        olb("GET", "cards/accounts", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "cards")) {
                JsonObject a = account(mem, str(e.getAsJsonObject(), "account_suffix"));
                out.add(obj("AccountId", accountId(mem, a), "AccountDescription", str(a, "description"), "Suffix", str(a, "suffix"),
                        "AvailableBalance", dbl(a, "available"), "Balance", dbl(a, "current"), "MemberName", Bank.name(mem)));
            }
            return Reply.ok(obj("Accounts", out));
        });

        olb("GET", "cards/credit", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "cards")) {
                if (!str(e.getAsJsonObject(), "type").equals("CC")) continue;
                JsonObject a = account(mem, str(e.getAsJsonObject(), "account_suffix"));
                out.add(obj("AccountId", accountId(mem, a), "AccountDescription", str(a, "description"), "Balance", dbl(a, "current"),
                        "PaymentAmount", dbl(a, "amount_due"), "NextPaymentDueDate", isoDay(intv(a, "next_payment_in_days"))));
            }
            if (out.size() == 0) throw Fail.olb(404, "NF12345752", "There are no credit cards.");
            return Reply.ok(obj("CreditCards", out));
        });

        olb("GET", "cards/plastics", (c, m) -> {
            JsonObject mem = good(c).member;
            if (arr(mem, "cards").size() == 0) throw Fail.olb(400, "NF12345750", "There are no cards on this membership.");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "cards")) out.add(cardJson(mem, e.getAsJsonObject()));
            return Reply.ok(out);
        });

        olb("PUT", "cards/plastics/status", (c, m) -> {
            JsonObject mem = good(c).member, body = c.obj();
            JsonObject card = Bank.card(mem, str(body, "LastFourOfCardNumber"));
            if (card == null || !accountId(mem, account(mem, str(card, "account_suffix"))).equals(str(body, "AccountId")))
                throw Fail.olb(404, "CD40401", "That card is not on this membership.");
            String status = str(body, "Status");
            if (!status.equals("ACTIVE") && !status.equals("DENY")) throw Fail.olb(400, "CD40001", "A card can only be locked (DENY) or unlocked (ACTIVE).");
            card.addProperty("status", status);
            BankServer.log("member " + num(mem) + " " + (status.equals("DENY") ? "locked" : "unlocked") + " card " + str(card, "last_four"));
            return Reply.ok(cardJson(mem, card));
        });

        // ---------------------------------------------------------------- profile switching
        olb("GET", "profiles/other-accounts", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "other_profiles")) {
                JsonObject other = b.member(e.getAsInt());
                if (other == null) continue;
                JsonObject img = other.getAsJsonObject("_image");
                String n = String.valueOf(num(other));
                out.add(obj("AccountId", n, "MemberName", Bank.name(other), "AccountBaseLastTwo", n.substring(n.length() - 2),
                        "OnlineBankingPlatform", str(other, "platform").isEmpty() ? "olb" : str(other, "platform"),
                        "ImageType", img == null ? "" : str(img, "type"), "ImageData", img == null ? "" : str(img, "data"),
                        "DefaultImageUrl", BankServer.HOST + "/assets/profile-" + n + ".png"));
            }
            return Reply.ok(obj("OtherAccountProfileImages", out));
        });

        olb("GET", "profiles/jump/([^/]+)", (c, m) -> {
            Session s = good(c);
            int target;
            try {
                target = Integer.parseInt(m.group(2));
            } catch (NumberFormatException e) {
                throw Fail.olb(404, "PJ40401", "Unknown profile.");
            }
            if (!Bank.has(arr(s.member, "other_profiles"), target) || b.member(target) == null)
                throw Fail.olb(403, "PJ40301", "You cannot switch to that profile.");
            Session jumped = b.newSession(b.member(target), "login", "Profile switch");
            jumped.returnTo = num(s.member);
            b.advance(jumped, c);
            b.endSession(s);
            return Reply.ok(obj("ReturnAccountId", String.valueOf(num(s.member)), "SessionToken", jumped.token, "UserToken", jumped.userToken));
        });

        olb("GET", "profiles/return/([^/]+)", (c, m) -> {
            Session s = good(c);
            if (s.returnTo == null || !String.valueOf(s.returnTo).equals(m.group(2)))
                throw Fail.olb(403, "PJ40302", "There is no profile to switch back to.");
            Session back = b.newSession(b.member(s.returnTo), "login", "Profile switch");
            b.advance(back, c);
            b.endSession(s);
            return Reply.ok(obj("SessionToken", back.token, "UserToken", back.userToken));
        });

        // ---------------------------------------------------------------- check deposit (online banking side)
        olb("GET", "deposits/accounts", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(mem, "accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "type").equals("SAVE") && !str(a, "type").equals("CHEK") || !str(a, "otb_account").isEmpty()) continue;
                out.add(obj("IsOtherMemberAccount", false, "AccountDescription", str(a, "description"),
                        "CurrentBalance", String.format("%.2f", dbl(a, "current")), "Suffix", str(a, "suffix"), "AccountType", str(a, "type")));
            }
            if (out.size() == 0) throw Fail.olb(400, "RD40001", "There are no transfer accounts available for deposits.");
            return Reply.ok(out);
        });

        olb("GET", "deposits/rules", (c, m) -> {
            good(c);
            return Reply.ok(b.seed.getAsJsonObject("business_rules"));
        });

        olb("GET", "deposits/enrollment", (c, m) -> Reply.ok(rdcStatus(good(c).member)));

        olb("POST", "deposits/enrollment", (c, m) -> {
            JsonObject mem = good(c).member;
            if (!bool(c.obj(), "Enroll")) throw Fail.olb(400, "RD40002", "Nothing to do.");
            JsonObject rdc = mem.getAsJsonObject("rdc");
            String status = str(rdc, "status");
            if (status.equals("rejected")) throw Fail.olb(409, "RD40901", "Your registration was not approved. Please call us.");
            if (status.isEmpty() || status.equals("n") || status.equals("u")) {
                rdc.addProperty("status", bool(b.seed.getAsJsonObject("rdc"), "auto_approve_enrollment") ? "e" : "p");
                BankServer.log("member " + num(mem) + " registered for check deposit: status " + str(rdc, "status"));
            }
            return Reply.ok(rdcStatus(mem));
        });

        olb("GET", "deposits/eula/(\\d+)", (c, m) -> {
            good(c);
            JsonObject eula = b.seed.getAsJsonObject("rdc").getAsJsonObject("eula");
            if (intv(eula, "id") != Integer.parseInt(m.group(2))) throw Fail.olb(404, "RD40401", "Unknown agreement.");
            return Reply.ok(obj("EulaId", intv(eula, "id"), "EulaHtmlString", str(eula, "html")));
        });

        olb("POST", "deposits/eula/(\\d+)", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonObject eula = b.seed.getAsJsonObject("rdc").getAsJsonObject("eula");
            if (intv(eula, "id") != Integer.parseInt(m.group(2))) throw Fail.olb(404, "RD40401", "Unknown agreement.");
            if (!bool(c.obj(), "Accept")) return Reply.ok(obj("AcceptanceInserted", false, "error", "The agreement was not accepted."));
            mem.getAsJsonObject("rdc").addProperty("accepted_eula", intv(eula, "id"));
            return Reply.ok(obj("AcceptanceInserted", true));
        });

        // ---------------------------------------------------------------- credit score
        olb("GET", "credit-score/token", (c, m) -> {
            Session s = good(c);
            if (s.creditToken == null) s.creditToken = b.token();
            return Reply.ok(obj("AccessToken", s.creditToken));
        });
        olb("GET", "credit-score/status", (c, m) -> {
            JsonObject cs = creditScore(c, false);
            return Reply.ok(obj("Status", bool(cs, "enrolled") ? "EXISTING" : "NEW"));
        });
        olb("GET", "credit-score/score", (c, m) -> {
            JsonObject cs = creditScore(c, true);
            LocalDateTime when = LocalDate.now().minusDays(intv(cs, "days_ago")).atTime(6, 0);
            int updates = intv(cs, "score_updates"), alerts = intv(cs, "monitoring_alerts"), offers = intv(cs, "offers");
            return Reply.ok(obj("ScoreValue", intv(cs, "score"), "ScoreRating", str(cs, "rating"), "ScoreDate", iso(when),
                    "ScoreShortDate", when.format(DateTimeFormatter.ofPattern("MMM d")), "ScoreChange", intv(cs, "change"),
                    "NotificationsCount", updates + alerts + offers, "NotificationsCountScoreUpdates", updates,
                    "NotificationsCountMonitoringAlerts", alerts, "NotificationsCountOffers", offers));
        });
        olb("GET", "credit-score/offers", (c, m) -> {
            creditScore(c, true);
            return Reply.ok(b.seed.getAsJsonArray("credit_offers"));
        });
        olb("GET", "credit-score/redirect", (c, m) -> {
            Session s = good(c);
            String url = BankServer.HOST + "/web/credit-score/enroll?k=" + s.pageKey
                    + (c.q("offerUrl").isEmpty() ? "" : "&offer=" + java.net.URLEncoder.encode(c.q("offerUrl"), java.nio.charset.StandardCharsets.UTF_8));
            return Reply.ok(obj("RedirectUrl", url));
        });
        olb("GET", "credit-score/summary", (c, m) -> {
            JsonObject cs = good(c).member.getAsJsonObject("credit_score");
            if (cs == null || !bool(cs, "enrolled")) throw Fail.olb(404, "CS40401", "There is no credit score yet. Enroll to see it.");
            return Reply.ok(obj("Score", intv(cs, "score"), "LastUpdated", iso(LocalDate.now().minusDays(intv(cs, "days_ago")).atTime(6, 0))));
        });

        // ---------------------------------------------------------------- message center
        olb("GET", "messages(?:/(unread|read|ealert|pib|enotice|memberreach|document|securemembercontact))?", (c, m) -> {
            JsonObject mem = good(c).member;
            String filter = m.group(2) == null ? "" : m.group(2);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : arr(mem, "messages")) {
                JsonObject msg = e.getAsJsonObject();
                if (bool(msg, "deleted")) continue;
                boolean keep = switch (filter) {
                    case "" -> true;
                    case "unread" -> !bool(msg, "read");
                    case "read" -> bool(msg, "read");
                    default -> str(msg, "category").equals(filter);
                };
                if (keep) hits.add(msg);
            }
            hits.sort(Comparator.comparingInt(msg -> intv(msg, "days_ago")));
            int page = Math.max(1, c.q("pageNumber").isEmpty() ? 1 : Integer.parseInt(c.q("pageNumber")));
            JsonArray out = new JsonArray();
            for (JsonObject msg : hits.subList(Math.min(hits.size(), (page - 1) * MESSAGE_PAGE), Math.min(hits.size(), page * MESSAGE_PAGE)))
                out.add(obj("Id", intv(msg, "id"), "Subject", str(msg, "subject"), "EventType", str(msg, "event_type"),
                        "Date", messageDate(msg), "IsRead", bool(msg, "read")));
            return Reply.ok(obj("MoreDataAvailable", hits.size() > page * MESSAGE_PAGE, "Messages", out, "CurrentPage", page,
                    "UnreadCount", hits.stream().filter(x -> !bool(x, "read")).count()));
        });

        olb("GET", "messages/(\\d+)", (c, m) -> {
            JsonObject mem = good(c).member, msg = message(mem, m.group(2));
            JsonObject a = account(mem, str(msg, "account_suffix"));
            return Reply.ok(obj("Id", intv(msg, "id"), "AccountId", a == null ? 0 : Integer.parseInt(str(a, "suffix")),
                    "AccountName", a == null ? "" : str(a, "description"), "Subject", str(msg, "subject"), "MessageText", str(msg, "text"),
                    "MessageLink", str(msg, "link"), "Date", messageDate(msg), "IsRead", bool(msg, "read")));
        });

        olb("PUT", "messages/(\\d+)", (c, m) -> {
            JsonObject mem = good(c).member, msg = message(mem, m.group(2));
            JsonObject body = c.obj();
            if (!body.has("IsRead")) throw Fail.olb(400, "MC40001", "Nothing to change.");
            msg.addProperty("read", bool(body, "IsRead"));
            return Reply.ok(obj("Id", intv(msg, "id"), "IsRead", bool(msg, "read")));
        });

        olb("DELETE", "messages/(\\d+)", (c, m) -> {
            JsonObject mem = good(c).member, msg = message(mem, m.group(2));
            msg.addProperty("deleted", true);
            return Reply.ok(obj("Id", intv(msg, "id"), "Deleted", true));
        });

        // ---------------------------------------------------------------- Zelle
        olb("GET", "zelle/enrollment", (c, m) -> {
            JsonObject z = zelle(good(c).member);
            return Reply.ok(obj("IsEnrolled", !str(z, "phone").isEmpty() && !str(z, "account_suffix").isEmpty()));
        });

        olb("POST", "zelle/funding-account", (c, m) -> {
            JsonObject mem = good(c).member;
            JsonObject a = Bank.accountById(mem, str(c.obj(), "AccountId"));
            if (a == null || !(str(a, "type").equals("CHEK") || str(a, "type").equals("SAVE")))
                throw Fail.olb(400, "ZL40001", "Choose one of your checking or savings accounts.");
            zelle(mem).addProperty("account_suffix", str(a, "suffix"));
            BankServer.log("member " + num(mem) + " linked account " + str(a, "suffix") + " to Zelle");
            return Reply.ok(obj("AccountId", accountId(mem, a), "Linked", true));
        });

        olb("POST", "zelle/consumer", (c, m) -> {
            JsonObject mem = good(c).member;
            String phone = digits(str(c.obj(), "PhoneNumber"));
            if (phone.length() == 11 && phone.startsWith("1")) phone = phone.substring(1);
            if (phone.length() != 10) throw Fail.olb(400, "ZL40002", "Enter a 10-digit US mobile number.");
            zelle(mem).addProperty("phone", phone);
            BankServer.log("member " + num(mem) + " registered " + Bank.mask(phone) + " with Zelle");
            return Reply.ok(obj("PhoneNumber", phone, "Registered", true));
        });

        olb("GET", "zelle/sso", (c, m) -> {
            Session s = good(c);
            JsonObject z = zelle(s.member);
            if (str(z, "phone").isEmpty() || str(z, "account_suffix").isEmpty())
                throw Fail.olb(403, "ZL40301", "Enroll in Zelle first.");
            if (!Bank.has(arr(s.member, "accepted_eulas"), 141))
                throw Fail.olb(403, "ZL40302", "Accept the Zelle terms first.");
            return Reply.ok(obj("Html", Pages.zelleSso(s.member, s.pageKey)));
        });
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject accountJson(JsonObject m, JsonObject a) {
        String type = str(a, "type");
        String app = !str(a, "otb_account").isEmpty() ? "OT" : switch (type) {
            case "SAVE", "CHEK", "ESCO" -> "SH";
            case "CERT" -> "CD";
            case "LOAN", "M360" -> "LN";
            case "CRDT" -> "CC";
            default -> "OT";
        };
        return obj("AccountId", accountId(m, a), "AccountDescription", str(a, "description"), "Suffix", str(a, "suffix"),
                "AccountType", type, "ApplicationType", app, "AvailableBalance", dbl(a, "available"), "CurrentBalance", dbl(a, "current"),
                "PayoffBalance", dbl(a, "payoff"), "OtbAccount", str(a, "otb_account"), "OtbProduct", str(a, "otb_product"),
                "OtbLastTransactionDate", a.has("last_transaction_days_ago") ? isoDay(-intv(a, "last_transaction_days_ago")) : "",
                "NextPaymentDate", a.has("next_payment_in_days") ? isoDay(intv(a, "next_payment_in_days")) : "",
                "AmountDue", dbl(a, "amount_due"));
    }

    private static JsonObject cardJson(JsonObject m, JsonObject card) {
        JsonObject a = account(m, str(card, "account_suffix"));
        return obj("LastFourOfCardNumber", str(card, "last_four"), "AccountId", accountId(m, a), "Suffix", str(card, "account_suffix"),
                "CardBin", str(card, "bin"), "Status", str(card, "status"), "HasRewards", bool(card, "rewards"), "CardType", str(card, "type"),
                "CardReference", str(card, "reference"), "CardSequence", intv(card, "sequence"));
    }

    private static List<JsonObject> ofType(JsonObject m, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(m, "accounts"))
            if (str(e.getAsJsonObject(), "type").equals(type) && str(e.getAsJsonObject(), "otb_account").isEmpty()) out.add(e.getAsJsonObject());
        return out;
    }

    private static String lastTransaction(JsonObject a) {
        int newest = Integer.MAX_VALUE;
        for (JsonElement t : arr(a, "transactions")) newest = Math.min(newest, intv(t.getAsJsonObject(), "days_ago"));
        return newest == Integer.MAX_VALUE ? "" : isoDay(-newest);
    }

    private JsonObject rdcStatus(JsonObject m) {
        JsonObject rdc = m.getAsJsonObject("rdc");
        return obj("EnrollmentStatus", str(rdc, "status"), "LatestEulaId", intv(b.seed.getAsJsonObject("rdc").getAsJsonObject("eula"), "id"),
                "LastAcceptedEulaId", intv(rdc, "accepted_eula"));
    }

    private JsonObject creditScore(Call c, boolean needEnrolled) {
        Session s = good(c);
        String t = c.header("SavvyMoney-Token");
        if (s.creditToken == null || !s.creditToken.equals(t))
            throw new Fail(Reply.json(401, obj("ErrorCode", "CS40101", "DisplayMessage", "The credit score token is missing or not valid.",
                    "message", "The credit score token is missing or not valid.")));
        JsonObject cs = s.member.getAsJsonObject("credit_score");
        if (needEnrolled && (cs == null || !bool(cs, "enrolled")))
            throw new Fail(Reply.json(412, obj("ErrorCode", "CS41201", "DisplayMessage", "Not enrolled in credit score monitoring.",
                    "message", "Not enrolled in credit score monitoring.")));
        return cs;
    }

    private JsonObject eula(int id) {
        for (JsonElement e : b.seed.getAsJsonArray("eulas"))
            if (intv(e.getAsJsonObject(), "EulaId") == id) return e.getAsJsonObject();
        throw Fail.olb(404, "EU40401", "Unknown agreement " + id + ".");
    }

    private static JsonObject message(JsonObject m, String id) {
        for (JsonElement e : arr(m, "messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (String.valueOf(intv(msg, "id")).equals(id) && !bool(msg, "deleted")) return msg;
        }
        throw Fail.olb(404, "MC40401", "That message no longer exists.");
    }

    private static String messageDate(JsonObject msg) {
        if (!msg.has("_date"))
            msg.addProperty("_date", iso(LocalDate.now().minusDays(intv(msg, "days_ago")).atTime(9, 30, 12).plusMinutes(intv(msg, "id") % 300)));
        return str(msg, "_date");
    }

    void addMessage(JsonObject m, String category, String eventType, String subject, String text) {
        arr(m, "messages").add(obj("id", ++b.nextId, "category", category, "event_type", eventType, "subject", subject,
                "days_ago", 0, "read", false, "account_suffix", "", "text", text, "link", ""));
    }

    private static JsonObject zelle(JsonObject m) {
        if (!m.has("zelle") || !m.get("zelle").isJsonObject()) m.add("zelle", obj("phone", "", "account_suffix", ""));
        return m.getAsJsonObject("zelle");
    }

    private JsonObject byAccountAndSsn(String accountBase, String ssn) {
        JsonObject m = null;
        try {
            m = b.member(Integer.parseInt(accountBase.trim()));
        } catch (NumberFormatException ignored) {
        }
        String given = digits(ssn), real = m == null ? "" : digits(str(m, "ssn"));
        if (m == null || real.isEmpty() || !(given.equals(real) || (given.length() == 4 && real.endsWith(given))))
            throw Fail.olb(404, "VC40401", "We could not find a membership with that information.");
        return m;
    }

    private static boolean ownsContact(JsonObject m, String channel, String value) {
        if (channel.equals("email")) return !value.isEmpty() && value.equalsIgnoreCase(str(m, "email"));
        if (channel.equals("text"))
            for (JsonElement e : arr(m, "phones"))
                if (!digits(value).isEmpty() && digits(str(e.getAsJsonObject(), "number")).equals(digits(value))) return true;
        return false;
    }

    private void checkPassword(JsonObject m, String pw) {
        JsonObject policy = b.seed.getAsJsonObject("password_policy");
        int min = intv(policy, "min_length"), max = intv(policy, "max_length");
        if (pw.length() < min || pw.length() > max)
            throw Fail.olb(400, "PW40001", "A password has " + min + " to " + max + " characters.");
        if (!pw.matches("[a-zA-Z0-9 `!@#$%&*()\\-_=+{};:',<.>/?]+"))
            throw Fail.olb(400, "PW40002", "The password has a character that is not allowed.");
        if (bool(policy, "complex") && !(pw.matches(".*[A-Z].*") && pw.matches(".*[a-z].*") && pw.matches(".*[0-9].*")
                && pw.matches(".*[`!@#$%&*()\\-_=+{};:',<.>/?].*")))
            throw Fail.olb(400, "PW40003", "Use upper and lower case letters, a digit and a symbol.");
        if (pw.equals(str(m, "password"))) throw Fail.olb(400, "PW40004", "Choose a password you have not used before.");
    }

    // ------------------------------------------------------------------ biometrics

    private boolean locked(Profile p) {
        return p.failures >= intv(b.seed.getAsJsonObject("biometrics"), "max_failed_attempts");
    }

    /** Enrols or updates the methods of a profile; returns a problem, or null when all were saved. */
    private String applyMethods(Profile p, String deviceId, JsonArray methods) {
        if (deviceId.isEmpty() || methods == null) return "The request has no device or methods.";
        for (JsonElement e : methods) {
            JsonObject method = e.getAsJsonObject();
            String id = str(method, "Identifier");
            JsonArray datas = method.getAsJsonArray("VerificationMethodDatas");
            if (id.equals("device")) {
                String problem = addDevice(p, deviceId, methods);
                if (problem != null) return problem;
            } else if (datas == null || datas.size() == 0) {
                p.methods.remove(id);
            } else {
                String problem = checkEnrolment(id, datas);
                if (problem != null) return problem;
                p.methods.put(id, datas);
            }
        }
        return null;
    }

    private String addDevice(Profile p, String deviceId, JsonArray methods) {
        for (JsonElement e : methods) {
            JsonObject method = e.getAsJsonObject();
            if (!str(method, "Identifier").equals("device")) continue;
            String keyB64 = meta(method.getAsJsonArray("VerificationMethodDatas").get(0).getAsJsonObject(), "ChallengeKey");
            PublicKey key = publicKey(keyB64);
            if (key == null) return "The device key could not be read.";
            b.devices.put(deviceId, new Device(deviceId, p.member, key));
            p.devices.add(deviceId);
            p.failures = 0;
            return null;
        }
        if (!p.devices.contains(deviceId)) return "This device has no key.";
        return null;
    }

    private static String checkEnrolment(String type, JsonArray datas) {
        switch (type) {
            case "pin":
                return decode(str(datas.get(0).getAsJsonObject(), "VerificationData")).length >= 4 ? null : "A PIN has at least 4 digits.";
            case "face":
                return isImage(decode(str(datas.get(0).getAsJsonObject(), "VerificationData"))) ? null : "The face picture could not be read.";
            case "voice":
                for (JsonElement e : datas) if (decode(str(e.getAsJsonObject(), "VerificationData")).length < 64) return "A voice sample is too short.";
                return datas.size() == 3 ? null : "Three voice samples are needed.";
            case "fingerprint":
                return publicKey(meta(datas.get(0).getAsJsonObject(), "ChallengeKey")) != null ? null : "The fingerprint key could not be read.";
            default:
                return "Unknown method " + type + ".";
        }
    }

    private static boolean issued(List<byte[]> issued, byte[] challenge) {
        return issued.stream().anyMatch(c -> java.util.Arrays.equals(c, challenge));
    }

    /** The device proof: a challenge this server issued, signed with the device key. */
    private static boolean deviceProof(Device d, JsonArray datas, List<byte[]> issued) {
        String signed = "", challenge = "";
        for (JsonElement e : datas) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "Identifier").equals("key")) signed = meta(o, "SignedChallenge");
            if (str(o, "Identifier").equals("challenge")) challenge = str(o, "VerificationData");
        }
        return issued(issued, decode(challenge)) && verify(d.key, decode(challenge), decode(signed));
    }

    private static boolean matches(Profile p, String type, JsonArray given, List<byte[]> issued) {
        JsonArray enrolled = p.methods.get(type);
        if (enrolled == null || given == null || given.size() == 0) return false;
        switch (type) {
            case "pin":
                return java.util.Arrays.equals(decode(str(enrolled.get(0).getAsJsonObject(), "VerificationData")),
                        decode(str(given.get(0).getAsJsonObject(), "VerificationData")));
            case "fingerprint": {
                PublicKey key = publicKey(meta(enrolled.get(0).getAsJsonObject(), "ChallengeKey"));
                String signed = meta(given.get(0).getAsJsonObject(), "SignedChallenge");
                byte[] data = given.size() > 1 ? decode(str(given.get(1).getAsJsonObject(), "VerificationData")) : new byte[0];
                return key != null && issued(issued, data) && verify(key, data, decode(signed));
            }
            // Face and voice are not compared with what was enrolled, unlike real face and voice
            // verification, which matches against the enrolment. Face passes for any readable
            // picture at least 16 by 16 pixels, and voice passes for any first sample of 64 bytes
            // or more.
            case "face":
                return isImage(decode(str(given.get(0).getAsJsonObject(), "VerificationData")));
            case "voice":
                return decode(str(given.get(0).getAsJsonObject(), "VerificationData")).length >= 64;
            default:
                return false;
        }
    }

    private static String meta(JsonObject node, String name) {
        JsonArray metas = node.getAsJsonArray("VerificationMetaDatas");
        if (metas != null)
            for (JsonElement e : metas)
                if (str(e.getAsJsonObject(), "Name").equals(name)) return str(e.getAsJsonObject(), "Value");
        return "";
    }

    static byte[] decode(String b64) {
        try {
            return Base64.getMimeDecoder().decode(b64 == null ? "" : b64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static PublicKey publicKey(String b64) {
        byte[] der = decode(b64);
        for (String alg : new String[]{"EC", "RSA"}) {
            try {
                return KeyFactory.getInstance(alg).generatePublic(new X509EncodedKeySpec(der));
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature s = Signature.getInstance(key.getAlgorithm().equals("EC") ? "SHA256withECDSA" : "SHA256withRSA");
            s.initVerify(key);
            s.update(data);
            return s.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isImage(byte[] bytes) {
        try {
            var img = ImageIO.read(new ByteArrayInputStream(bytes));
            return img != null && img.getWidth() >= 16 && img.getHeight() >= 16;
        } catch (Exception e) {
            return false;
        }
    }
}
