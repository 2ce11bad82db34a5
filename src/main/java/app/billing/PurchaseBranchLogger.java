/*
 * When the SKU details promise completes, records a START_TRIAL event for the purchase and then
 * reports the item's price. The event takes the purchase's a() value as transaction ID and the
 * SKU's description. Price reporting runs separately, so a failure there does not stop the event.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixbero.likeyboard.base.app.AppApplication;

import app.task.Promise;
import e.a.b.p;

public final class PurchaseBranchLogger implements Promise.Listener<SkuDetails> {

    public final Purchase purchase;

    public PurchaseBranchLogger(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onComplete(Promise<SkuDetails> task) {

        AppApplication context = AppApplication.instance;

        SkuDetails details = task.result;
        e.a.b.v0.c_2 event = new e.a.b.v0.c_2(e.a.b.v0.a_2.START_TRIAL);
        event.b(p.TransactionID.b, purchase.a());
        event.b(p.Description.b, details.b.optString("description"));
        event.a("registrationID", "12345");

        event.c(context);

        // Failures in parsing or reporting the price are only logged and never reach the promise
        // chain.
        try {
            String price;
            // Prefers original_price when the SKU's JSON has it, and otherwise falls back to
            // price.
            if (details.b.has("original_price")) {
                price = details.b.optString("original_price");
            } else {
                price = details.b.optString("price");
            }

            d.c.b.c.b.j.j.reportPrice(context, d.c.b.c.b.j.j.parsePrice(price), details.a());
        } catch (Exception e) {
            Log.i("BranchUtil", "branch error :" + e);
        }

    }
}
