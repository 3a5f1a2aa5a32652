package app.boost.notify;

import app.ui.activity.Logger;
import app.ui.activity.MainHandler;

import android.content.Context;
import android.util.SparseArray;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.CurrencyBean;
import com.ss.booster.model.ImHasReadBean;

/**
 * Fetches the IM read state from the server and schedules a delayed reminder when it asks for one.
 */
public class ImReadManager {
    /**
     * Maps a user aid to an alias id. While this is null, ImReadTask shows every message.
     */
    public SparseArray<String> shownMessages;
    public static ImReadManager instance;

    public static ImReadManager getInstance() {
        // Both null checks run inside the class lock, so at most one instance is created.
        synchronized (ImReadManager.class) {
            if (instance == null) {
                synchronized (ImReadManager.class) {
                    if (instance == null) {
                        instance = new ImReadManager();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The delay is in milliseconds, as given to postDelayed. The currency may be null.
     */
    public final void checkUnread(final Context context, final int delay, final CurrencyBean currency) {
        ApiHelper.getImRead(new ImReadCallback(this, currency, context, delay));
    }

    static final class ImReadCallback extends HttpCallBack<ImHasReadBean> {
        final ImReadManager owner;

        final int delay;
        final Context context;
        final CurrencyBean currency;


        ImReadCallback(ImReadManager owner, final CurrencyBean currency, Context context, int delay) {
            this.owner = owner;
            this.currency = currency;
            this.context = context;
            this.delay = delay;
        }

        @Override
        public void onError(String msg) {
            // Failures are only logged. No task is posted and there is no retry.
            Logger.e(msg);
        }

        @Override
        public void onSuccess(ImHasReadBean data) {
            ImHasReadBean imRead = (ImHasReadBean) data;
            // The cast assumes the response is an ImHasReadBean. Nothing is scheduled unless
            // isHasNotRead() is true.
            if (imRead.isHasNotRead()) {
                long delay1 = delay;
                ImReadTask readTask = new ImReadTask(this, currency, context, imRead);

                MainHandler.handler.postDelayed(readTask, delay1);

            }
        }

    }

}
