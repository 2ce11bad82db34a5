/*
 * Final step of SkuQueryTask: once the in-app lookup finishes, an error or cancellation goes
 * straight to the task's promise; otherwise any returned details are merged into the map shared
 * with SubsResultListener and the promise resolves with the entry for the task's sku, possibly
 * null.
 */
package app.billing;

import app.task.Promise;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public class InAppResultListener implements Promise.Listener<Map<String, SkuDetails>> {

    public final SkuQueryTask task;
    public final Map skuDetailsMap;

    public InAppResultListener(SkuQueryTask task, Map skuDetailsMap) {

        this.task = task;
        this.skuDetailsMap = skuDetailsMap;
    }

    @Override
    public void onComplete(Promise<Map<String, SkuDetails>> promise) {
        if (promise.hasError()) {
            task.promise.setException(promise.error);
        } else if (promise.cancelled) {
            task.promise.markCancelled();
        } else {
            if (promise.result != null && promise.result.size() > 0) {
                // When both lookups return the sku, the in-app entry overwrites the subscription
                // entry.
                skuDetailsMap.putAll(promise.result);
            }
            task.promise.setResult(skuDetailsMap.get(task.sku));
        }
    }
}
