/*
 * Marks the held promise cancelled when the dialog it is registered on gets cancelled.
 */
package app.billing;

import android.content.DialogInterface;

import app.task.Promise;

public class CancelListener implements DialogInterface.OnCancelListener {

    public final Promise task;

    public CancelListener(BillingRepository manager, Promise task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.markCancelled();
    }
}
