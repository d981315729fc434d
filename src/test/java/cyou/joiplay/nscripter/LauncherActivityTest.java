/*
 * Tests the launcher screen: its version, info and licence texts, the close button that disables
 * the launcher component only when the hide box is ticked, and the log button that saves logcat
 * output into a document that the user picks.
 */
package cyou.joiplay.nscripter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Builds the activity with no Intent extras and takes it to resumed.
     */
    private static LauncherActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @Test
    public void showsVersionInfoAndLicenceWithLinks() {
        LauncherActivity activity = launch();
        assertEquals("1.00.00", ((TextView) activity.findViewById(R.id.launcher_version_textview)).getText().toString());
        TextView info = activity.findViewById(R.id.launcher_info_textview);
        TextView license = activity.findViewById(R.id.launcher_license_textview);
        assertTrue(info.getText().toString().contains("Source of the engine"));
        assertTrue(license.getText().toString().contains("GNU GPL"));
        Spanned licenseText = (Spanned) license.getText();
        // The licence link must be a URLSpan inside the text, not just visible text, so that it
        // can be opened.
        assertEquals("https://www.gnu.org/licenses/gpl-2.0.html",
                licenseText.getSpans(0, licenseText.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void closeDisablesTheLauncherOnlyWhenHideIsTicked() {
        // The launcher's component in this app's package, whose enabled state the close button
        // changes.
        ComponentName launcher = new ComponentName("cyou.joiplay.nscripter", LauncherActivity.class.getName());
        LauncherActivity activity = launch();
        PackageManager packageManager = activity.getPackageManager();
        activity.findViewById(R.id.launcher_close_button).performClick();
        assertTrue(activity.isFinishing());
        // Checked as not DISABLED rather than as ENABLED, because an untouched component reports
        // the default state.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcher));

        // A second launch shares the same package manager, so the state set here is what the next
        // assertion sees.
        activity = launch();
        ((CheckBox) activity.findViewById(R.id.launcher_hide_checkbox)).setChecked(true);
        activity.findViewById(R.id.launcher_close_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcher));
    }

    @Test
    public void dumpLogsWritesLogcatIntoTheChosenDocument() {
        LauncherActivity activity = launch();
        activity.findViewById(R.id.launcher_log_button).performClick();
        // The button only asks for a document; nothing is written until a result comes back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        assertEquals("text/plain", request.intent.getType());

        Uri document = Uri.parse("content://documents/log.txt");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes that the content resolver opens for this URI land in the buffer.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, written);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document));
        // The document must hold exactly the command's output, with nothing added before or after
        // it.
        assertEquals("logcat stand-in: -d\n", written.toString());
    }
}
