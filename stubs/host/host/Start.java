package host;

import android.content.Intent;
import android.view.View;

import com.ss.booster.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import host.server.BackendServer;

/**
 * The start command (README): plays the host's part and no more. It starts the backend stand-in,
 * launches the launcher activity under Robolectric with real graphics, lets the main looper run,
 * and for each screen shown prints its view tree and writes target/screens/NN-Name.png.
 * The user's taps may be given as view id names: -Dstart.taps=service_tv_confirm,guide_tv_skip
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer();
        System.out.println("backend stand-in at " + server.start());
        try {
            Host host = new Host(new File("target/screens"), true);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            host.launch(SplashActivity.class, launcher);
            host.run(3000);
            host.reportNewWindows();
            for (String tap : System.getProperty("start.taps", "").split(",")) {
                if (tap.isEmpty()) continue;
                View view = Host.find(tap);
                System.out.println(view == null ? "== no view #" + tap + " on screen" : "== tap #" + tap);
                if (view != null) view.performClick();
                host.run(3000);
                host.reportNewWindows();
            }
        } finally {
            server.stop();
        }
    }
}
