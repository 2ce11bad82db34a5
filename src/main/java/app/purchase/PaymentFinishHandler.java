/*
 * Listens for a purchase result for PaymentActivity. On success it opens MainActivity and finishes
 * the payment screen.
 */
package app.purchase;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.ixbero.likeyboard.MainActivity;
import com.ixbero.likeyboard.PaymentActivity;

import java.util.List;

import app.task.Promise;

public class PaymentFinishHandler implements Promise.Listener<List<Purchase>> {

    public final PaymentActivity activity;

    public PaymentFinishHandler(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Promise<List<Purchase>> promise) {
        // On failure nothing happens, so the user stays on the payment screen.
        if (promise.isSuccess()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
