/*
 * Builds a countdown timer that shows the remaining seconds on a TextView at each tick. When time
 * runs out it restores the label and re-enables the view. The timer is only created here, and the
 * caller starts it through the public field.
 */
package app.ui.widget;

import app.email.MailboxBindListener;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class CountDownButtonHelper {
    public CountDownTimer timer;
    public TextView textView;
    public Host host;

    public CountDownButtonHelper(TextView textView, final String text, final int timerSeconds, final int countDownInterval) {
        this.textView = textView;
        // With 60 seconds and an interval of 1, the timer runs 60000 ms and ticks every 990 ms.
        timer = new CountDownTimer(timerSeconds * 1000, countDownInterval * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms keeps a tick landing just under a whole second on that second. For
                // example, 59990 ms left gives 60005, which shows as 60 rather than 59.
                long millis = millisUntilFinished + 15;
                long currentSec = millis / 1000;
                textView.setText(text + "(" + currentSec + "秒)");
                Log.d("CountDownButtonHelper",
                        "time = " + millisUntilFinished + " text = " + currentSec);

            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(text);
                // A non-null host must be a MailboxBindListener or the cast throws. Its activity's
                // send-code view gets its default label back.
                if (host != null) {
                    ((MailboxBindListener)host).activity.sendCodeView.setText("发送验证码");
                }
            }
        };
    }

    public interface Host {
    }
}
