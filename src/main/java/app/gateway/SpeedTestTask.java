/*
 * Runs one speed test against host and port and sends each result to a JavaScript page through the
 * listener's owner. Every result is also logged and reported to analytics. Delay and speed
 * averages are stored on the listener's shared speedTest object, which the owner uploads when the
 * test ends with error code 0.
 */
package app.gateway;

import app.analytics.AnalyticsHelper;
import app.executor.LogUtil;
import app.ui.activity.Logger;
import app.web.bridge.SpeedTestJsBridge;

import callback.SpeedToAppCallback;

import com.google.gson.JsonObject;

import prisazo.Prisazo;

/**
 * Runs one speed test through Prisazo and relays its callbacks to the JS bridge. The callback passed
 * in must be a SpeedTestJsBridge.SpeedTestListener, because each handler casts it.
 */
public final class SpeedTestTask implements Runnable {
    /**
     * These four values are passed unchanged to Prisazo.speedVerify.
     */
    public final String host;
    public final int port;
    public final int packetCount;
    public final int packetSize;
    public final SpeedTestCallback callback;

    public SpeedTestTask(String host, int port, int packetCount, int packetSize, SpeedTestCallback callback) {
        this.host = host;
        this.port = port;
        this.packetCount = packetCount;
        this.packetSize = packetSize;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Results arrive through the callback below, on whatever thread Prisazo calls it from.
        Prisazo.speedVerify(host, port, packetCount, packetSize, new SpeedToAppCallback() {
            @Override
            public void brokenPipe(int errorCode, String s) {
                LogUtil.info("broken pipe errorCode : " + errorCode, false);
                SpeedTestJsBridge.SpeedTestListener listener = (SpeedTestJsBridge.SpeedTestListener) callback;
                // The owner is told to stop on every broken pipe. Results are uploaded only when
                // errorCode is 0; any other code stops the test without an upload.
                listener.owner.stopSpeedTest(errorCode, s);
                if (errorCode == 0) listener.owner.uploadSpeedTestResult(listener.speedTest);
            }

            @Override
            public void delayResult(int count, int delayAverage) {
                LogUtil.info("delay result : " + delayAverage, false);
                SpeedTestJsBridge.SpeedTestListener listener = (SpeedTestJsBridge.SpeedTestListener) callback;
                // The average is stored before the page is notified, so a later upload after code
                // 0 includes it.
                listener.speedTest.setDelayAverage( delayAverage );
                Logger.log("delayResult=> counts: " + count + " / delayAverage: " + delayAverage);
                // Analytics receives count and average as decimal strings, with an empty final
                // field.
                AnalyticsHelper.reportEvent("MK_SPEED_MONITOR", "SPEED_RESULT_DELAY", String.valueOf(count), String.valueOf(delayAverage), "");
                // The page receives only the average, as a decimal string: an average of 42
                // arrives as "42".
                listener.owner.quickCallJs("delayResultCallBack", String.valueOf(delayAverage));
            }

            @Override
            public void perSecond(int type, int step, long speed) {
                // Per-second samples are only logged. Nothing is stored or sent to the page.
                LogUtil.info("type : " + type + " | speed : " + speed, false);
                Logger.log("perSecond=> type: " + type + " / step: " + step + " / speed: " + speed);
            }

            @Override
            public void speedResult(int type, int step, int cost, long averageSpeed) {
                LogUtil.info("speed result : Type : " + type + " | step : " + step + " | cost : " + cost + " | avarge : " + averageSpeed, false);
                SpeedTestJsBridge.SpeedTestListener listener = (SpeedTestJsBridge.SpeedTestListener) callback;
                // Only type 1 or 2 with step 1 or 2 fill one of the four slots; type 2 with step
                // 1, for example, sets type2Step1Speed. Other combinations are still logged,
                // reported and sent to the page, but never stored.
                if (type == 1) {
                    if (step == 1) {
                        listener.speedTest.setType1Step1Speed(averageSpeed);
                    } else if (step == 2) {
                        listener.speedTest.setType1Step2Speed(averageSpeed);
                    }
                } else if (type == 2) {
                    if (step == 1) {
                        listener.speedTest.setType2Step1Speed(averageSpeed);
                    } else if (step == 2) {
                        listener.speedTest.setType2Step2Speed(averageSpeed);
                    }
                }
                Logger.log("perSecond=> type: " + type + " / step: " + step + " / cost: " + cost + " / speedAverage: " + averageSpeed);
                AnalyticsHelper.reportEventWithExtra("MK_SPEED_MONITOR", "SPEED_RESULT_FAST", String.valueOf(type), String.valueOf(step), String.valueOf(cost), String.valueOf(averageSpeed));
                // Type 1, step 2 and average 5000 become {"type":1,"step":2,"speedAverage":5000}.
                // Cost goes to analytics but never to the page.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("step", step);
                jsonObject.addProperty("speedAverage", averageSpeed);
                listener.owner.quickCallJs("speedResultCallBack", jsonObject.toString());
            }
        });
    }
}
