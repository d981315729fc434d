package cyou.joiplay.joipad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cyou.joiplay.joipad.R;

/** A spinner of the key names in {@code R.array.key_array}, which picks a key code. */
public class KeyCodeSpinner extends Spinner {

    public KeyCodeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(ArrayAdapter.createFromResource(context, R.array.key_array, R.layout.spinner_item_keycode));
    }

    /** Selects the item whose key code is the given one. */
    public void setKey(int keyCode) {
        for (int i = 0; i < getCount(); i++) {
            if (getKeyCode((String) getItemAtPosition(i)) == keyCode) {
                setSelection(i);
                return;
            }
        }
    }

    /** The key code of an item's name, which is a KeyEvent name without its KEYCODE_ prefix. */
    public int getKeyCode(String name) {
        // keyCodeFromString gives KEYCODE_UNKNOWN for a name it does not know.
        return KeyEvent.keyCodeFromString("KEYCODE_" + name);
    }
}
