package cyou.joiplay.commons.parser;

import cyou.joiplay.commons.model.Game;

import org.json.JSONException;
import org.json.JSONObject;

public class GameParser {

    /** Sets the game's fields from a JSON object; a key that is absent leaves its field as it is. */
    public static void parse(Game game, String json) throws JSONException {
        // Malformed JSON throws before any field is set, so the game keeps its old values.
        JSONObject object = new JSONObject(json);
        game.id = object.optString("id", game.id);
        game.folder = object.optString("folder", game.folder);
    }
}
