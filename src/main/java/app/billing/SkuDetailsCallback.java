/*
 * Turns a SKU details response into a map for SkuQueryTask's listeners. On code 0 a background
 * task indexes the returned list by each entry's a() value, and onPostExecute resolves callback
 * with the map; any other code rejects callback with a BillingException carrying the code and the
 * b text.
 */
package app.billing;

import app.task.BackgroundTask;
import app.task.Promise;
import app.task.TaskExecutor;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuDetailsCallback implements d.a.a.a.i {
    public final Promise callback;

    public SkuDetailsCallback(BillingRepository repository, Promise callback) {
        this.callback = callback;
    }

    @Override
    public void a(d.a.a.a.g billingResult, final List<SkuDetails> skuDetails) {
        if (billingResult.a == 0) {
            TaskExecutor.getInstance().executeTask(null, new BackgroundTask<Void, Map<String, SkuDetails>>() {
                @Override
                public Map<String, SkuDetails> doInBackground(Void input) {
                    HashMap allSkuDetails = new HashMap();
                    for (SkuDetails details : skuDetails) {
                        // When two entries share an a() value, the later one replaces the earlier.
                        allSkuDetails.put(details.a(), details);
                    }
                    return allSkuDetails;
                }

                @Override
                public void onPostExecute(Map<String, SkuDetails> output) {
                    callback.setResult(output);
                }
            });
        } else {
            callback.setException(new BillingException(billingResult.a, billingResult.b));
        }
    }

}
