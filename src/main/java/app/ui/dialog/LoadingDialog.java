package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while billing works.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // A bare spinner. The dialog stays cancelable, so back cancels it and fires its cancel
        // listener.
        setContentView(new ProgressBar(context));
    }

    /** Dismisses only a showing dialog, and not once its window is gone. */
    public void dismissSafely() {
        try {
            // Dismissing after the window is gone throws IllegalArgumentException, caught below.
            if (isShowing()) {
                dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the activity's window went away first
        }
    }
}
