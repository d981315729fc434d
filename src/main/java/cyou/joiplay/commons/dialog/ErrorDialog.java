package cyou.joiplay.commons.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** An error shown with a title, a message and one button that closes it and runs its listener. */
public class ErrorDialog {
    private int mTitle;
    private String mMessage;
    private int mCloseText;
    private Runnable mOnClose;

    public void setTitle(int title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * text is a string resource id, and onClose runs when that button is pressed.
     */
    public void setCloseButton(int text, Runnable onClose) {
        mCloseText = text;
        mOnClose = onClose;
    }

    /**
     * Not cancelable, so Back or a touch outside cannot dismiss it; only the close button does,
     * and that runs the listener.
     */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setCancelable(false)
                .setPositiveButton(mCloseText, (dialog, which) -> mOnClose.run())
                .show();
    }
}
