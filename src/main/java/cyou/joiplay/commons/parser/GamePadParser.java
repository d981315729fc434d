package cyou.joiplay.commons.parser;

import cyou.joiplay.commons.model.GamePad;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GamePadParser {

    /**
     * Sets the game pad's fields from a JSON object; a key that is absent leaves its field as it is.
     * {@code controllerKeyMap} is an object whose names are controller key codes, e.g. {@code {"96": 66}}.
     */
    public static void parse(GamePad gamePad, String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        gamePad.aKeyCode = object.optInt("aKeyCode", gamePad.aKeyCode);
        gamePad.bKeyCode = object.optInt("bKeyCode", gamePad.bKeyCode);
        // A controllerKeyMap that is present but not an object counts as absent, and the old map
        // stays.
        JSONObject keyMap = object.optJSONObject("controllerKeyMap");
        if (keyMap != null) {
            // A fresh map replaces the old one whole, so keys missing from the JSON are dropped,
            // not merged.
            Map<Integer, Integer> controllerKeyMap = new LinkedHashMap<>();
            for (Iterator<String> keys = keyMap.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A name that is not an integer throws NumberFormatException. The A and B codes
                // are already set by then, but the old map stays.
                controllerKeyMap.put(Integer.parseInt(key), keyMap.getInt(key));
            }
            gamePad.controllerKeyMap = controllerKeyMap;
        }
    }

    /** Writes the game pad as the JSON that {@link #parse} reads. */
    public static void saveToFile(GamePad gamePad, File file) throws IOException, JSONException {
        JSONObject keyMap = new JSONObject();
        for (Map.Entry<Integer, Integer> entry : gamePad.controllerKeyMap.entrySet()) {
            // JSON names must be strings, so each key is written as decimal text, e.g. 96 as "96",
            // which parse reads back with parseInt.
            keyMap.put(String.valueOf(entry.getKey()), entry.getValue().intValue());
        }
        JSONObject object = new JSONObject()
                .put("aKeyCode", gamePad.aKeyCode)
                .put("bKeyCode", gamePad.bKeyCode)
                .put("controllerKeyMap", keyMap);
        // FileOutputStream truncates an existing file, so the whole file is replaced.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(object.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
