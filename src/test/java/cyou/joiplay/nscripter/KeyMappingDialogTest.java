/*
 * Tests the key mapping dialog that the overlay's settings button opens: its list shows one row
 * per entry of the controller key map, a spinner change updates the shared GamePad and writes
 * gamepad.json into the game folder, a key without a row adds one, and a failed save replaces the
 * dialog with an error.
 */
package cyou.joiplay.nscripter;

import static cyou.joiplay.nscripter.GameStart.gameJson;
import static cyou.joiplay.nscripter.GameStart.idle;
import static cyou.joiplay.nscripter.GameStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cyou.joiplay.commons.file.InputStreamUtils;
import cyou.joiplay.commons.model.GamePad;
import cyou.joiplay.commons.parser.GamePadParser;
import cyou.joiplay.joipad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyMappingDialogTest {
    /**
     * Two entries in insertion order: KEYCODE_BUTTON_A (96) to 66, shown as ENTER, then 97 to 111,
     * shown as ESCAPE.
     */
    private static final String SETTINGS = "{\"controllerKeyMap\": {\"96\": 66, \"97\": 111}}";

    private ONScripter activity;

    private Dialog openMapping(File folder) {
        activity = start(gameJson("map", folder), SETTINGS);
        activity.findViewById(R.id.settingsBtn).performClick();
        Dialog mapping = ShadowDialog.getLatestDialog();
        // Running the main looper for 100 ms lets the list lay out its rows, so getChildAt finds
        // them.
        idle(Duration.ofMillis(100));
        return mapping;
    }

    private static Spinner spinner(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.mappingKeyBindSpinner);
    }

    @Test
    public void listsEachKeyAndSavesANewBinding() throws Exception {
        File folder = Environment.getExternalStorageDirectory();
        ListView list = openMapping(folder).findViewById(R.id.mapListView);
        assertEquals(2, list.getChildCount());
        assertEquals(String.valueOf(KeyEvent.KEYCODE_BUTTON_A),
                ((TextView) list.getChildAt(0).findViewById(R.id.mappingKeyTextView)).getText().toString());
        assertEquals("ENTER", spinner(list, 0).getSelectedItem());
        assertEquals("ESCAPE", spinner(list, 1).getSelectedItem());

        Spinner first = spinner(list, 0);
        // Picks SPACE by its index in key_array, the same array that the spinner's adapter is
        // built from.
        first.setSelection(Arrays.asList(activity.getResources().getStringArray(R.array.key_array)).indexOf("SPACE"));
        // The selection listener runs only when the looper runs, so the map and the file are
        // checked after this.
        idle(Duration.ofMillis(100));
        assertEquals(KeyEvent.KEYCODE_SPACE, (int) ONScripter.gamePad.controllerKeyMap.get(KeyEvent.KEYCODE_BUTTON_A));
        GamePad saved = new GamePad();
        // Reading the saved file back through the parser must give the same map as the one in
        // memory.
        GamePadParser.parse(saved, InputStreamUtils.inputStreamToString(new FileInputStream(new File(folder, "gamepad.json"))));
        assertEquals(ONScripter.gamePad.controllerKeyMap, saved.controllerKeyMap);
    }

    @Test
    public void aKeyPressedThatIsNotListedIsAddedBoundToZero() {
        Dialog mapping = openMapping(Environment.getExternalStorageDirectory());
        // BUTTON_X has no row, so it gets one bound to KEYCODE_0; BUTTON_A already has a row and
        // keeps ENTER, which gives three rows.
        mapping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
        mapping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        idle(Duration.ofMillis(100));
        assertEquals(3, ((ListView) mapping.findViewById(R.id.mapListView)).getChildCount());
        assertEquals(KeyEvent.KEYCODE_0, (int) ONScripter.gamePad.controllerKeyMap.get(KeyEvent.KEYCODE_BUTTON_X));
        assertEquals(KeyEvent.KEYCODE_ENTER, (int) ONScripter.gamePad.controllerKeyMap.get(KeyEvent.KEYCODE_BUTTON_A));

        // Back closes the dialog and is not bound.
        mapping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog closes on Back's up event, and Back is not added to the map.
        mapping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(mapping.isShowing());
        assertFalse(ONScripter.gamePad.controllerKeyMap.containsKey(KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aSaveThatFailsClosesTheMappingAndShowsTheError() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // A file where the JoiPlay folder should be: the game's settings folder cannot be made.
        new File(storage, "JoiPlay").createNewFile();
        // The spinners report their first selection once laid out, and each report saves.
        Dialog mapping = openMapping(new File(storage.getParentFile(), "elsewhere"));
        // The save fails during openMapping's idle, so the mapping dialog is already closed and
        // the latest alert is the error.
        assertFalse(mapping.isShowing());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(activity.getString(R.string.could_not_save_settings), shadowOf(error).getMessage().toString());
    }
}
