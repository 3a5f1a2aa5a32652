package host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import host.server.BackendServer.ApiError;
import host.server.BackendServer.Call;

/**
 * Stand-in for the backend's order area: the price list (prices.json), orders made by prePay
 * that stay unpaid (no payment service exists here), their status and history, and the Google
 * Play purchase upload, which is kept (see requests) and grants nothing.
 */
final class OrderApi {

    static final int CODE_NO_ITEM = 1201;
    static final int CODE_NO_ORDER = 1202;

    static final int STATUS_UNPAID = 0;

    private final BackendServer server;
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextOrder = 1;

    OrderApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/order/getItemInfo", call -> server.data("prices"));
        server.api("/order/prePay", this::prePay);
        server.api("/order/phone/status", this::status);
        server.api("/order/listBuryingHistory", this::history);
        server.api("/order/acknowledgeGP", call -> {
            call.requireSession();
            call.msg = "purchase recorded; it is not verified here and grants nothing";
            return null;
        });
    }

    private JsonElement prePay(Call call) throws ApiError {
        AccountApi.Account account = call.requireSession().account;
        long itId = call.number("itId", 0);
        JsonObject item = null;
        for (JsonElement element : BackendServer.array(server.dataObject("prices").get("list"))) {
            if (element.getAsJsonObject().get("itId").getAsLong() == itId) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null) {
            throw new ApiError(CODE_NO_ITEM, "no item " + itId);
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", String.format("BO%08d", nextOrder++));
        order.addProperty("uid", account.uid);
        order.addProperty("itId", itId);
        order.addProperty("ctype", call.number("ctype", 0));
        order.addProperty("sid", call.string("sid"));
        order.addProperty("giftId", call.string("giftId"));
        order.addProperty("giftAccountNumber", call.string("giftAccountNumber"));
        order.addProperty("returnUrl", call.string("returnUrl"));
        order.add("price", item.get("price"));
        order.add("currency", item.get("currency"));
        order.add("productId", item.get("productId"));
        order.addProperty("status", STATUS_UNPAID);
        order.addProperty("statusDes", "unpaid");
        order.addProperty("createTime", System.currentTimeMillis());
        orders.add(order);
        return order.deepCopy();
    }

    private JsonElement status(Call call) throws ApiError {
        AccountApi.Account account = call.requireSession().account;
        String orderNo = call.string("orderNo");
        for (JsonObject order : orders) {
            if (order.get("orderNo").getAsString().equals(orderNo) && order.get("uid").getAsInt() == account.uid) {
                JsonObject status = new JsonObject();
                status.add("orderNo", order.get("orderNo"));
                status.add("status", order.get("status"));
                status.add("statusDes", order.get("statusDes"));
                return status;
            }
        }
        throw new ApiError(CODE_NO_ORDER, "no order " + orderNo);
    }

    /** The account's orders, newest first, one page of them. */
    private JsonElement history(Call call) throws ApiError {
        AccountApi.Account account = call.requireSession().account;
        int pageNum = (int) Math.max(1, call.number("pageNum", 1));
        int pageSize = (int) Math.max(1, call.number("pageSize", 10));
        List<JsonObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).get("uid").getAsInt() == account.uid) {
                mine.add(orders.get(i));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < mine.size() && i < pageNum * pageSize; i++) {
            page.add(mine.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("total", mine.size());
        data.add("list", page);
        return data;
    }
}
