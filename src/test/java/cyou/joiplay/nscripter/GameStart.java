package cyou.joiplay.nscripter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cyou.joiplay.commons.model.Game;
import cyou.joiplay.commons.model.GamePad;
import cyou.joiplay.commons.model.NScripterConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Starts ONScripter as another app does, and reads what the SDL stand-in handed to the engine. */
final class GameStart {

    /**
     * Built by concatenation, so the id and path must not contain quotes or backslashes.
     */
    static String gameJson(String id, File folder) {
        return "{\"id\": \"" + id + "\", \"folder\": \"" + folder.getAbsolutePath() + "\"}";
    }

    /** A new process would start with fresh statics; the tests share one. */
    static ONScripter start(String game, String settings) {
        // Reset before each start, because parsing fills these in place and the defaults hold only
        // on a new object.
        ONScripter.game = new Game();
        ONScripter.configuration = new NScripterConfiguration();
        ONScripter.gamePad = new GamePad();
        Intent intent = new Intent().putExtra("game", game).putExtra("settings", settings);
        return Robolectric.buildActivity(ONScripter.class, intent).setup().get();
    }

    /**
     * Only the SDL messages that start with the prefix, in the order they were logged.
     */
    static List<String> engineLog(String prefix) {
        return ShadowLog.getLogsForTag("SDL").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Advances the main looper's clock and runs the Handler posts due by then, e.g.
     * AutoCloseTimer's finish.
     */
    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
