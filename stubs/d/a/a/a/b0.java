package d.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing client library (not served; a billing service): asks the store to acknowledge a purchase and answers on the main thread. */
public class b0 implements Callable<Object> {
    public final d_2 client;
    public final a_2 params;
    public final b_2 listener;

    public b0(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        Bundle answer = client.store.acknowledgePurchase(params.a);
        final g result = d.c.b.c.f.e.b_2.result(answer, "BillingClient");
        client.main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result);
            }
        });
        return null;
    }
}
