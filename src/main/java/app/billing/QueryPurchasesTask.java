/*
 * Background task that loads owned "inapp" and "subs" purchases, refreshes the manager's cached
 * purchase map and resolves the callback with it. A failing "inapp" query is skipped without
 * error. A failing "subs" query fails the callback and returns null, which makes onPostExecute
 * leave the cache untouched.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import d.a.a.a.t;

import app.task.BackgroundTask;
import app.task.Promise;

import java.util.HashMap;
import java.util.Map;

public class QueryPurchasesTask extends BackgroundTask {

    public final BillingRepository billingManager;

    public final Promise callback;


    public QueryPurchasesTask(BillingRepository billingManager, Promise callback) {
        super();
        this.billingManager = billingManager;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object params) {
        HashMap purchasesByType = new HashMap<>();

        Purchase.a_2 result = billingManager.billingClient.b("inapp");
        if (result.b.a == 0) {
            BillingRepository.verifyAndGroupPurchases(billingManager, "inapp",
                    result.a, purchasesByType);
        }

        // Subscriptions are queried only when the connected client supports them.
        d.a.a.a.d_2 clientImpl = (d.a.a.a.d_2) billingManager.billingClient;
        // Not connected gives t.m, the h flag gives t.l, otherwise t.i; only a result whose code
        // is 0 leads to the "subs" query.
        d.a.a.a.g subscriptionsSupport = !clientImpl.a() ? t.m : clientImpl.h ? t.l : t.i;
        if (subscriptionsSupport.a == 0) {
            result = billingManager.billingClient.b("subs");
            if (result.b.a == 0) {
                BillingRepository.verifyAndGroupPurchases(billingManager, "subs",
                        result.a, purchasesByType);
            } else {
                callback.setException(new BillingException(result.b.a, result.b.b));
                return null;
            }

        }
        return purchasesByType;
    }

    @Override
    public void onPostExecute(Object result) {
        Map purchasesMap = (Map) result;
        if (purchasesMap != null) {
            // Clearing first drops entries from an earlier query that no longer appear.
            billingManager.purchasesByType.clear();
            if (purchasesMap.size() > 0) {
                billingManager.purchasesByType.putAll(purchasesMap);
            }
            // The cached purchases stay valid for 15 minutes.
            billingManager.cacheExpiry = System.currentTimeMillis() + 900000L;
            // Called after cacheExpiry is updated so the scheduled expiry uses the new time.
            billingManager.scheduleCacheExpiry();
            callback.setResult(purchasesMap);
        }
    }

}
