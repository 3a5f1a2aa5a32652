/*
 * Runs HTTP calls through the Prisazo library off the main thread and hands results back on the
 * Android main thread. The public download, get and post methods only submit a worker to
 * ExecutorHolder's fixed executor. Each worker makes the blocking call, logs it, and posts a
 * result or error task to the shared main-looper Handler. Parsed calls pass the response text to
 * HttpCallBack.parseNetworkResponse, so envelope handling and ApiException come from there.
 * EXCLUDE_HOST is shared state that silences response logging, and only getSimple consults it.
 */
package com.ss.booster.http;

import app.analytics.AnalyticsHelper;
import app.ui.activity.Logger;
import app.error.ApiException;
import app.task.DownloadFailedTask;
import app.task.DownloadResultTask;
import app.task.HttpCallBackErrorNotifier;
import app.task.HttpCallBackErrorTask;
import app.task.HttpResultTask;
import app.task.HttpSuccessTask;
import app.task.SimpleErrorTask;
import app.task.SimpleStringResultTask;
import app.gateway.DownloadCallback;
import app.gateway.DownloadListener;
import app.executor.ExecutorHolder;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.booster.http.callback.HttpDownloadCallBack;
import com.ss.booster.http.callback.SimpleHttpCallBack;

import prisazo.Prisazo;
import prisazo.ResponseData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class MkHttp {

    public static final int DEFAULT_STATUS = 0;

    /**
     * Results and errors are posted here so the wrapped tasks run on the main thread, not on the
     * executor thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());


    /**
     * Hosts whose responses getSimple leaves out of the log; filled by addExcludeHost, and nothing
     * in this class removes entries.
     */
    private static final List<String> EXCLUDE_HOST = new ArrayList<>();


    public static void downloadFile(String url, String path, String fileName, HttpDownloadCallBack callBack){
        try{
            Logger.debug("Url: " + url + " path: " + path
                    + " fileName: " + fileName);

            // Prisazo calls this listener from its own thread, so each event is reposted to the main
            // thread.
            DownloadListener listener = new DownloadListener() {
                @Override
                public void downloadOver(int result, String error) {
                    HANDLER.post(new DownloadResultTask(result, callBack, path, fileName, error));
                }

                @Override
                public void downloadProgress(long current, long total) {
                    HANDLER.post(() -> callBack.downloadProgress(current, total));
                }
            };

            Prisazo.httpDownload(url,path,fileName,new DownloadCallback(listener));

        }catch (Exception e){
            e.printStackTrace();
            Logger.error(e.getMessage());
            HANDLER.post(new DownloadFailedTask(callBack, e));
        }
    }

    public static void getSimple(String url, SimpleHttpCallBack callBack) {
        try{
            ResponseData responseData = Prisazo.httpGet(url,"");
            // Decodes the body with the platform default charset, whereas postGzip decodes as
            // UTF-8.
            String result = new String(responseData.getBody());
            String host = Uri.parse(url).getHost();
            // The host check affects logging only; the result is posted either way.
            if (!EXCLUDE_HOST.contains(host)) {
                Logger.info("Url: " + url + " Response: " + result);
            }
            HANDLER.post(new SimpleStringResultTask(result, callBack));

        }catch (Exception e){
            e.printStackTrace();
            Logger.error(e.getMessage());
            HANDLER.post(new SimpleErrorTask(callBack, e));
        }
    }

    public static void getParsed(String url, HttpCallBack callBack) {
        try{
            Logger.debug("Url: " + url);
            ResponseData responseData = Prisazo.httpGet(url,"");
            String result = new String(responseData.getBody());
            Logger.info("Url: " + url + " Response: " + result);

            // A parse error or ApiException here skips the success post and is delivered through
            // HttpCallBackErrorTask below.
            Object data = callBack.parseNetworkResponse(result);

            HANDLER.post(new HttpSuccessTask(data, callBack));

        }catch (Exception e){
            e.printStackTrace();
            Logger.error(e.getMessage());
            HANDLER.post(new HttpCallBackErrorTask(callBack,e));
        }
    }

    public static void postGzip(String token, String url, String body, HttpCallBack callBack){
        try{

            // Headers as name&value pairs joined by |, the form passed to Prisazo.httpPost here.
            String headers = "Content-Encoding&gzip|token&"+ token;

            // The token is masked so it never reaches the log
            Logger.debug("Url: " + url + " header: Content-Encoding&gzip|token&***" + " body: " + body);

            ResponseData responseData = Prisazo.httpPost(url,body,headers);
            byte[] result = responseData.getBody();


            String out = null;

            // An empty or missing body leaves out as null, which is still passed to the parser.
            if(result != null && result.length != 0){

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                ByteArrayInputStream  in = new ByteArrayInputStream(result);

                GZIPInputStream ungzip = null;

                try {

                    ungzip = new GZIPInputStream(in);

                    byte[] buffer = new byte[256];

                    int n = 0;
                    // read returns -1 only at end of stream, so inflated bytes are copied in
                    // 256-byte chunks until then.
                    while ((n = ungzip.read(buffer)) >= 0) {
                        stream.write(buffer, 0, n);
                    }

                    out = stream.toString("UTF-8");
                } catch (IOException e) {
                    // reported below like any other failure, not parsed as an empty response
                    throw e;
                }
            }

            Logger.info("Url: " + url + " Response: " + out);
            Object data = callBack.parseNetworkResponse(out);
            // Success goes through HttpResultTask, not the HttpSuccessTask used by getParsed.
            HANDLER.post(new HttpResultTask(data, callBack));


        }catch (Exception e){
            e.printStackTrace();
            Logger.error(e.getMessage());
            // ApiException means the envelope carried an unhandled code; network, gzip and JSON
            // failures are all reported as HTTP_ERROR.
            if(e instanceof ApiException) {
                AnalyticsHelper.reportError("MK_APP_ERROR",  "API_ERROR", url, e.getMessage(), "");
            } else {
                AnalyticsHelper.reportError("MK_APP_ERROR", "HTTP_ERROR", url, e.getMessage(), "");
            }

            HANDLER.post(new HttpCallBackErrorNotifier(callBack, e));
        }

    }

    public static void addExcludeHost(String url) {
        // Null or empty input is ignored rather than parsed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        // Repeated calls add duplicate entries, which leaves the contains check in getSimple
        // unchanged.
        EXCLUDE_HOST.add(host);
    }

    /**
     * Each entry point returns at once; the request and every callback happen later on other
     * threads.
     */
    public static void download(String url, String path, String fileName, HttpDownloadCallBack callBack) {
        ExecutorHolder.getInstance().fixedExecutor.execute(() -> downloadFile(url,path,fileName,callBack));
    }

    public static void get(String url, SimpleHttpCallBack callBack) {
        ExecutorHolder.getInstance().fixedExecutor.execute(() -> getSimple(url, callBack));
    }

    /**
     * url comes before token here but after it in postGzip, so the lambda reorders them.
     */
    public static <T> void post(String url, String token, String body, HttpCallBack<T> callBack) {
        ExecutorHolder.getInstance().fixedExecutor.execute(() -> postGzip(token, url, body, callBack));
    }

    /**
     * Overload resolution on the callback's static type picks this over get(String,
     * SimpleHttpCallBack). This one parses the envelope; the other passes raw text.
     */
    public static <T> void get(String url, HttpCallBack<T> callBack) {
        ExecutorHolder.getInstance().fixedExecutor.execute(() -> getParsed(url, callBack));
    }

}
