package app.web.bridge;

import app.gateway.SpeedTestCallback;
import app.ui.web.JsBridge;

import com.ss.booster.model.SpeedUploadBean;

/**
 * The page's speed test (JsBridge 8001) as SpeedTestTask sees it.
 */
public class SpeedTestJsBridge {

    /**
     * Ties one speed test to the bridge that answers the page (owner) and to the record its
     * results are kept in and uploaded from (speedTest).
     */
    public static class SpeedTestListener implements SpeedTestCallback {
        public final JsBridge owner;
        public final SpeedUploadBean speedTest;

        public SpeedTestListener(JsBridge owner, SpeedUploadBean speedTest) {
            this.owner = owner;
            this.speedTest = speedTest;
        }
    }
}
