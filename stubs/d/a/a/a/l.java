package d.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

/** Stand-in for the Play Billing client library (not served; a billing service): the buy intent request with extra parameters. */
public class l extends n {
    public l(d_2 client, int apiVersion, SkuDetails skuDetails, String skuType, f_2 params, Bundle extras) {
        // The apiVersion, params and extras are ignored here, unlike the library, which sends them
        // with the request.
        super(client, skuDetails, skuType);
    }
}
