package cyou.joiplay.commons.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Finishes the activity once the given minutes pass without input. It counts from its making;
 * {@link #restart()} starts the count again on each input.
 */
public class AutoCloseTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mClose;
    private final long mDelayMillis;

    public AutoCloseTimer(Activity activity, int minutes) {
        mClose = activity::finish;
        // Worked example: 2 minutes becomes 120000 milliseconds.
        mDelayMillis = TimeUnit.MINUTES.toMillis(minutes);
        restart();
    }

    public void restart() {
        // Removing first keeps at most one finish pending, so each input moves the deadline
        // instead of adding another.
        mHandler.removeCallbacks(mClose);
        mHandler.postDelayed(mClose, mDelayMillis);
    }
}
