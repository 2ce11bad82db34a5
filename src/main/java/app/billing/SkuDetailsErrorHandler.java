/*
 * Closes the loading dialog once the SKU details promise completes and, if the promise failed,
 * shows the error as a toast.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import app.task.Promise;
import app.ui.dialog.LoadingDialog;

public class SkuDetailsErrorHandler implements Promise.Listener<SkuDetails> {

    public final LoadingDialog progressDialog;

    public SkuDetailsErrorHandler(
            BillingRepository manager,
            LoadingDialog callback) {
        this.progressDialog = callback;
    }

    @Override
    public void onComplete(Promise<SkuDetails> task) {
        // Dismissed on success and on failure alike, before any message is shown.
        progressDialog.dismissSafely();
        if (task.hasError()) {
            Exception error = task.error;
            String message;
            if (error instanceof BillingException) {
                BillingException billingError = (BillingException) error;
                // A BillingException without message text shows a fixed fallback text instead.
                if (TextUtils.isEmpty(billingError.getMessage())) {
                    message = "Can not get Billing message";
                } else {
                    message = billingError.getMessage();
                }
            } else {
                message = error.getMessage();
            }

            d.c.b.c.b.j.j.showToast(message);
        }
    }
}
