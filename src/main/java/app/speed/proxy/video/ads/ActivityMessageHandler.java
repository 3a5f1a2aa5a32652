/*
 * Starts the VPN from a Handler message. When message 4001 arrives and the stored activity is
 * still alive, it calls VpnController.startVpn with that activity and "2".
 */
package app.speed.proxy.video.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.vpn2.VpnController;

public class ActivityMessageHandler extends Handler {
    public final WeakReference<Context> contextRef;

    public ActivityMessageHandler(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // The context must be an Activity or this cast throws. A cleared weak reference gives
        // null, and the message is then ignored.
        Activity act = (Activity) contextRef.get();
        if (msg.what == 4001 && act != null) {
            VpnController.startVpn(act, "2");
        }
    }
}
