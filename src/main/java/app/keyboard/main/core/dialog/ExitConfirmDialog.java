/*
 * A ConfirmDialog showing the exit message; PaymentCallback adds nothing to PurchaseCallback and
 * only gives it another name.
 */
package app.keyboard.main.core.dialog;

import android.content.Context;

import com.ixbero.likeyboard.R;

/**
 * Asks whether to leave the subscription page.
 */
public class ExitConfirmDialog extends ConfirmDialog {

    public ExitConfirmDialog(Context context) {
        super(context, R.string.dialog_exit);
    }

    public interface PaymentCallback extends PurchaseCallback {
    }
}
