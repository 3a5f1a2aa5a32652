package host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.server.BackendServer.Call;

/**
 * Stand-in for the backend's configuration area: tab list, function blocks, app sequence,
 * banners by place, float bar, base config (pay URL, H5 pages), discount note, area (with the
 * caller's address), update info (offered only to older versions), speed-result advert, survey
 * picture and custom events, each from its data file.
 */
final class ConfigApi {

    private final BackendServer server;

    ConfigApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        file("/config/getTabList", "tabs");
        file("/config/getFunctionBlocks", "function_blocks");
        file("/config/appSeq", "app_seq");
        file("/config/getFloatingBar", "float_bar");
        file("/config/common", "base_config");
        file("/order/getItemPop", "discount");
        file("/advert/speedAdvertConfig", "speed_advert");
        file("/img/getAnIMG", "survey");
        file("/event/pull", "events");
        server.api("/banner/getBannerList", this::banners);
        server.api("/user/getArea", this::area);
        server.api("/version/getVersionUpdateInfo", this::update);
    }

    private void file(String path, String name) {
        server.api(path, call -> server.data(name));
    }

    /** banners.json holds one list per place ("124", "126"). */
    private JsonElement banners(Call call) throws BackendServer.ApiError {
        String place = String.valueOf(call.number("place", 0));
        JsonObject all = server.dataObject("banners");
        JsonArray list = all.has(place) ? all.getAsJsonArray(place) : new JsonArray();
        JsonObject data = new JsonObject();
        data.add("listAdverts", list);
        return data;
    }

    private JsonElement area(Call call) {
        JsonObject area = server.dataObject("area");
        area.addProperty("ip", call.remoteIp);
        return area;
    }

    /** The update is offered only when the caller's versionCode is older; else no data. */
    private JsonElement update(Call call) throws BackendServer.ApiError {
        JsonObject update = server.dataObject("update");
        long current = call.number("versionCode", 0);
        if (current >= update.get("versionCode").getAsLong()) {
            call.msg = "already the latest version";
            return null;
        }
        return update;
    }
}
