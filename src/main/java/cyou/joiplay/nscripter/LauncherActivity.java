/*
 * Shows the launcher screen with the build's version name and with info and license text read as
 * HTML from the app's assets, with clickable links. A checkbox sets a flag that the close button
 * reads. When the flag is set, closing disables this activity's component before finishing every
 * activity of the task affinity. The log button creates a LogCapturer and saves the log, and
 * activity results are passed on to that capturer.
 */
package cyou.joiplay.nscripter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cyou.joiplay.commons.file.InputStreamUtils;
import cyou.joiplay.commons.utils.LogCapturer;

public class LauncherActivity extends Activity {
    private static final String TAG = "LauncherActivity";

    /**
     * Set only by the hide checkbox and read only when the close button is pressed, so toggling it
     * has no effect until then.
     */
    private boolean shouldHide = false;

    private LogCapturer logCapturer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nscripter_launcher);
        final TextView versionView = findViewById(R.id.launcher_version_textview);
        final TextView infoView = findViewById(R.id.launcher_info_textview);
        final TextView licenseView = findViewById(R.id.launcher_license_textview);
        final CheckBox hideCheckbox = findViewById(R.id.launcher_hide_checkbox);
        final Button closeButton = findViewById(R.id.launcher_close_button);
        final Button logButton = findViewById(R.id.launcher_log_button);

        versionView.setText(BuildConfig.VERSION_NAME);
        infoView.setLinksClickable(true);
        // Links inside the HTML respond to taps only once a LinkMovementMethod handles the view's
        // touch input.
        infoView.setMovementMethod(LinkMovementMethod.getInstance());

        licenseView.setLinksClickable(true);
        licenseView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both assets are read before either view is set, so a failure opening or parsing either
        // one is only logged and both views keep the text the layout gave them.
        try {
            String info = InputStreamUtils.inputStreamToString(getAssets().open("html/info.html"));
            String license = InputStreamUtils.inputStreamToString(getAssets().open("html/license.html"));

            // From Android N on, fromHtml takes a flag argument; older releases use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                infoView.setText(Html.fromHtml(info, Html.FROM_HTML_MODE_COMPACT));
                licenseView.setText(Html.fromHtml(license, 0));
            } else {
                infoView.setText(Html.fromHtml(info));
                licenseView.setText(Html.fromHtml(license));
            }

        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        hideCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            shouldHide = isChecked;
        });

        closeButton.setOnClickListener(v -> {
            if (shouldHide) {
                // DONT_KILL_APP keeps the process running after the component is disabled, so
                // finishAffinity below still runs.
                getPackageManager().setComponentEnabledSetting(
                        new ComponentName(this, LauncherActivity.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
            finishAffinity();
        });

        logButton.setOnClickListener(v -> {
            // Each press replaces any earlier capturer, so only the latest one receives forwarded
            // activity results.
            logCapturer = new LogCapturer(LauncherActivity.this);
            logCapturer.saveLog();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until the log button has been pressed at least once.
        if (logCapturer != null) {
            logCapturer.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
