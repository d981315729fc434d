/*
 * Stand-in for SDL2's SDLActivity and the native engine behind it, which cannot run here.
 * It gives the members that ONScripter uses; where the real one hands the engine's arguments and
 * keys to native code, this one logs them under the tag "SDL".
 */
package org.libsdl.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SDLActivity extends Activity {
    private static final String TAG = "SDL";

    /** The layout that holds the game's surface; other views may be added over it. */
    protected static ViewGroup mLayout;

    /** The native libraries that the real activity loads. */
    protected String[] getLibraries() {
        return new String[]{"SDL2", "main"};
    }

    /** The arguments handed to the engine's main function. */
    protected String[] getArguments() {
        return new String[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike SDL, this loads no libraries and adds no game surface to the layout.
        mLayout = new RelativeLayout(this);
        mLayout.setBackgroundColor(Color.BLACK);
        setContentView(mLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "arguments: " + String.join(" ", getArguments()));
    }

    public static void onNativeKeyDown(int keyCode) {
        Log.i(TAG, "onNativeKeyDown " + keyCode);
    }

    public static void onNativeKeyUp(int keyCode) {
        Log.i(TAG, "onNativeKeyUp " + keyCode);
    }
}
