/*
 * Middle step of SkuQueryTask: after the subscription lookup, an error or cancellation ends the
 * task's promise directly and the in-app query never runs. On success, any returned details are
 * merged into the shared map and the same sku is queried as "inapp", settling inAppPromise for
 * InAppResultListener.
 */
package app.billing;

import app.task.Promise;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public class SubsResultListener implements Promise.Listener<Map<String, SkuDetails>> {

    public final SkuQueryTask task;
    public final Map skuDetailsMap;
    public final Promise inAppPromise;

    public SubsResultListener(SkuQueryTask task, Map skuDetailsMap, Promise inAppPromise) {
        this.task = task;
        this.skuDetailsMap = skuDetailsMap;
        this.inAppPromise = inAppPromise;
    }

    @Override
    public void onComplete(Promise<Map<String, SkuDetails>> promise) {
        if (promise.hasError()) {
            task.promise.setException(promise.error);
        } else if (promise.cancelled) {
            task.promise.markCancelled();
        } else {
            if (promise.result != null && promise.result.size() > 0) {
                skuDetailsMap.putAll(promise.result);
            }
            BillingRepository.queryPurchasesAsync(task.repository, inAppPromise, task.sku, "inapp");
        }
    }
}
