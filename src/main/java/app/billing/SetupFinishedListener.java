/*
 * Receives each setup outcome from startConnection and clears the connecting flag, then drains
 * queued tasks on code 0, drains them without requiring a ready client on code 3, and retries the
 * connection on any other code.
 */
package app.billing;

public class SetupFinishedListener implements d.a.a.a.e_2 {
    public final BillingRepository manager;

    public SetupFinishedListener(BillingRepository manager) {
        this.manager = manager;
    }

    @Override
    public void a(d.a.a.a.g result) {
        manager.connecting = false;

        if (result.a == 0) {
            manager.enqueueOrRun(null, true);
        } else if (3 == result.a) {
            // Billing unavailable: drain pending tasks without reconnecting
            manager.enqueueOrRun(null, false);
        } else {
            manager.startConnection();
        }
    }
}
