package cyou.joiplay.commons.parser;

import cyou.joiplay.commons.file.InputStreamUtils;
import cyou.joiplay.commons.model.NScripterConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class NScripterConfigurationParser {

    /** Sets the configuration's fields from a JSON object; a key that is absent leaves its field as it is. */
    public static void parse(NScripterConfiguration configuration, String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        configuration.screenTimeout = object.optInt("screenTimeout", configuration.screenTimeout);
    }

    /**
     * Reads the whole file as UTF-8, and inputStreamToString closes the stream. A missing file
     * throws FileNotFoundException before parse runs.
     */
    public static void loadFromFile(NScripterConfiguration configuration, File file) throws IOException, JSONException {
        parse(configuration, InputStreamUtils.inputStreamToString(new FileInputStream(file)));
    }
}
