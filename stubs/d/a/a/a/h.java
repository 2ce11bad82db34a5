package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stand-in for the Play Billing client library (not served; a billing service): the listener for purchase updates. */
public interface h {
    void g(g result, List<Purchase> purchases);
}
