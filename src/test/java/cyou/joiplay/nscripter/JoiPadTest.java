/*
 * Checks the game pad end to end: each test starts ONScripter with a settings JSON, drives JoiPad
 * through its overlay buttons, key events or joystick hat motions, and compares the key events the
 * engine logged under onNativeKey.
 */
package cyou.joiplay.nscripter;

import static cyou.joiplay.nscripter.GameStart.engineLog;
import static cyou.joiplay.nscripter.GameStart.gameJson;
import static cyou.joiplay.nscripter.GameStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cyou.joiplay.joipad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class JoiPadTest {

    private static String game() {
        return gameJson("pad", Environment.getExternalStorageDirectory());
    }

    /**
     * A down and then an up inside the button, which its touch listener turns into one key down
     * and one key up.
     */
    private static void press(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Only a joystick-source ACTION_MOVE reaches the hat logic; the event carries just the two hat
     * axes.
     */
    private static MotionEvent hat(float x, float y) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_HAT_X, x);
        coords.setAxisValue(MotionEvent.AXIS_HAT_Y, y);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{pointer},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    @Test
    public void overlayButtonsSendKeysCloseAndOpenTheKeyMapping() {
        // Only aKeyCode is set to 62, so B keeps its default KEYCODE_ESCAPE, which is 111 in the
        // expected log.
        ONScripter activity = start(game(), "{\"aKeyCode\": 62}");
        AtomicBoolean closed = new AtomicBoolean();
        activity.joiPad.setOnCloseListener(() -> closed.set(true));

        press(activity.findViewById(R.id.aButton));
        press(activity.findViewById(R.id.bButton));
        assertEquals(Arrays.asList("onNativeKeyDown 62", "onNativeKeyUp 62", "onNativeKeyDown 111", "onNativeKeyUp 111"),
                engineLog("onNativeKey"));

        activity.findViewById(R.id.closeBtn).performClick();
        assertTrue(closed.get());
        activity.findViewById(R.id.settingsBtn).performClick();
        Dialog mapping = ShadowDialog.getLatestDialog();
        assertTrue(mapping.isShowing());
        assertNotNull(mapping.findViewById(R.id.mapListView));
    }

    @Test
    public void controllerKeysAndHatGoThroughTheKeyMap() {
        // Maps KEYCODE_BUTTON_A (96) to 66 and KEYCODE_DPAD_DOWN (20) to 62; any other key is
        // unmapped.
        ONScripter activity = start(game(), "{\"controllerKeyMap\": {\"96\": 66, \"20\": 62}}");
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)));
        // BUTTON_X is not in the map, so the event is not handled and nothing reaches the engine.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X)));
        // A hat y of 1 is above 0.5, so DPAD_DOWN is pressed and sent as 62; the move back to 0
        // releases it.
        assertTrue(activity.onGenericMotionEvent(hat(0, 1)));
        assertTrue(activity.onGenericMotionEvent(hat(0, 0)));
        // DPAD_RIGHT has no mapping, so this move is unhandled and adds no log line.
        assertFalse(activity.onGenericMotionEvent(hat(1, 0)));
        assertEquals(Arrays.asList("onNativeKeyDown 66", "onNativeKeyUp 66", "onNativeKeyDown 62", "onNativeKeyUp 62"),
                engineLog("onNativeKey"));
    }
}
