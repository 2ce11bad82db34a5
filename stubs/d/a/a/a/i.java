package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Stand-in for the Play Billing client library (not served; a billing service): the listener for SKU details. */
public interface i {
    void a(g result, List<SkuDetails> skuDetails);
}
