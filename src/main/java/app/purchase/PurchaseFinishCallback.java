/*
 * Confirm handler for ConfirmDialog. It starts a new subscription query and passes the activity,
 * flag and position on to PurchaseQueryCallback.
 */
package app.purchase;

import com.ixbero.likeyboard.MainActivity;

import app.billing.BillingManager;
import app.keyboard.main.core.dialog.ConfirmDialog;

public class PurchaseFinishCallback implements ConfirmDialog.PurchaseCallback {

    public final MainActivity activity;

    public final boolean enabled;

    public final int position;

    public PurchaseFinishCallback(MainActivity activity, boolean enabled, int position) {
        this.activity = activity;
        this.enabled = enabled;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The query's result arrives later through the listener. Nothing changes here until then.
        BillingManager.getInstance().querySubscription()
                .addListener(new PurchaseQueryCallback(activity, enabled, position));
    }
}
