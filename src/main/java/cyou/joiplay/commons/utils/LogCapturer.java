/*
 * Captures the device log in two steps: saveLog opens the system's create-document picker under
 * request code 4242, and the host activity must hand its results to onActivityResult, which then
 * runs logcat -d and writes all of its output as UTF-8 into the chosen document.
 */
package cyou.joiplay.commons.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cyou.joiplay.commons.file.InputStreamUtils;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Saves the output of {@code logcat -d} into a document that the user picks.
 */
public class LogCapturer {
    private static final String TAG = "LogCapturer";
    private static final int REQUEST_CREATE_LOG = 4242;

    private final Activity mActivity;

    public LogCapturer(Activity activity) {
        mActivity = activity;
    }

    /** Asks the user where to save the log; the answer comes back through {@link #onActivityResult}. */
    public void saveLog() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, "log.txt");
        mActivity.startActivityForResult(intent, REQUEST_CREATE_LOG);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests, a cancelled picker and a missing Intent all return early, so
        // the host can forward every result here.
        if (requestCode != REQUEST_CREATE_LOG || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            String log = InputStreamUtils.inputStreamToString(process.getInputStream());
            try (OutputStream out = mActivity.getContentResolver().openOutputStream(data.getData())) {
                out.write(log.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any failure, from starting the process to writing the document, is only logged; the
            // user gets no message.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
