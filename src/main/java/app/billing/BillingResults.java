package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object for the results sent to the page (SpeedTestTask's speedResultCallBack). Its put
 * calls need no try: JSONObject throws only for a null name, which callers never pass.
 */
public class BillingResults extends JSONObject {

    @Override
    public BillingResults put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public BillingResults put(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
