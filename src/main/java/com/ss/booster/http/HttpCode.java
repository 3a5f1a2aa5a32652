/*
 * Defines the envelope status codes that HttpCallBack.parseNetworkResponse switches on.
 */
package com.ss.booster.http;

public class HttpCode {

    public static final int STATUS_HTTP_RESPONSE_OK = 200;
    public static final int STATUS_HTTP_SHOW_DIALOG = 301;
    public static final int STATUS_PROXY_FORBID_SPEED = 302;
    public static final int STATUS_SHOW_TRIAL_DIALOG = 303;

}
