package host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import host.server.BackendServer.ApiError;
import host.server.BackendServer.Call;

/**
 * Stand-in for the backend's device and account area: device registration (/device/entrance),
 * tokens, user info, email + password sign-in, nickname, email binding with verification codes
 * this server issues, trial info (no trial is ever granted), sharing and the per-account IM inbox
 * and rating prompt. All state is in memory; every account is unpaid (isvip 0, vipStatus 0).
 */
final class AccountApi {

    static final int AGENT_ID = 1;

    static final int CODE_NO_ACCOUNT = 1001;
    static final int CODE_WRONG_PASSWORD = 1002;
    static final int CODE_NO_PHONE_LOGIN = 1003;
    static final int CODE_BAD_NICKNAME = 1004;
    static final int CODE_BAD_EMAIL = 1005;
    static final int CODE_BAD_VERIFY_CODE = 1006;
    static final int CODE_EMAIL_TAKEN = 1007;
    static final int CODE_BAD_PASSWORD = 1008;
    static final int CODE_NO_TRIAL = 1009;

    static final long VERIFY_CODE_TTL_MS = 10 * 60 * 1000L;
    static final int MIN_PASSWORD = 6;
    static final int MAX_NICKNAME = 20;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    static final class Account {
        int uid;
        String nickName;
        String avatar = "";
        String email = "";
        String password = "";
        int puid;
        String pshareCode;
        int lineId;
        boolean speedCheckOff;
        boolean ratingOffered;
        final List<JsonObject> inbox = new ArrayList<>();
    }

    static final class Device {
        int mid;
        String key;
        String xdid;
        JsonObject registration = new JsonObject();
        Account account;
    }

    static final class Session {
        String token;
        String utoken;
        Device device;
        Account account;
    }

    private static final class VerifyCode {
        final String code;
        final long issuedAt;

        VerifyCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    private final BackendServer server;
    private static final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Device> devicesByKey = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, VerifyCode> verifyCodes = new HashMap<>();
    private int nextUid = 10001;
    private int nextMid = 50001;

    AccountApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/device/entrance", this::entrance);
        server.api("/device/getBaseInfo", call -> userInfo(call.requireSession()));
        server.api("/account/login", this::login);
        server.api("/user/updateUserInfo", this::updateUserInfo);
        server.api("/sendVerifyCode", this::sendVerifyCode);
        server.api("/bindAccountNumber", this::bindEmail);
        server.api("/auth/bindEmail", this::bindEmail);
        server.api("/account/getTrialInfo", call -> server.data("trial"));
        server.api("/account/vipTrial", call -> {
            call.requireSession();
            throw new ApiError(CODE_NO_TRIAL, "no trial is available for this account");
        });
        server.api("/share/getShareId", this::shareContent);
        server.api("/account/getInviteUserAmount", this::inviteUserAmount);
        server.api("/im/hasNotRead", this::imHasNotRead);
        server.api("/user/getPopupPermission", this::popupPermission);
    }

    Session session(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    String verifyCode(String email) {
        VerifyCode code = verifyCodes.get(normalEmail(email));
        return code == null ? null : code.code;
    }

    int addAccount(String email, String password, String nickName) {
        Account account = newAccount();
        account.email = normalEmail(email);
        account.password = password;
        if (nickName != null) {
            account.nickName = nickName;
        }
        return account.uid;
    }

    JsonObject describe(int uid) {
        Account account = accounts.get(uid);
        if (account == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("uid", account.uid);
        json.addProperty("email", account.email);
        json.addProperty("nickName", account.nickName);
        json.addProperty("puid", account.puid);
        json.addProperty("pshareCode", account.pshareCode);
        json.addProperty("lineId", account.lineId);
        json.addProperty("isvip", 0);
        return json;
    }

    // ---------------------------------------------------------------- registration and sign-in

    /**
     * A known token keeps its session; otherwise the device is found by its registration (or made
     * new, with a new account) and gets a fresh token.
     */
    private JsonElement entrance(Call call) {
        JsonObject registration = call.body.has("registration") && call.body.get("registration").isJsonObject()
                ? call.body.getAsJsonObject("registration") : new JsonObject();
        boolean isNewUser = false;
        Session session = call.session;
        if (session == null) {
            String key = deviceKey(registration);
            Device device = key == null ? null : devicesByKey.get(key);
            if (device == null) {
                device = newDevice(key);
                device.account = newAccount();
                isNewUser = true;
            }
            session = newSession(device, device.account);
        }
        session.device.registration = registration;

        JsonObject entrance = new JsonObject();
        entrance.addProperty("isNewUser", isNewUser);
        entrance.addProperty("serverTimestamp", System.currentTimeMillis());
        entrance.addProperty("toLoginPage", 0);
        entrance.addProperty("sharks", sharks());
        JsonObject clientData = new JsonObject();
        clientData.addProperty("mid", session.device.mid);
        clientData.addProperty("aid", AGENT_ID);
        clientData.addProperty("uid", session.account.uid);
        clientData.addProperty("xdid", session.device.xdid);
        clientData.addProperty("nickName", session.account.nickName);
        clientData.addProperty("avatar", session.account.avatar);
        clientData.addProperty("email", session.account.email);
        clientData.addProperty("puid", session.account.puid);
        clientData.addProperty("pshareCode", session.account.pshareCode);
        clientData.addProperty("token", session.token);
        clientData.addProperty("utoken", session.utoken);
        entrance.add("clientData", clientData);
        entrance.add("vipStatus", vipStatus());
        entrance.add("curAirLine", VpnApi.lineBean(VpnApi.line(server, session.account)));
        entrance.add("itemInfo", server.data("prices"));
        return entrance;
    }

    /** loginType 2: email + password; loginType 1 (phone) needs a carrier this server has not. */
    private JsonElement login(Call call) throws ApiError {
        long type = call.number("loginType", 0);
        if (type == 1) {
            throw new ApiError(CODE_NO_PHONE_LOGIN, "phone sign-in is not available on this network");
        }
        if (type != 2) {
            throw new ApiError(BackendServer.CODE_BAD_REQUEST, "unknown loginType " + type);
        }
        String email = normalEmail(call.string("username"));
        Account account = byEmail(email);
        if (account == null) {
            throw new ApiError(CODE_NO_ACCOUNT, "no account with this email");
        }
        if (account.password.isEmpty() || !account.password.equals(call.string("password"))) {
            throw new ApiError(CODE_WRONG_PASSWORD, "wrong email or password");
        }
        Device device = call.session != null ? call.session.device : newDevice(null);
        device.account = account;
        return userInfo(newSession(device, account));
    }

    private JsonElement updateUserInfo(Call call) throws ApiError {
        Session session = call.requireSession();
        String nickName = call.string("nickName").trim();
        if (nickName.isEmpty() || nickName.length() > MAX_NICKNAME) {
            throw new ApiError(CODE_BAD_NICKNAME, "a nickname has 1 to " + MAX_NICKNAME + " characters");
        }
        session.account.nickName = nickName;
        call.msg = "nickname changed";
        return userInfo(session);
    }

    // ---------------------------------------------------------------- email binding

    private JsonElement sendVerifyCode(Call call) throws ApiError {
        call.requireSession();
        String email = normalEmail(call.string("username"));
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(CODE_BAD_EMAIL, "not an email address");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        verifyCodes.put(email, new VerifyCode(code, System.currentTimeMillis()));
        call.msg = "verification code sent to " + email;
        return null;
    }

    /** /bindAccountNumber and /auth/bindEmail: the code sent to the email must match. */
    private JsonElement bindEmail(Call call) throws ApiError {
        Session session = call.requireSession();
        String email = normalEmail(call.string("username"));
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(CODE_BAD_EMAIL, "not an email address");
        }
        VerifyCode sent = verifyCodes.get(email);
        if (sent == null || System.currentTimeMillis() - sent.issuedAt > VERIFY_CODE_TTL_MS
                || !sent.code.equals(call.string("code").trim())) {
            throw new ApiError(CODE_BAD_VERIFY_CODE, "wrong or expired verification code");
        }
        String password = call.string("password");
        if (password.length() < MIN_PASSWORD) {
            throw new ApiError(CODE_BAD_PASSWORD, "a password has at least " + MIN_PASSWORD + " characters");
        }
        Account owner = byEmail(email);
        if (owner != null && owner != session.account) {
            throw new ApiError(CODE_EMAIL_TAKEN, "this email is bound to another account");
        }
        session.account.email = email;
        session.account.password = password;
        verifyCodes.remove(email);
        call.msg = "email bound";
        return userInfo(session);
    }

    // ---------------------------------------------------------------- sharing, inbox, rating

    private JsonElement shareContent(Call call) throws ApiError {
        Account account = call.requireSession().account;
        JsonObject share = server.dataObject("share");
        for (String field : new String[] {"description", "shareUrl", "inviteCode", "inviteTip"}) {
            if (share.has(field)) {
                share.addProperty(field, share.get(field).getAsString()
                        .replace("{code}", account.pshareCode).replace("{uid}", String.valueOf(account.uid)));
            }
        }
        return share;
    }

    /** The app found inviter sid in its package: the account is attributed to it once. */
    private JsonElement inviteUserAmount(Call call) throws ApiError {
        Account account = call.requireSession().account;
        long sid = call.number("sid", 0);
        Account inviter = accounts.get((int) sid);
        if (inviter == null) {
            throw new ApiError(CODE_NO_ACCOUNT, "no inviter " + sid);
        }
        if (account.puid == 0 && inviter != account) {
            account.puid = inviter.uid;
        }
        int amount = 0;
        for (Account a : accounts.values()) {
            if (a.puid == inviter.uid) {
                amount++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sid", sid);
        data.addProperty("inviteUserAmount", amount);
        return data;
    }

    /** Each inbox message is delivered once, oldest first. */
    private JsonElement imHasNotRead(Call call) throws ApiError {
        Account account = call.requireSession().account;
        JsonObject data = new JsonObject();
        Iterator<JsonObject> unread = account.inbox.iterator();
        if (unread.hasNext()) {
            data.addProperty("hasNotRead", true);
            data.add("message", unread.next());
            unread.remove();
        } else {
            data.addProperty("hasNotRead", false);
        }
        return data;
    }

    /** The rating prompt is offered once per account. */
    private JsonElement popupPermission(Call call) throws ApiError {
        Account account = call.requireSession().account;
        JsonObject data = new JsonObject();
        data.addProperty("canPopup", !account.ratingOffered);
        account.ratingOffered = true;
        return data;
    }

    // ---------------------------------------------------------------- helpers

    JsonObject userInfo(Session session) {
        JsonObject info = new JsonObject();
        info.addProperty("isNewUser", false);
        info.addProperty("mid", session.device.mid);
        info.addProperty("aid", AGENT_ID);
        info.addProperty("uid", session.account.uid);
        info.addProperty("xdid", session.device.xdid);
        info.addProperty("token", session.token);
        info.addProperty("isvip", 0);
        info.addProperty("vipExpire", "");
        info.addProperty("email", session.account.email);
        info.addProperty("nickName", session.account.nickName);
        info.addProperty("avatar", session.account.avatar);
        info.addProperty("utoken", session.utoken);
        info.addProperty("vipStatus", 0);
        info.addProperty("vipExpireTimestamp", 0);
        info.addProperty("serverTimestamp", System.currentTimeMillis());
        info.addProperty("puid", session.account.puid);
        info.addProperty("pshareCode", session.account.pshareCode);
        return info;
    }

    private static JsonObject vipStatus() {
        JsonObject vip = new JsonObject();
        vip.addProperty("isvip", 0);
        vip.addProperty("vipExpire", "");
        vip.addProperty("vipExpireTimestamp", 0);
        vip.addProperty("vipStatus", 0);
        return vip;
    }

    /** The node list the engine gets at start, as base64 of the lines' addresses. */
    private String sharks() {
        JsonArray addrs = new JsonArray();
        for (JsonElement line : BackendServer.array(server.data("lines"))) {
            addrs.add(line.getAsJsonObject().get("addrs"));
        }
        return Base64.getEncoder().encodeToString(addrs.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Account newAccount() {
        Account account = new Account();
        account.uid = nextUid++;
        account.nickName = "user" + account.uid;
        account.pshareCode = Integer.toString(account.uid, 36).toUpperCase(Locale.ROOT);
        account.lineId = VpnApi.line(server, account).get("lineId").getAsInt();
        String now = new SimpleDateFormat("MM/dd HH:mm", Locale.ROOT).format(new Date());
        for (JsonElement message : BackendServer.array(server.dataObject("im").get("messages"))) {
            JsonObject copy = message.getAsJsonObject().deepCopy();
            copy.addProperty("createTime", now);
            copy.addProperty("toId", account.uid);
            copy.addProperty("toNickName", account.nickName);
            account.inbox.add(copy);
        }
        accounts.put(account.uid, account);
        return account;
    }

    private Device newDevice(String key) {
        Device device = new Device();
        device.mid = nextMid++;
        device.key = key;
        device.xdid = key != null ? key : randomHex(16);
        if (key != null) {
            devicesByKey.put(key, device);
        }
        return device;
    }

    /** A new token for the device; its earlier tokens stop working. */
    private Session newSession(Device device, Account account) {
        sessions.values().removeIf(s -> s.device == device);
        Session session = new Session();
        session.token = randomHex(16);
        session.utoken = randomHex(16);
        session.device = device;
        session.account = account;
        sessions.put(session.token, session);
        return session;
    }

    private Account byEmail(String email) {
        if (email.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (email.equals(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** A stable id from the registration's android id and device ids, or null without them. */
    private static String deviceKey(JsonObject registration) {
        String androidId = BackendServer.string(registration, "androidid");
        String xdid = BackendServer.string(registration, "xdid");
        if (androidId.isEmpty() && (xdid.isEmpty() || xdid.equals("[]"))) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((androidId + "\n" + xdid).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String normalEmail(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    static String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        return HexFormat.of().formatHex(raw);
    }
}
