/*
 * Confirm handler for ExitConfirmDialog. Confirming closes the PaymentActivity it was built with.
 */
package app.purchase;

import com.ixbero.likeyboard.PaymentActivity;

import app.keyboard.main.core.dialog.ExitConfirmDialog;

public class PaymentActivityCallback implements ExitConfirmDialog.PaymentCallback {

    public final PaymentActivity activity;

    public PaymentActivityCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
