package cyou.joiplay.commons.model;

import android.view.KeyEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Defaults hold until a parser overwrites them; the LinkedHashMap keeps entries in insertion
 * order.
 */
public class GamePad {
    /** Key code that the on-screen A button sends. */
    public int aKeyCode = KeyEvent.KEYCODE_ENTER;
    /** Key code that the on-screen B button sends. */
    public int bKeyCode = KeyEvent.KEYCODE_ESCAPE;
    /** Controller key code to the key code that the game gets instead. */
    public Map<Integer, Integer> controllerKeyMap = new LinkedHashMap<>();
}
