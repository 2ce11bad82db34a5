/*
 * Shows a toast for a failed purchases promise, using the error's message.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import app.task.Promise;

import java.util.List;

public class PurchasesErrorHandler implements Promise.Listener<List<Purchase>> {

    public PurchasesErrorHandler(BillingRepository manager) {

    }

    @Override
    public void onComplete(Promise<List<Purchase>> task) {
        Exception error = task.error;
        String message;

        if (error instanceof BillingException) {
            BillingException billingError = (BillingException) error;
            if (TextUtils.isEmpty(billingError.getMessage())) {
                // A BillingException without message text falls back to its code, so code 3 shows
                // "Google Play Error: 3".
                message = "Google Play Error: " + billingError.errorCode;
            } else {
                message = billingError.getMessage();
            }
        } else {
            message = error.getMessage();
        }
        d.c.b.c.b.j.j.showToast(message);
    }
}
