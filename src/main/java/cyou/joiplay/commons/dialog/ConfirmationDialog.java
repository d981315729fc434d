package cyou.joiplay.commons.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** A message with a title and an OK button that closes it. */
public class ConfirmationDialog {
    private int mTitle;
    private int mMessage;

    public void setTitle(int title) {
        mTitle = title;
    }

    public void setMessage(int message) {
        mMessage = message;
    }

    /**
     * Title and message are string resource ids; the OK button has no listener, so it only
     * dismisses the dialog.
     */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
