/*
 * Passes the purchase list result through unchanged, only casting it to List.
 */
package app.billing;

import java.util.List;

import app.task.Promise;

public class PurchasesResultMapper implements Promise.Transformer {

    public PurchasesResultMapper(BillingRepository manager) {

    }

    @Override
    public Object convertResult(Object result) {
        List p = (List) result;

        return p;
    }

}
