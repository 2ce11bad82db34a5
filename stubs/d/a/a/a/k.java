package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

/** Stand-in for the Play Billing client library (not served; a billing service): the buy intent request of a subscription update. */
public class k extends n {
    public k(d_2 client, f_2 params, SkuDetails skuDetails) {
        // The params are ignored here, unlike the library, which sends the replaced SKU to the
        // store.
        super(client, skuDetails, skuDetails.b());
    }
}
