/*
 * Keeps one billing client bound to the com.android.vending billing service and runs purchase,
 * consume and SKU detail requests through it. Requests are wrapped as Runnables, queued in
 * pendingTasks and drained one at a time on the main thread while the client's a() check returns
 * true; otherwise startConnection is posted, and SetupFinishedListener then restarts the drain or
 * retries the connection. Purchase updates arrive in g, which keeps only purchases that k0 accepts
 * under the license key, caches them by their f() value for fifteen minutes, passes them through
 * consumePurchase and settles purchasesCallback. Each new expiry schedules refreshTask, which
 * calls getPurchases(true) to reload.
 */
package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.task.Promise;
import app.task.TaskExecutor;

import d.a.a.a.b0;
import d.a.a.a.f0;
import d.a.a.a.t;
import d.a.a.a.v;
import d.a.a.a.w;
import d.a.a.a.x;
import d.a.a.a.z;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BillingRepository implements d.a.a.a.h {
    /**
     * Shared instance set by getInstance; while it is non-null, only the first call's context and
     * license are used.
     */
    public static BillingRepository sInstance;
    /**
     * RSA key decoded from the license string; handed to k0 for every incoming purchase in g and
     * in verifyAndGroupPurchases.
     */
    public PublicKey publicKey;
    public d.a.a.a.c_2 billingClient;
    /**
     * Promise settled by the next call to g and then set to null; g only touches it when it is
     * non-null.
     */
    public Promise<List<Purchase>> purchasesCallback;
    /**
     * Stops a second setup from starting while one is in flight; set inside startConnection's
     * posted runnable and cleared by SetupFinishedListener on every outcome.
     */
    public boolean connecting;
    /**
     * Cached purchases keyed by each purchase's f() value; g appends to it and never clears it,
     * and getPurchases hands out this same map while the cache is fresh.
     */
    public Map<String, List<Purchase>> purchasesByType = new ConcurrentHashMap<>();
    /**
     * Wall-clock millis after which getPurchases stops serving the cache; the initial 0 makes the
     * first call fetch.
     */
    public long cacheExpiry = 0;

    /**
     * Requests waiting for the client, run in the order they were added.
     */
    public LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();

    /**
     * Runs at most one queued task per post, then calls enqueueOrRun(null, true), which posts this
     * runnable again if a() still returns true or starts connecting otherwise; the chain stops
     * once poll returns null on an empty queue.
     */
    public Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            Runnable r = pendingTasks.poll();
            if (r != null) {
                r.run();
                enqueueOrRun(null, true);
            }
        }
    };

    /**
     * Single instance so scheduleCacheExpiry can cancel an earlier posting with removeCallbacks;
     * forces a fetch that bypasses the cache.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getPurchases(true);
        }
    };

    /**
     * Lazily creates the shared repository; an invalid key surfaces here as an IOException from
     * the constructor.
     */
    public static BillingRepository getInstance(Context context, String license) throws IOException {
        if (sInstance == null) {
            synchronized (BillingRepository.class) {
                sInstance = new BillingRepository(context, license);
            }
        }
        return sInstance;
    }

    /**
     * The key is built before anything else, so an invalid key spec throws IOException (or
     * RuntimeException if RSA is unavailable) and no client is created; only then is the client
     * built with this repository passed to d_2, and connecting begins.
     */
    public BillingRepository(Context context, String license) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(license, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }

        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new d.a.a.a.d_2(true, context, this);
        startConnection();
    }

    /**
     * Appends task when non-null, then posts drainTask, or, when connection is true and a()
     * returns false, starts connecting instead and leaves the queue untouched until
     * SetupFinishedListener calls back. Passing connection false drains even without a ready
     * client, so each queued task takes its own not-ready branch.
     */
    public final void enqueueOrRun(Runnable task, boolean connection) {
        if (task != null) {
            pendingTasks.add(task);
        }

        if (!connection || billingClient.a()) {
            TaskExecutor.getInstance().postToMain(drainTask);
        } else {
            startConnection();
        }
    }

    /**
     * The posted runnable does nothing if a() already returns true or a setup is underway.
     * Otherwise it registers the purchase-update receiver once, installs a_2 as the service
     * connection, resolves the billing service by intent and binds to it explicitly; a successful
     * bind returns early without calling listener.a here.
     */
    public final void startConnection() {
        TaskExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if (!billingClient.a() && !connecting) {
                    connecting = true;
                    SetupFinishedListener listener = new SetupFinishedListener(BillingRepository.this);
                    d.a.a.a.d_2 client = (d.a.a.a.d_2) billingClient;
                    d.a.a.a.g result;
                    if (client.a()) {
                        d.c.b.c.f.e.b_2.c("BillingClient", "Service connection is valid. No need to re-initialize.");
                        result = t.l;
                    } else {
                        // Reads the client's a field: values 1 and 3 each end with a logged fixed
                        // result, and any other value starts a new bind and sets it to 1.
                        int state = client.a;
                        if (state == 1) {
                            d.c.b.c.f.e.b_2.f("BillingClient",
                                    "Client is already in the process of connecting to billing service.");
                            result = t.d_4;
                        } else if (state == 3) {
                            d.c.b.c.f.e.b_2.f("BillingClient",
                                    "Client was already closed and can't be reused. Please create another instance.");
                            result = t.m;
                        } else {
                            // Reset to 0 below whenever no bind happens.
                            client.a = 1;
                            v broadcastManager = client.d_4;
                            w receiverHolder = broadcastManager.b;
                            Context appContext = broadcastManager.a;
                            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                            // receiverHolder.b records that the receiver is registered, so
                            // repeated setups register it only once.
                            if (!receiverHolder.b) {
                                appContext.registerReceiver(receiverHolder.c.b, filter);
                                receiverHolder.b = true;
                            }
                            d.c.b.c.f.e.b_2.c("BillingClient", "Starting in-app billing setup.");
                            client.g = client.new a_2(listener, null);
                            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                            intent.setPackage("com.android.vending");
                            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                            // Takes the first resolved service and binds only when it comes from
                            // the com.android.vending package with a class name; an empty result,
                            // a null serviceInfo, another package or a failed bind all fall
                            // through to the reset below.
                            if (services != null && !services.isEmpty()) {
                                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                                if (serviceInfo != null) {
                                    String packageName = serviceInfo.packageName;
                                    String className = serviceInfo.name;
                                    String message;
                                    if ("com.android.vending".equals(packageName) && className != null) {
                                        ComponentName component = new ComponentName(packageName, className);
                                        Intent explicitIntent = new Intent(intent);
                                        explicitIntent.setComponent(component);
                                        explicitIntent.putExtra("playBillingLibraryVersion", client.b);
                                        if (client.e.bindService(explicitIntent, client.g, 1)) {
                                            d.c.b.c.f.e.b_2.c("BillingClient", "Service was bonded successfully.");
                                            return;
                                        }
                                        message = "Connection to Billing service is blocked.";
                                    } else {
                                        message = "The device doesn't have valid Play Store.";
                                    }
                                    d.c.b.c.f.e.b_2.f("BillingClient", message);
                                }
                            }
                            // Every path that did not return lands here: state goes back to 0 so a
                            // retry can bind again, and the listener receives t.c.
                            client.a = 0;
                            d.c.b.c.f.e.b_2.c("BillingClient", "Billing service unavailable on device.");
                            result = t.c;
                        }
                    }
                    // Reached on every outcome except a successful bind, including the early a()
                    // and state checks, so SetupFinishedListener clears connecting each time.
                    listener.a(result);
                }
            }
        });
    }

    /**
     * When c() is 1 and g() is true, the promise resolves TRUE with no request; any other c()
     * value first sets a code-6 BillingException. Every case except the first queues a consume
     * request that settles the promise from responseListener.
     */
    public Promise<Boolean> consumePurchase(Purchase purchase) {
        Promise<Boolean> promise = new Promise<>();

        if (purchase.c() == 1) {
            if (purchase.g()) {
                promise.setResult(Boolean.TRUE);
                return promise;
            }
        } else {
            promise.setException(new BillingException(6, "Purchase State is invalid"));
        }

        enqueueOrRun(new Runnable() {
            @Override
            public void run() {
                // The token comes from d() and is copied into the a_2 parameters.
                String token = purchase.d();
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                d.a.a.a.a_2 params = new d.a.a.a.a_2(null);
                params.a = token;

                d.a.a.a.b_2 responseListener = new d.a.a.a.b_2() {
                    @Override
                    public void a(d.a.a.a.g billingResult) {
                        int code = billingResult.a;
                        // Response code 0 resolves TRUE; any other code becomes a BillingException
                        // carrying the code and the result's b text.
                        if (code == 0) {
                            promise.setResult(Boolean.TRUE);
                        } else {
                            promise.setException(new BillingException(code, billingResult.b));
                        }
                    }
                };
                // With a() false, an empty token or client.l false, responseListener gets a fixed
                // t result at once; otherwise client.d receives a b0 request and an f0 fallback,
                // both holding responseListener, and a non-null return leaves it uncalled here,
                // while a null return settles with client.f().
                d.a.a.a.d_2 client = (d.a.a.a.d_2) billingClient;
                d.a.a.a.g result;
                if (!client.a()) {
                    result = t.m;
                } else if (TextUtils.isEmpty(params.a)) {
                    d.c.b.c.f.e.b_2.f("BillingClient", "Please provide a valid purchase token.");
                    result = t.j;
                } else if (!client.l) {
                    result = t.b;
                } else {
                    if (client.d(new b0(client, params, responseListener), 30000L, new f0(responseListener)) != null) {
                        return;
                    }
                    result = client.f();
                }
                responseListener.a(result);
            }
        }, true);

        return promise;
    }

    /**
     * Serves purchasesByType directly while now is before cacheExpiry and forceFetch is false;
     * otherwise it queues a QueryPurchasesTask on the executor with the promise. Example: after g
     * caches at time T, a call at T+10 min returns the map, and one at T+16 min fetches.
     */
    public Promise<Map<String, List<Purchase>>> getPurchases(boolean forceFetch) {
        Promise<Map<String, List<Purchase>>> promise = new Promise<>();
        boolean fresh = System.currentTimeMillis() < cacheExpiry;

        if (fresh && !forceFetch) {
            promise.setResult(purchasesByType);
        } else {
            enqueueOrRun(new Runnable() {
                @Override
                public void run() {
                    TaskExecutor.getInstance().executeTask(null, new QueryPurchasesTask(BillingRepository.this, promise));
                }
            }, true);
        }

        return promise;
    }

    /**
     * Code 0 with a list caches and reports accepted purchases, a null list or no wrapped
     * purchases gives a code-6 error, code 1 marks the callback cancelled, and any other code
     * passes through as a BillingException.
     */
    @Override
    public void g(d.a.a.a.g result, List<Purchase> purchases) {
        if (result.a == 0) {
            if (purchases != null) {
                List<Purchase> list = new ArrayList<>(purchases.size());
                for (Purchase purchase : purchases) {
                    // Purchases for which k0 returns false, given publicKey, b() and e(), are
                    // skipped entirely: not cached, not consumed and not reported.
                    if (!d.c.b.c.b.j.j.k0(publicKey, purchase.b(), purchase.e())) {
                        continue;
                    }

                    try {
                        list.add(new PurchaseWrapper(purchase, null));
                    } catch (Exception e) {
                        // The purchase is still cached below even if it can't be wrapped
                    }

                    // A purchase whose wrapping failed is still cached here but is left out of
                    // list, so it is neither consumed nor reported.
                    List<Purchase> purchaseList = purchasesByType.get(purchase.f());
                    if (purchaseList == null) {
                        purchaseList = new ArrayList<>();
                        purchasesByType.put(purchase.f(), purchaseList);
                    }
                    purchaseList.add(purchase);

                    // Moved forward for each accepted purchase, so expiry counts from the last
                    // one: 15 * 60 * 1000 = 900000 ms ahead, and scheduleCacheExpiry replaces any
                    // earlier refresh.
                    cacheExpiry = System.currentTimeMillis() + 15 * 60 * 1000;
                    scheduleCacheExpiry();
                }

                if (list.size() > 0) {
                    for (Purchase purchase : list) {
                        // PurchaseAckCallback sets acknowledged on the wrapper once its consume
                        // promise succeeds.
                        Promise<Boolean> consume = consumePurchase(purchase);
                        consume.addListener(new PurchaseAckCallback(BillingRepository.this, purchase));
                    }
                    if (purchasesCallback != null) {
                        purchasesCallback.setResult(list);
                    }
                } else if (purchasesCallback != null) {
                    purchasesCallback.setException(new BillingException(6, "not purchase data"));
                }
            } else if (purchasesCallback != null) {
                purchasesCallback.setException(new BillingException(6, "not purchase data"));
            }
        } else if (1 == result.a) {
            if (purchasesCallback != null) {
                purchasesCallback.markCancelled();
            }
        } else if (purchasesCallback != null) {
            purchasesCallback.setException(new BillingException(result.a, result.b));
        }

        // Cleared on every path so a callback never receives a second outcome from a later update.
        purchasesCallback = null;
    }

    /**
     * Queues a SkuQueryTask that looks the sku up as "subs" and then as "inapp", settling callback
     * with the SkuDetails stored under that sku, or null when neither query returned it.
     */
    public Promise<SkuDetails> querySkuDetails(String sku) {
        Promise<SkuDetails> callback = new Promise<>();
        enqueueOrRun(new SkuQueryTask(this, sku, callback), true);

        return callback;
    }

    /**
     * Cancels any pending refreshTask before posting a new one, so only the latest expiry drives a
     * refresh.
     */
    public final void scheduleCacheExpiry() {
        TaskExecutor executor = TaskExecutor.getInstance();
        synchronized (executor) {
            executor.handler.removeCallbacks(refreshTask);
        }
        TaskExecutor delayedExecutor = TaskExecutor.getInstance();
        // Right after caching this is 900000 - 300000 = 600000 ms, so the refresh runs ten minutes
        // later.
        long delay = cacheExpiry - System.currentTimeMillis() - // Refresh 5 min early
                5 * 60 * 1000;
        synchronized (delayedExecutor) {
            delayedExecutor.handler.postDelayed(refreshTask, delay);
        }
    }

    /**
     * Creates a list for every f() key it meets, even when k0 rejects all of that key's purchases,
     * so such keys map to empty lists; only accepted purchases are added.
     */
    public static void verifyAndGroupPurchases(BillingRepository repository, String itemType, List<Purchase> purchases, Map<String, List<Purchase>> allPurchases) {
        for (Purchase purchase : purchases) {
            List<Purchase> purchaseList = allPurchases.get(purchase.f());
            if (purchaseList == null) {
                purchaseList = new ArrayList<>();
                allPurchases.put(purchase.f(), purchaseList);
            }
            if (d.c.b.c.b.j.j.k0(repository.publicKey, purchase.b(), purchase.e())) {
                purchaseList.add(purchase);
            }
        }
    }

    /**
     * Asks the client for details of the single sku under skuType; SkuDetailsCallback settles
     * callback. With a() false or an empty skuType the listener gets a fixed t result and a null
     * list at once; otherwise an x request goes to client.d, and a null return settles with
     * client.f().
     */
    public static void queryPurchasesAsync(BillingRepository repository, Promise callback, String sku, String skuType) {
        List<String> singleSku = Arrays.asList(new String[]{sku});
        ArrayList<String> skuList = new ArrayList<>(singleSku);
        SkuDetailsCallback listener = new SkuDetailsCallback(repository, callback);
        d.a.a.a.d_2 client = (d.a.a.a.d_2) repository.billingClient;
        d.a.a.a.g result;
        if (!client.a()) {
            result = t.m;
        } else if (TextUtils.isEmpty(skuType)) {
            d.c.b.c.f.e.b_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = t.g_3;
        } else {
            if (client.d(new x(client, skuType, skuList, null, listener), 30000L, new z(listener)) != null) {
                return;
            }
            result = client.f();
        }
        listener.a(result, null);
    }
}
