package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for the Play Billing client library (not served; a billing service): asks the store for SKU details and answers on the main thread. */
public class x implements Callable<Object> {
    public final d_2 client;
    public final String skuType;
    public final List<String> skus;
    public final i listener;

    public x(d_2 client, String skuType, List<String> skus, Object unused, i listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() throws Exception {
        final List<SkuDetails> details = new ArrayList<>();
        for (String json : client.store.getSkuDetails(skuType, skus)) {
            details.add(new SkuDetails(json));
        }
        client.main.post(new Runnable() {
            @Override
            public void run() {
                // This always reports success, unlike the library, which passes on the store's
                // response code.
                listener.a(t.l, details);
            }
        });
        return null;
    }
}
