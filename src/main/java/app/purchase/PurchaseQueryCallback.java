/*
 * Handles the result of a subscription query started from MainActivity. On success it unlocks or
 * locks the item at the given position in AppStrings, then opens the input activity.
 */
package app.purchase;

import com.android.billingclient.api.Purchase;
import com.ixbero.likeyboard.MainActivity;

import java.util.List;

import app.keyboard.main.strings.AppStrings;
import app.task.Promise;

public class PurchaseQueryCallback implements Promise.Listener<List<Purchase>> {

    public final MainActivity activity;

    public final boolean enabled;

    public final int position;

    public PurchaseQueryCallback(MainActivity activity, boolean enabled, int position) {
        this.activity = activity;
        this.enabled = enabled;
        this.position = position;
    }

    @Override
    public void onComplete(Promise<List<Purchase>> promise) {
        // Only the query's success counts. The returned purchase list is not looked at, and the
        // enabled flag alone picks unlock or lock.
        if (promise.isSuccess()) {
            if (enabled) {
                AppStrings.unlock(position);
            } else {
                AppStrings.lock(position);
            }
            // This runs only after the lock state has changed, so the opened activity sees the new
            // state.
            MainActivity.openInputActivity(activity);
        }
    }
}
