/*
 * Plain HTTP callback that receives either an error message or the response as a string.
 */
package com.ss.booster.http.callback;

/**
 * 简单不拓展的 http回调
 */
public interface SimpleHttpCallBack {
    void onError(String msg);

    void onSuccess(String content);
}
