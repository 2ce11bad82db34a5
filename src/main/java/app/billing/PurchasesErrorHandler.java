package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import app.task.Promise;

import java.util.List;

/**
 * Shows the error of a failed purchases task as a message.
 */
public class PurchasesErrorHandler implements Promise.Listener<List<Purchase>> {

    public PurchasesErrorHandler(BillingRepository manager) {

    }

    @Override
    public void onComplete(Promise<List<Purchase>> task) {
        Exception error = task.error;
        String message;

        if (error instanceof BillingException) {
            BillingException edge = (BillingException) error;
            if (TextUtils.isEmpty(edge.getMessage())) {
                // With no message, the response code is shown instead, e.g. "Google Play Error:
                // 4".
                message = "Google Play Error: " + edge.errorCode;
            } else {
                message = edge.getMessage();
            }
        } else {
            message = error.getMessage();
        }
        d.c.b.c.b.j.j.showToast(message);
    }
}
