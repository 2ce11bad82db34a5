package d.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing client library (not served; a billing service): asks the store for the buy intent of one SKU. */
public class n implements Callable<Bundle> {
    public final d_2 client;
    public final SkuDetails skuDetails;
    public final String skuType;

    public n(d_2 client, SkuDetails skuDetails, String skuType) {
        this.client = client;
        this.skuDetails = skuDetails;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.store.getBuyIntent(client.e.getPackageName(), skuDetails.a(), skuType);
    }
}
