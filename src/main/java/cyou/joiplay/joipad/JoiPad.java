package cyou.joiplay.joipad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cyou.joiplay.commons.model.Game;
import cyou.joiplay.commons.model.GamePad;
import cyou.joiplay.commons.utils.AutoCloseTimer;
import cyou.joiplay.joipad.dialog.KeyMappingDialog;

import java.util.function.IntConsumer;

/**
 * The on-screen game pad over the game, and the mapping of a physical controller's keys onto the
 * game's keys through {@link GamePad#controllerKeyMap}.
 */
public class JoiPad {
    private Activity mActivity;
    private GamePad mGamePad;
    private Game mGame;
    private Runnable mOnClose;
    private IntConsumer mOnKeyDown;
    private IntConsumer mOnKeyUp;
    private AutoCloseTimer mAutoCloseTimer;
    /** The DPAD key that the joystick's hat holds down on each axis, 0 for none. */
    private int mHatXKey;
    private int mHatYKey;

    /**
     * Keeps the GamePad itself, so later changes to its fields and map apply from the next input.
     */
    public void init(Activity activity, GamePad gamePad) {
        mActivity = activity;
        mGamePad = gamePad;
    }

    /** This app has no cheats, so the overlay has no cheats control to show. */
    public void cheats(boolean enabled) {
    }

    public void setGame(Game game) {
        mGame = game;
    }

    public void setOnCloseListener(Runnable onClose) {
        mOnClose = onClose;
    }

    public void setOnKeyDownListener(IntConsumer onKeyDown) {
        mOnKeyDown = onKeyDown;
    }

    public void setOnKeyUpListener(IntConsumer onKeyUp) {
        mOnKeyUp = onKeyUp;
    }

    /** May be null: then nothing closes the game. */
    public void setAutoCloseTimer(AutoCloseTimer autoCloseTimer) {
        mAutoCloseTimer = autoCloseTimer;
    }

    /** Puts the overlay over the game; touches that miss its buttons reach the game underneath. */
    @SuppressLint("ClickableViewAccessibility")
    public void attachTo(Activity activity, ViewGroup parent) {
        View overlay = activity.getLayoutInflater().inflate(R.layout.gamepad_layout, parent, false);
        // Every touch on the overlay restarts the auto-close timer, even one that goes on to the
        // game.
        overlay.setOnTouchListener((view, event) -> {
            onInput();
            return false;
        });
        // true binds the A key code, false the B key code.
        bindButton(overlay.findViewById(R.id.aButton), true);
        bindButton(overlay.findViewById(R.id.bButton), false);
        // mOnClose is read at click time, so its listener may be set after attaching.
        overlay.findViewById(R.id.closeBtn).setOnClickListener(view -> mOnClose.run());
        // The dialog gets the game and game pad as they are at click time.
        overlay.findViewById(R.id.settingsBtn).setOnClickListener(
                view -> new KeyMappingDialog(mActivity, mGame, mGamePad).show());
        parent.addView(overlay);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindButton(View button, boolean isA) {
        button.setOnTouchListener((view, event) -> {
            onInput();
            // Read on each touch, so a key changed after binding is sent from the next press.
            int keyCode = isA ? mGamePad.aKeyCode : mGamePad.bKeyCode;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mOnKeyDown.accept(keyCode);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mOnKeyUp.accept(keyCode);
            }
            // The button itself still handles the touch, to show its pressed state.
            return false;
        });
    }

    /**
     * Any other action is reported as unhandled.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return onKeyDown(event.getKeyCode(), event);
            case KeyEvent.ACTION_UP:
                return onKeyUp(event.getKeyCode(), event);
            default:
                return false;
        }
    }

    /**
     * Every key restarts the timer, even one the map leaves unhandled; false means the key has no
     * mapping.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        onInput();
        return sendMapped(keyCode, true);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        onInput();
        return sendMapped(keyCode, false);
    }

    /** A joystick's D-pad hat presses and releases the DPAD keys, which go through the key map. */
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Other sources and non-move actions are not handled and do not restart the timer.
        if (!event.isFromSource(InputDevice.SOURCE_JOYSTICK) || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        onInput();
        float x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float y = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        // A threshold of 0.5 picks a direction only when the hat is clearly pressed, e.g. 0.7
        // gives RIGHT and 0.3 gives none.
        int xKey = x < -0.5f ? KeyEvent.KEYCODE_DPAD_LEFT : x > 0.5f ? KeyEvent.KEYCODE_DPAD_RIGHT : 0;
        int yKey = y < -0.5f ? KeyEvent.KEYCODE_DPAD_UP : y > 0.5f ? KeyEvent.KEYCODE_DPAD_DOWN : 0;
        // Non-short-circuit | sends both axes even when the X axis was already handled.
        boolean handled = moveHat(mHatXKey, xKey) | moveHat(mHatYKey, yKey);
        // Stored after sending, so the next event releases what this one pressed.
        mHatXKey = xKey;
        mHatYKey = yKey;
        return handled;
    }

    private boolean moveHat(int heldKey, int newKey) {
        if (heldKey == newKey) {
            return false;
        }
        // The release goes before the press, so moving from LEFT to RIGHT sends LEFT up and then
        // RIGHT down.
        boolean handled = heldKey != 0 && sendMapped(heldKey, false);
        // sendMapped is evaluated first, so the new key is sent even when the release was handled.
        return (newKey != 0 && sendMapped(newKey, true)) || handled;
    }

    private boolean sendMapped(int keyCode, boolean down) {
        // An unmapped key is not sent at all, not even as itself.
        Integer mapped = mGamePad.controllerKeyMap.get(keyCode);
        if (mapped == null) {
            return false;
        }
        (down ? mOnKeyDown : mOnKeyUp).accept(mapped);
        return true;
    }

    /**
     * The null check lets the pad work with auto-close off.
     */
    private void onInput() {
        if (mAutoCloseTimer != null) {
            mAutoCloseTimer.restart();
        }
    }
}
