/*
 * Looks up one sku in two steps: queryPurchasesAsync with "subs" settles subResult,
 * SubsResultListener then queries "inapp" into inAppResult, and InAppResultListener resolves this
 * task's promise from the shared allSkuDetails map.
 */
package app.billing;

import app.task.Promise;

import java.util.HashMap;

public class SkuQueryTask implements Runnable {
    public final BillingRepository repository;
    public final Promise promise;
    public final String sku;

    public SkuQueryTask(BillingRepository manager, String sku, Promise callback) {
        this.repository = manager;
        this.sku = sku;
        this.promise = callback;
    }

    @Override
    public void run() {
        final HashMap allSkuDetails = new HashMap<>();
        final Promise subResult = new Promise();
        final Promise inAppResult = new Promise();

        BillingRepository.queryPurchasesAsync(repository, subResult, sku, "subs");
        subResult.addListener(new SubsResultListener(this, allSkuDetails, inAppResult));
        inAppResult.addListener(new InAppResultListener(this, allSkuDetails));
    }
}
