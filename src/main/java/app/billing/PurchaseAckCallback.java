/*
 * Sets acknowledged to TRUE on a PurchaseWrapper once its consume promise succeeds; plain Purchase
 * objects are left unchanged.
 */
package app.billing;

import app.task.Promise;

import com.android.billingclient.api.Purchase;

public class PurchaseAckCallback implements Promise.Listener<Boolean> {
    public final Purchase purchase;

    public PurchaseAckCallback(BillingRepository repository, Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        if (promise.isSuccess() && purchase instanceof PurchaseWrapper) {
            ((PurchaseWrapper) purchase).acknowledged = Boolean.TRUE;
        }
    }
}
