package app.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * A verified purchase as the repository hands it on, with whether it has been acknowledged.
 */
public class PurchaseWrapper extends Purchase {

    /** Set to TRUE by PurchaseAckCallback once the purchase is acknowledged. */
    public Boolean acknowledged;

    /** Copies purchase; the second argument is not used. */
    public PurchaseWrapper(Purchase purchase, Object unused) throws JSONException {
        // Builds the copy from purchase.b() and purchase.e(); a JSONException from the Purchase
        // constructor reaches the caller.
        super(purchase.b(), purchase.e());
    }
}
