/*
 * Base class for request callbacks that turns a JSON response string into a typed result. The
 * constructor captures the subclass's type argument. parseNetworkResponse reads the string as a
 * BaseBean envelope and branches on its code. The OK code decodes into that type; the dialog,
 * trial and speed-forbid codes post UI tasks through BooPost and return null; any other code
 * throws ApiException.
 */
package com.ss.booster.http;

import app.base.core.util.BooPost;
import app.error.ApiException;
import app.state.AppState;
import app.task.CurrencyDialogTask;
import app.task.ReportTask;
import app.task.UserRefreshTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.bind.JsonTreeReader;
import com.ss.booster.model.CurrencyBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallBack<T> {
    private final Gson mGson = new Gson();
    private final Type mType;

    /**
     * Must run in a subclass that names a type argument directly, such as new
     * HttpCallBack<List<String>>(){...}; a subclass of the raw type has a plain Class as its
     * generic superclass and fails here.
     */
    public HttpCallBack() {
        Type type = this.getClass().getGenericSuperclass();
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter");
        }
        // Only the first type argument is kept, normalised into Gson's own Type form for every
        // later parse.
        mType = $Gson$Types.canonicalize(
                ((ParameterizedType) type).getActualTypeArguments()[0]);
    }

    private Type getType() {
        return mType;
    }

    private void showMessage(String msg) {
        BooPost.post(new ReportTask(msg));
    }

    public abstract void onSuccess(T data);

    public T parseNetworkResponse(String response) throws ApiException {
        BaseBean baseBean = mGson.fromJson(response, BaseBean.class);
        switch (baseBean.getCode()) {
            case HttpCode.STATUS_HTTP_RESPONSE_OK:
                // Any target type whose name contains BaseBean, such as BaseBean itself, receives
                // the whole response instead of only its data field.
                if (getType().toString().contains(BaseBean.class.getName())) {
                    return mGson.fromJson(response, getType());
                }
                JsonElement dataJson = baseBean.getData();
                if (dataJson == null || dataJson instanceof JsonNull) {
                    return null;
                }
                // An empty object carries no payload
                if (dataJson instanceof JsonObject) {
                    if (((JsonObject) dataJson).size() == 0) {
                        return null;
                    }
                }
                // Reads the already-parsed data tree directly rather than turning it back into a
                // string.
                return mGson.fromJson(new JsonTreeReader(dataJson), getType());
            // The null returned by this branch and the two below is the same value an empty OK
            // payload gives.
            case HttpCode.STATUS_HTTP_SHOW_DIALOG:
                JsonElement currencyJson = baseBean.getData();
                CurrencyBean tempCurrencyDialog = currencyJson == null ? null
                        : mGson.fromJson(new JsonTreeReader(currencyJson), CurrencyBean.class);
                BooPost.post(new CurrencyDialogTask(tempCurrencyDialog));
                return null;
            case HttpCode.STATUS_SHOW_TRIAL_DIALOG:
                // A stored trial authority of 1 triggers a user refresh instead of the message; a
                // null trialInfo falls through to the message.
                if (AppState.trialInfo != null && AppState.trialInfo.getAuthority() == 1) {
                    BooPost.post(UserRefreshTask.INSTANCE);
                    return null;
                }
                showMessage(baseBean.getMsg());
                return null;
            case HttpCode.STATUS_PROXY_FORBID_SPEED:
                showMessage(baseBean.getMsg());
                return null;
            default:
                throw new ApiException(response);
        }
    }

    public abstract void onError(String errorInfo);
}
