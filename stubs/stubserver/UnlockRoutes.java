package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/**
 * The app server's pay endpoints: an order for a known product (busiType 0 or 1 at 1 or 3 yuan),
 * an error otherwise. The order is handed to the billing stand-ins, which answer unpaid.
 */
final class UnlockRoutes {

    private UnlockRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/pay/alipay", call -> {
            JsonObject req = JsonParser.parseString(call.body).getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (!known(req)) {
                answer.addProperty("code", "400");
                answer.addProperty("message", "unknown product");
                return answer.toString();
            }
            answer.addProperty("code", "200");
            answer.addProperty("data", "out_trade_no=" + UUID.randomUUID() + "&busi_type=" + req.get("busiType").getAsInt()
                    + "&total_amount=" + req.get("payMoney").getAsInt() + "&device_id=" + req.get("deviceId"));
            return answer.toString();
        });
        s.route("/api/pay/wechat", call -> {
            JsonObject req = JsonParser.parseString(call.body).getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (!known(req)) {
                answer.addProperty("code", 400);
                answer.addProperty("message", "unknown product");
                return answer.toString();
            }
            JsonObject data = new JsonObject();
            data.addProperty("mchId", "stub-mch");
            // The prepay_id is a random UUID made here, whereas a real prepay_id is issued by
            // WeChat Pay when the server places the order with it.
            data.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("nonceStr", UUID.randomUUID().toString().substring(0, 16));
            data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the hex of a Java String hash over prepay_id and the price, not a WeChat
            // Pay signature made with the merchant's key, so WeChat itself would reject this
            // order.
            data.addProperty("sign", Integer.toHexString((data.get("prepay_id").getAsString() + req.get("payMoney")).hashCode()));
            answer.addProperty("code", 200);
            answer.add("data", data);
            return answer.toString();
        });
    }

    private static boolean known(JsonObject req) {
        if (!req.has("busiType") || !req.has("payMoney")) {
            return false;
        }
        int busiType = req.get("busiType").getAsInt();
        int payMoney = req.get("payMoney").getAsInt();
        return (busiType == 0 || busiType == 1) && (payMoney == 1 || payMoney == 3);
    }
}
