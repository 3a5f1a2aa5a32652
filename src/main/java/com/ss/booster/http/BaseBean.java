/*
 * Holds the common response envelope: an integer code, a message, a long time and an untyped data
 * payload. Plain getters and setters expose them, and toString prints all four.
 */
package com.ss.booster.http;

import com.google.gson.JsonElement;

public class BaseBean {

    private int code;
    private String msg;
    private long time;
    /**
     * data stays a raw Gson JsonElement, so its shape is whatever the endpoint returned and
     * callers must parse it further.
     */
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                ", data=" + data +
                '}';
    }
}
