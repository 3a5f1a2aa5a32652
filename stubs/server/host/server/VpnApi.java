package host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import host.server.BackendServer.ApiError;
import host.server.BackendServer.Call;

/**
 * Stand-in for the backend's acceleration area: VPN sessions (bigAir/plug/bigAirList) on the
 * account's current line (lines.json), reading and setting that line, the speed-check tip with
 * its never-again switch, the speed test configuration and the gateway's login address.
 */
final class VpnApi {

    static final int CODE_NO_APPS = 1101;
    static final int CODE_NO_LINE = 1102;

    private final BackendServer server;

    VpnApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/bigAir/plug/bigAirList", this::bigAirList);
        server.api("/getCurrLine", call -> lineBean(line(server, call.requireSession().account)));
        server.api("/setCurrLine", this::setCurrLine);
        server.api("/speedCheck", this::speedCheck);
        server.api("/speedCheckNeverNotify", call -> {
            call.requireSession().account.speedCheckOff = true;
            return null;
        });
        server.api("/playair/getSpeedConfig", call -> server.data("speed_config"));
        server.api(BackendServer.GATEWAY_PATH, call -> server.data("gateway"));
    }

    /** The account's line, or the first line when it has none (or it is gone). */
    static JsonObject line(BackendServer server, AccountApi.Account account) {
        JsonObject first = null;
        for (JsonElement element : BackendServer.array(server.data("lines"))) {
            JsonObject line = element.getAsJsonObject();
            if (first == null) {
                first = line;
            }
            if (line.get("lineId").getAsInt() == account.lineId) {
                return line;
            }
        }
        return first;
    }

    /** The CurAirLineBean fields of a line. */
    static JsonObject lineBean(JsonObject line) {
        JsonObject bean = new JsonObject();
        for (String field : new String[] {"lineId", "lineName", "lineStatus", "statusDes"}) {
            bean.add(field, line.get(field));
        }
        return bean;
    }

    /**
     * speedMode "1" (all apps) proxies every app ("*"); "2" proxies the apps the request names
     * (packageName "a|b|"), and needs at least one.
     */
    private JsonElement bigAirList(Call call) throws ApiError {
        AccountApi.Account account = call.requireSession().account;
        String speedMode = call.string("speedMode");
        String packages = call.string("packageName");
        while (packages.endsWith("|")) {
            packages = packages.substring(0, packages.length() - 1);
        }
        String proxied;
        if ("2".equals(speedMode)) {
            if (packages.isEmpty()) {
                throw new ApiError(CODE_NO_APPS, "no app is selected for acceleration");
            }
            proxied = packages;
        } else {
            proxied = "*";
        }
        JsonObject line = line(server, account);
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", AccountApi.randomHex(12));
        session.add("addrs", line.get("addrs"));
        session.addProperty("packageName", proxied);
        session.add("dns", line.get("dns"));
        session.addProperty("dnsParseType", 1);
        session.addProperty("tunMode", 0);
        session.addProperty("udpSwitch", 1);
        session.addProperty("kcpKey", "");
        session.add("curAirLine", lineBean(line));
        return session;
    }

    private JsonElement setCurrLine(Call call) throws ApiError {
        AccountApi.Account account = call.requireSession().account;
        long lineId = call.number("lineId", -1);
        for (JsonElement element : BackendServer.array(server.data("lines"))) {
            if (element.getAsJsonObject().get("lineId").getAsLong() == lineId) {
                account.lineId = (int) lineId;
                return null;
            }
        }
        throw new ApiError(CODE_NO_LINE, "no line " + lineId);
    }

    private JsonElement speedCheck(Call call) throws ApiError {
        AccountApi.Account account = call.requireSession().account;
        JsonObject check = server.dataObject("speed_check");
        check.addProperty("needCheck", check.get("needCheck").getAsBoolean() && !account.speedCheckOff);
        return check;
    }
}
