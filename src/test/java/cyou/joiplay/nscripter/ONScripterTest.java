/*
 * Tests how ONScripter starts the engine and serves it: the launch arguments built from the game
 * folder, the font and the configuration, the error dialog for a bad game, the screen timeout,
 * file and folder access inside the game folder, and the video prompt. Each test starts the
 * activity through GameStart, which resets the shared statics.
 */
package cyou.joiplay.nscripter;

import static cyou.joiplay.nscripter.GameStart.engineLog;
import static cyou.joiplay.nscripter.GameStart.gameJson;
import static cyou.joiplay.nscripter.GameStart.idle;
import static cyou.joiplay.nscripter.GameStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cyou.joiplay.commons.model.Game;
import cyou.joiplay.commons.parser.GameParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ONScripterTest {
    /**
     * The flags that end every expected argument line, after --root and --font.
     */
    private static final String ENGINE_OPTIONS = " --enc:sjis --disable-rescale --render-font-outline --fontcache";

    /**
     * A folder under external storage; mkdirs leaves an existing one as it is.
     */
    private static File folder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        folder.mkdirs();
        return folder;
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void startsTheEngineWithTheGameFolderFontAndConfiguration() throws Exception {
        File withFont = folder("withFont");
        write(new File(withFont, "default.ttf"), "font");
        // The game folder's configuration.json, with 7, wins over the settings extra's 2.
        write(new File(withFont, "configuration.json"), "{\"screenTimeout\": 7}");
        start(gameJson("a", withFont), "{\"screenTimeout\": 2}");
        assertEquals("arguments: --root " + withFont + " --font " + withFont + "/default.ttf" + ENGINE_OPTIONS,
                engineLog("arguments").get(0));
        assertEquals(7, ONScripter.configuration.screenTimeout);

        File plain = folder("plain");
        ONScripter activity = start(gameJson("b", plain), "{\"screenTimeout\": 2}");
        // Without a font in the game folder, the engine gets the bundled font, copied whole into
        // the external cache.
        File bundled = new File(activity.getExternalCacheDir(), "notosanscjk-regular.ttc");
        // Index 1, because the log still holds the first start's argument line.
        assertEquals("arguments: --root " + plain + " --font " + bundled + ENGINE_OPTIONS, engineLog("arguments").get(1));
        assertEquals(new File("src/main/assets/notosanscjk-regular.ttc").length(), bundled.length());
        assertEquals(2, ONScripter.configuration.screenTimeout);
    }

    @Test
    public void badGameShowsTheErrorDialog() {
        // A null game and a cut-off JSON object; the message that GameParser throws for each is
        // what the dialog text must start with.
        for (String game : new String[]{null, "{\"folder\": "}) {
            String exceptionText = "";
            try {
                GameParser.parse(new Game(), game);
            } catch (Exception e) {
                exceptionText = e.getMessage();
            }
            ONScripter activity = start(game, "{}");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.error), shadowOf(dialog).getTitle().toString());
            String message = shadowOf(dialog).getMessage().toString();
            assertTrue(message, message.startsWith(activity.getString(R.string.error_message, exceptionText)));
            assertEquals(activity.getString(R.string.close), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        }
    }

    @Test
    public void closesAfterTheScreenTimeoutWithoutInput() {
        // A timeout of 1 minute, or 60 seconds, counted from the start and restarted by each
        // input.
        ONScripter activity = start(gameJson("c", folder("c")), "{\"screenTimeout\": 1}");
        idle(Duration.ofSeconds(50));
        // An unmapped key still restarts the timer, since JoiPad counts the input before it looks
        // up the map.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
        idle(Duration.ofSeconds(50));
        activity.findViewById(cyou.joiplay.joipad.R.id.aButton)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(Duration.ofSeconds(50));
        assertFalse(activity.isFinishing());
        // The touch came at 100 s, so the timer fires at 160 s; 150 s keeps the activity open and
        // 161 s finishes it.
        idle(Duration.ofSeconds(11));
        assertTrue(activity.isFinishing());
    }

    /** Robolectric's detachFd() does not run here; this one hands out the descriptor and keeps the file open. */
    @Implements(ParcelFileDescriptor.class)
    public static class DetachingParcelFileDescriptor extends ShadowParcelFileDescriptor {
        /**
         * Set once the descriptor is handed out, so close() leaves the file open for the engine.
         */
        private boolean detached;

        @Implementation
        protected int detachFd() {
            detached = true;
            return getFd();
        }

        @Implementation
        @Override
        protected void close() throws IOException {
            if (!detached) {
                super.close();
            }
        }
    }

    /**
     * getFD resolves a relative path against the game folder and takes absolute paths as they are,
     * giving -1 for a missing file; mode 1 creates the file or empties an existing one, and mkdir
     * gives 0 once and -1 when the folder already exists.
     */
    @Test
    @Config(shadows = DetachingParcelFileDescriptor.class)
    public void engineOpensFilesAndMakesFoldersInTheGameFolder() throws Exception {
        File game = folder("d");
        write(new File(game, "0.txt"), "script");
        File outside = Files.createTempFile("outside", ".txt").toFile();
        ONScripter activity = start(gameJson("d", game), "{}");

        assertTrue(activity.getFD("0.txt".getBytes(), 0) >= 0);
        assertTrue(activity.getFD((game + "/0.txt").getBytes(), 0) >= 0);
        assertTrue(activity.getFD(outside.getAbsolutePath().getBytes(), 0) >= 0);
        assertEquals(-1, activity.getFD("missing.txt".getBytes(), 0));

        assertEquals(0, activity.mkdir("save".getBytes()));
        assertTrue(new File(game, "save").isDirectory());
        assertEquals(-1, activity.mkdir("save".getBytes()));
        assertTrue(activity.getFD("save/1.dat".getBytes(), 1) >= 0);
        assertTrue(new File(game, "save/1.dat").exists());
        write(new File(game, "save/1.dat"), "an older, longer save");
        assertTrue(activity.getFD("save/1.dat".getBytes(), 1) >= 0);
        // Opening with mode 1 truncated the longer save to 0 bytes.
        assertEquals(0, new File(game, "save/1.dat").length());
    }

    /**
     * playVideo asks before leaving the game: No starts nothing, and Yes starts a viewer for the
     * video file.
     */
    @Test
    public void playVideoAsksBeforeOpeningAVideoPlayer() {
        File game = folder("e");
        ONScripter activity = start(gameJson("e", game), "{}");

        activity.playVideo("movie\\op.mpg".getBytes());
        // Runs the main looper's pending tasks so that the dialog is up before it is looked up.
        idle(Duration.ZERO);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.playVideo("movie\\op.mpg".getBytes());
        idle(Duration.ZERO);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The backslash becomes a slash, and the path is Uri-encoded and joined to the game folder
        // by an encoded slash, %2F.
        assertEquals(Uri.parse(game + "%2F" + Uri.encode("movie/op.mpg")), intent.getData());
    }
}
