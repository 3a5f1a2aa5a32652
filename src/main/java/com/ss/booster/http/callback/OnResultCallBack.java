package com.ss.booster.http.callback;

/**
 * 结果回调
 *
 * @param <T> 泛型
 */
public interface OnResultCallBack<T> {
    /**
     * msg describes why no result of type T could be produced.
     */
    void onError(String msg);

    /**
     * data is the result already converted to T.
     */
    void onSuccess(T data);
}
