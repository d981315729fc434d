/*
 * Runs an ONScripter game inside an SDL activity. onCreate sets up an immersive full-screen window
 * and parses the game and settings intent extras into the shared static game, configuration and
 * gamePad objects. It then applies a configuration.json file when one exists, picks a font, builds
 * the engine's arguments, attaches a JoiPad controller overlay and registers native callbacks. The
 * native side calls back into getFD, mkdir and playVideo with UTF-8 path bytes, which are resolved
 * against the game folder. Key and motion events go to JoiPad first and reach SDL only when JoiPad
 * does not consume them.
 */
package cyou.joiplay.nscripter;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import cyou.joiplay.commons.dialog.ErrorDialog;
import cyou.joiplay.commons.model.Game;
import cyou.joiplay.commons.model.GamePad;
import cyou.joiplay.commons.model.NScripterConfiguration;
import cyou.joiplay.commons.parser.GamePadParser;
import cyou.joiplay.commons.parser.GameParser;
import cyou.joiplay.commons.parser.NScripterConfigurationParser;
import cyou.joiplay.commons.utils.AutoCloseTimer;
import cyou.joiplay.joipad.JoiPad;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.libsdl.app.SDLActivity;

public class ONScripter extends SDLActivity {
    private static final String TAG = "ONScripter";
    /**
     * Engine arguments, filled in onCreate after super.onCreate and handed over through
     * getArguments.
     */
    private ArrayList<String> m_onsargs;
    /**
     * Set from the parsed game in onCreate; paths passed in by the native side are resolved
     * against it.
     */
    public String gameFolder = "";
    public String saveFolder = "";
    public String fontPath = "";

    /**
     * Static, so the parsed game, settings and pad layout are shared through the class; onCreate
     * fills these objects in place.
     */
    public static Game game = new Game();
    public static NScripterConfiguration configuration = new NScripterConfiguration();
    public static GamePad gamePad = new GamePad();

    private AutoCloseTimer autoCloseTimer;

    static {
        // Loaded when the class is initialized, before any native method here such as
        // nativeInitJavaCallbacks can run.
        System.loadLibrary("lua");
        System.loadLibrary("jpeg");
        System.loadLibrary("bz2");
        System.loadLibrary("onscripter");
    }

    /**
     * Opens a file for the native side and returns a raw descriptor, or -1 when opening fails. A
     * path that starts with the game folder is cut down to the part after the folder and its
     * separator, then rejoined. With gameFolder /g and input /g/save/1.dat, pathStr becomes
     * save/1.dat and f is /g/save/1.dat.
     */
    public int getFD(byte[] filePath, int openMode) {
        String pathStr = new String(filePath, StandardCharsets.UTF_8);

        if (pathStr.startsWith(gameFolder)) {
            pathStr = pathStr.substring(gameFolder.length() + 1);
        }

        File f = new File(gameFolder + "/" + pathStr);

        // An absolute path outside the game folder is used as given, but only when that file
        // already exists; otherwise it stays relative to the game folder.
        if (pathStr.startsWith("/")) {
            File g = new File(pathStr);

            if (g.exists()) {
                f = g;
            }
        }

        Log.d(TAG, "Open file: " + f.getAbsolutePath());

        // Mode 0 opens the file read-only. Any other value opens it for writing, creating the file
        // if needed and truncating it to zero length.
        int mode = openMode == 0 ? ParcelFileDescriptor.MODE_READ_ONLY
                : ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;

        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(f, mode)) {
            // detachFd hands the descriptor to the caller, so closing the ParcelFileDescriptor at
            // the end of the try block leaves it open for the native side to close.
            return descriptor.detachFd();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Creates the directory and any missing parents under the game folder, returning 0 on success
     * and -1 otherwise. mkdirs also reports false when the directory already exists, so that case
     * yields -1 too.
     */
    public int mkdir(byte[] dirPath) {
        String pathStr = new String(dirPath, StandardCharsets.UTF_8);

        File f = new File(gameFolder + "/" + pathStr);

        return f.mkdirs() ? 0 : -1;
    }

    public void playVideo(byte[] filePath) {
        String pathStr = new String(filePath, StandardCharsets.UTF_8);
        try {
            // Backslashes become forward slashes, and Uri.encode then turns each slash into %2F,
            // so movie\op.mpg is appended as movie%2Fop.mpg after a %2F separator.
            pathStr = pathStr.replace('\\', '/');
            Uri uri = Uri.parse(gameFolder + "%2F" + Uri.encode(pathStr));
            Log.i("## onsyuri_android", "playVideo " + uri.toString());
            invokeSystemPlayer(uri);
        } catch (Exception e) {
            // Errors are only logged, so the game keeps running after a failed video.
            Log.e("## onsyuri_android", "playVideo error:  " + e.getClass().getName() + " " + e.getMessage());
        }
    }

    /**
     * Asks the user before handing the URI to an external video app. The dialog is not cancelable,
     * so the user must pick one of the two buttons.
     */
    private void invokeSystemPlayer(Uri uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Playing game video");
        builder.setMessage("playVideo: " + uri.toString()
                + "\nPlease select a video app to play ! ");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog, id) -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A negative request code means no result comes back to onActivityResult.
            startActivityForResult(intent, -1);
        });
        builder.setNegativeButton("No", (dialog, id) -> {
            dialog.dismiss();
        });

        // The dialog is created and shown on the UI thread, so this method may be called from
        // whatever thread playVideo runs on.
        runOnUiThread(() -> {
            AlertDialog alert = builder.create();
            alert.show();
        });
    }

    @Override
    protected String[] getLibraries() {
        return new String[]{
                "SDL2",
                "SDL2_image",
                "SDL2_mixer",
                "SDL2_ttf",
                "onscripter"
        };
    }

    @Override
    protected String[] getArguments() {
        // Reads m_onsargs, which stays null until onCreate has filled it after super.onCreate.
        return m_onsargs.toArray(new String[m_onsargs.size()]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this setup runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Android R and later hide the system bars through WindowInsetsController and let a swipe
        // show them briefly. Earlier releases get the same effect from the immersive-sticky system
        // UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getDecorView().getWindowInsetsController();
            controller.hide(WindowInsets.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        try {
            String gameExtra = getIntent().getStringExtra("game");
            String settingsExtra = getIntent().getStringExtra("settings");

            // The settings extra feeds both the engine configuration and the gamepad layout.
            GameParser.parse(game, gameExtra);
            NScripterConfigurationParser.parse(configuration, settingsExtra);
            GamePadParser.parse(gamePad, settingsExtra);

            // Runs after the extras are parsed, so the file's values are applied afterwards. It
            // reads game.folder because gameFolder is not set yet.
            loadConfig();

            gameFolder = game.folder;

            fontPath = getFontPath();

            // A timeout of zero or less leaves autoCloseTimer null, and it is handed to JoiPad
            // that way.
            if (configuration.screenTimeout > 0) {
                autoCloseTimer = new AutoCloseTimer(this, configuration.screenTimeout);
            }

            // Below Android 11, games outside shared storage keep their saves in the JoiPlay folder
            boolean legacyStorage = !(gameFolder.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) || gameFolder.startsWith("/sdcard"));

            // From Android R on, saves always go to the game folder, wherever it lies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                legacyStorage = false;
            }

            if (legacyStorage) {
                saveFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/games/" + game.id;

                File saveFolderDir = new File(saveFolder);

                // A failure creating the save folder shows the error dialog, whose close button
                // exits the process.
                try {
                    if (!saveFolderDir.exists()) {
                        saveFolderDir.mkdirs();
                    }
                } catch (Exception ex) {
                    showErrorDialog(ex);
                }

            } else {
                saveFolder = gameFolder;
            }
        } catch (Exception e) {
            // Any failure above is logged and shown in the error dialog, and startup continues
            // with the fields set so far.
            Log.d(TAG, Log.getStackTraceString(e));
            showErrorDialog(e);
        }

        super.onCreate(savedInstanceState);

        m_onsargs = new ArrayList<>();
        // The engine gets the game folder as its root, the chosen font, Shift_JIS script encoding,
        // and the rescale, font-outline and font-cache options named by the flags.
        m_onsargs.add("--root");
        m_onsargs.add(gameFolder);
        m_onsargs.add("--font");
        m_onsargs.add(fontPath);
        m_onsargs.add("--enc:sjis");
        m_onsargs.add("--disable-rescale");
        m_onsargs.add("--render-font-outline");
        m_onsargs.add("--fontcache");

        // The overlay is attached to SDLActivity.mLayout after super.onCreate. Its key events go
        // straight to SDL's native key handlers, and its close action ends the whole process with
        // status 1.
        joiPad = new JoiPad();
        joiPad.init(this, gamePad);
        joiPad.cheats(false);
        joiPad.setGame(game);

        joiPad.setOnCloseListener(() -> {
            System.exit(1);
        });

        joiPad.setOnKeyDownListener(SDLActivity::onNativeKeyDown);

        joiPad.setOnKeyUpListener(SDLActivity::onNativeKeyUp);

        joiPad.attachTo(this, SDLActivity.mLayout);

        joiPad.setAutoCloseTimer(autoCloseTimer);

        // Native callbacks are registered last, after the game folder, arguments and JoiPad are
        // all set.
        nativeInitJavaCallbacks();
    }

    /**
     * Looks for configuration.json inside the game folder when that folder lies under the external
     * storage root, and otherwise under JoiPlay/games/<game id> there. A missing file leaves the
     * configuration as parsed; a file that fails to load is only logged.
     */
    private void loadConfig() {
        String configFileName = game.folder;

        if (configFileName.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            configFileName += "/configuration.json";
        } else {
            configFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/games/" + game.id + "/configuration.json";
        }

        File configFile = new File(configFileName);

        if (configFile.exists()) {
            try {
                NScripterConfigurationParser.loadFromFile(configuration, configFile);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
    }

    private native int nativeInitJavaCallbacks();

    public JoiPad joiPad;

    /**
     * Picks the engine font in order: default.ttf in the game folder, then a CJK font cached in
     * the external cache directory. Failing both, it copies that font there from the app's assets
     * and returns the copy. Any failure shows the error dialog and returns an empty string.
     */
    private String getFontPath() {
        try {
            File defaultFont = new File(gameFolder + "/default.ttf");

            if (defaultFont.exists()) {
                return defaultFont.getAbsolutePath();
            }

            File appDefaultFont = new File(getExternalCacheDir().getAbsoluteFile() + "/notosanscjk-regular.ttc");

            if (appDefaultFont.exists()) {
                return appDefaultFont.getAbsolutePath();
            }

            // The copy is written under another name first, so a copy cut off partway is never taken for the font
            File partFont = new File(appDefaultFont.getAbsolutePath() + ".part");
            try (InputStream is = getAssets().open("notosanscjk-regular.ttc");
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(partFont))) {
                byte buf[] = new byte[16384];
                do {
                    // read returns -1 at the end of the stream; any value of zero or less ends the
                    // copy.
                    int numread = is.read(buf);
                    if (numread <= 0)
                        break;
                    out.write(buf, 0, numread);
                } while (true);
                out.flush();
            }
            // A failed rename throws, so the caller gets the error dialog instead of a path to a
            // file that is not there.
            if (!partFont.renameTo(appDefaultFont)) {
                throw new IOException("Could not rename " + partFont);
            }

            return appDefaultFont.getAbsolutePath();
        } catch (Exception ex) {
            Log.e(TAG, "copyDefaultFont: " + ex.toString());
            showErrorDialog(ex);
        }

        return "";
    }

    /**
     * Builds the message from the exception text plus the file, line, class and method of its
     * topmost stack frame. The dialog's only button exits the process with status 1.
     */
    private void showErrorDialog(Throwable tr) {
        StackTraceElement element = tr.getStackTrace()[0];
        String errorMessage = tr.getMessage() + "\n" + element.getFileName() + ":" + element.getLineNumber() + "/" + element.getClassName() + ":" + element.getMethodName();

        final ErrorDialog dialog = new ErrorDialog();
        dialog.setTitle(R.string.error);
        dialog.setMessage(ONScripter.this.getResources().getString(R.string.error_message, errorMessage));
        dialog.setCloseButton(R.string.close, () -> System.exit(1));

        dialog.show(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // JoiPad sees every key event first, and a true result from it consumes the event. The
        // same pattern holds for onKeyDown, onKeyUp and onGenericMotionEvent.
        if (joiPad != null) {
            if (joiPad.dispatchKeyEvent(event))
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (joiPad != null) {
            if (joiPad.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (joiPad != null) {
            if (joiPad.onKeyUp(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (joiPad != null) {
            if (joiPad.onGenericMotionEvent(event)) {
                return true;
            } else {
                return super.onGenericMotionEvent(event);
            }
        } else {
            return super.onGenericMotionEvent(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the immersive full-screen flags are set again on the
        // decor view, on every Android version.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }
}
