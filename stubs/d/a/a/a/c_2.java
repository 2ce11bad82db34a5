package d.a.a.a;

import com.android.billingclient.api.Purchase;

/** Stand-in for the Play Billing client library (not served; a billing service): the billing client. */
public abstract class c_2 {
    /** Whether the client is connected and ready. */
    public abstract boolean a();

    /** The owned purchases of skuType. */
    public abstract Purchase.a_2 b(String skuType);
}
