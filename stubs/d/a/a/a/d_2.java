package d.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Play Billing client library (not served; a billing service): the billing
 * client. It talks to the store's in-app billing service once bound to it; without a store it never
 * becomes ready.
 */
public class d_2 extends c_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b = "stand-in";
    public final v d_4;
    public final Context e;
    public a_2 g;
    /** What the store supports: subscriptions, subscription updates, extra params, API 9. */
    public boolean h, i, j, l;
    /** Whether pending purchases are enabled. */
    public final boolean o;
    /** Gets the answer of the store's purchase screen from ProxyBillingActivity. */
    public final ResultReceiver q;

    public InAppBillingService store;
    public final Handler main = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public d_2(boolean enablePendingPurchases, Context context, final h listener) {
        o = enablePendingPurchases;
        e = context.getApplicationContext();
        d_4 = new v(e, listener);
        q = new ResultReceiver(main) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                listener.g(d.c.b.c.f.e.b_2.result(resultCode, resultData),
                        d.c.b.c.f.e.b_2.purchases(resultData));
            }
        };
    }

    @Override
    public boolean a() {
        return a == 2 && store != null;
    }

    @Override
    public Purchase.a_2 b(String skuType) {
        if (!a()) {
            return new Purchase.a_2(t.m, null);
        }
        Bundle answer = store.getPurchases(skuType);
        d.a.a.a.g result = d.c.b.c.f.e.b_2.result(answer, "BillingClient");
        return new Purchase.a_2(result, result.a == 0 ? d.c.b.c.f.e.b_2.purchases(answer) : null);
    }

    /** Hands a result with no purchases to the purchases listener. */
    public void c(d.a.a.a.g result) {
        d_4.b.a.g(result, null);
    }

    /**
     * Runs task off the main thread. When onTimeout is given and the task has not finished after
     * timeoutMillis, the task is cancelled and onTimeout runs on the main thread.
     */
    public Future<?> d(Callable<?> task, long timeoutMillis, final Runnable onTimeout) {
        final Future<?> future = executor.submit(task);
        if (onTimeout != null) {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone()) {
                        future.cancel(true);
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
        }
        return future;
    }

    /** The result for a request that could not be sent. */
    public d.a.a.a.g f() {
        return a == 0 || a == 3 ? t.m : t.k;
    }

    /** The connection to the store's billing service. */
    public class a_2 implements ServiceConnection {
        public final e_2 listener;

        public a_2(e_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof InAppBillingService) {
                store = (InAppBillingService) service;
                // the store stand-in supports every feature
                h = i = j = l = true;
                a = 2;
                listener.a(t.l);
            } else {
                a = 0;
                listener.a(t.c);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            store = null;
            a = 0;
        }
    }
}
