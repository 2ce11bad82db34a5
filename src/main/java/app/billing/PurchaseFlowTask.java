/*
 * Promise step that turns a looked-up SkuDetails into a started purchase flow. A null lookup
 * result yields a promise already failed with code 4. Otherwise it returns a new promise that a
 * BuyIntentLauncher, queued on the manager, settles.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

import app.task.Promise;

public class PurchaseFlowTask implements Promise.Transformer {

    public final BillingRepository billingManager;

    public final Activity activity;

    public final String oldSkuId;

    public final String accountId;

    public final String obfuscatedProfileId;


    public PurchaseFlowTask(
            BillingRepository billingManager,
            Activity activity,
            String oldSkuId,
            String accountId,
            String obfuscatedProfileId) {

        this.billingManager = billingManager;
        this.activity = activity;
        this.oldSkuId = oldSkuId;
        this.accountId = accountId;
        this.obfuscatedProfileId = obfuscatedProfileId;

    }

    @Override
    public Object convertResult(Object result) {
        SkuDetails details = (SkuDetails) result;
        if (details == null) {
            // 4: the requested item is unavailable
            BillingException error = new BillingException(4,
                    "Sku is not found");
            Promise callback = new Promise();
            callback.setException(error);
            return callback;
        }

        Promise callback = new Promise();
        // The returned promise stays pending until BuyIntentLauncher settles it or passes it on to
        // the manager.
        billingManager.enqueueOrRun(new BuyIntentLauncher(billingManager,
                details, accountId, obfuscatedProfileId, this.activity, callback), true);
        return callback;
    }
}
