/*
 * Runs one purchase flow for a single SKU and settles the supplied promise from the outcome. run
 * validates the SKU list and fills a d.a.a.a.f_2 parameter object. It then checks the billing
 * client's connection and feature flags and asks the client for a buy intent bundle through a
 * future with a 5000 ms wait. If that succeeds, it starts ProxyBillingActivity with the returned
 * PendingIntent. Finally the result code decides the promise: 0 stores it in
 * billingManager.purchasesCallback instead of completing it, 1 marks it cancelled, and any other
 * code fails it with a BillingException.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import d.a.a.a.t;

import app.task.Promise;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BuyIntentLauncher implements Runnable {

    public final BillingRepository billingManager;

    public final SkuDetails skuDetails;

    public final String accountId;

    /**
     * Sent to the client only when accountId is non-null; run drops it otherwise.
     */
    public final String obfuscatedProfileId;

    public final Activity activity;

    /**
     * Settled by run, except after a launched flow, when it is handed to billingManager instead.
     */
    public final Promise task;


    public BuyIntentLauncher(BillingRepository billingManager,
                             SkuDetails skuDetails, String accountId, String obfuscatedProfileId,
                             Activity activity,
                             final Promise task) {
        this.billingManager = billingManager;
        this.skuDetails = skuDetails;
        this.accountId = accountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
        this.activity = activity;
        this.task = task;
    }


    @Override
    public void run() {
        // Wraps the single SKU in a list because the flow parameters and the checks below work on
        // lists.
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);
        // The profile ID is dropped unless an account ID is present, so accountId null with a
        // profile ID "p" sends neither of them.
        String obfuscatedProfileId = accountId == null ? null : this.obfuscatedProfileId;
        // Assigned on every path through the labelled blocks below, then read after them to settle
        // the promise.
        d.a.a.a.g result;

        // Builds the billing flow parameters after validating the SKU list.
        d.a.a.a.f_2 flowParams;
        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }

        for (SkuDetails details : skuDetailsList) {

            if (details == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }

        // With several SKUs, every SKU must share the first one's b() type and c() package value;
        // a single SKU skips these checks.
        if (skuDetailsList.size() > 1) {
            SkuDetails first = skuDetailsList.get(0);
            String type = first.b();

            for (SkuDetails other : skuDetailsList) {

                if (!type.equals(other.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }

            String packageName = first.c();
            // An empty first package value requires all the others to be empty too; otherwise each
            // must equal it exactly, so "x","x" passes and "x","" throws.
            if (TextUtils.isEmpty(packageName)) {
                for (SkuDetails other : skuDetailsList) {

                    if (!TextUtils.isEmpty(other.c())) {
                        throw new IllegalArgumentException("All SKUs must have the same " +
                                "package name.");
                    }
                }
            } else {
                for (SkuDetails other : skuDetailsList) {

                    if (!packageName.equals(other.c())) {
                        throw new IllegalArgumentException("All SKUs must have the same " +
                                "package name.");
                    }
                }
            }
        }

        // Only the account ID, the profile ID and the SKU list carry data; the remaining fields
        // are cleared to null, false or 0.
        flowParams = new d.a.a.a.f_2(null);
        flowParams.a = accountId;
        flowParams.d = obfuscatedProfileId;
        flowParams.b = null;
        flowParams.c = null;
        flowParams.e = 0;
        flowParams.f = skuDetailsList;
        flowParams.g = false;

        // Cast to d.a.a.a.d_2 so its flags and fields can be read; any other client type would
        // throw ClassCastException here.
        d.a.a.a.d_2 clientImpl = (d.a.a.a.d_2) billingManager.billingClient;
        // Every result except a launched flow is also reported to the client's listener.
        launchFlow:
        {
            notifyListener:
            {
                // If a() is false, no request is made and the result becomes t.m.
                if (clientImpl.a()) {
                    final ArrayList<SkuDetails> flowSkuDetails = new ArrayList<>();
                    flowSkuDetails.addAll(flowParams.f);
                    final SkuDetails firstSkuDetails = flowSkuDetails.get(0);
                    String skuType = firstSkuDetails.b();

                    // Checking only the first SKU's type is enough because all SKUs were required
                    // to share it.
                    if (skuType.equals("subs") &&
                            !clientImpl.h) {
                        d.c.b.c.f.e.b_2.f("BillingClient", "Current client doesn't support subscriptions.");
                        result = t.o;
                    } else {
                        // A non-null b is treated as a subscription update and then needs the
                        // client's i flag to be true.
                        final boolean isSubscriptionUpdate = flowParams.b != null;
                        if (isSubscriptionUpdate && !clientImpl.i) {
                            d.c.b.c.f.e.b_2.f("BillingClient", "Current client doesn't support subscriptions update.");
                            result = t.p;
                        } else {
                            // Starts true and turns false as soon as any SKU has an empty c()
                            // value.
                            boolean isExtraParamsRequired = true;

                            for (SkuDetails details : flowParams.f) {
                                if (details.c().isEmpty()) {
                                    isExtraParamsRequired = false;
                                    break;
                                }
                            }

                            // Any extra that is set (g, an account or profile ID, a non-zero e) or
                            // a required package value makes the j flag mandatory, otherwise the
                            // result is t.h; a non-null accountId alone is enough to need j.
                            if ((flowParams.g || flowParams.a != null
                                    || flowParams.d != null || flowParams.e != 0
                                    || isExtraParamsRequired) && !clientImpl.j) {
                                d.c.b.c.f.e.b_2.f("BillingClient",
                                        "Current client doesn't support extra params for buy intent.");
                                result = t.h;
                            } else {
                                // Joins the string form of each SkuDetails with ", ", so two SKUs
                                // A and B give "A, B"; the timeout and exception logs reuse this
                                // label.
                                String sku = "";
                                for (int i = 0; i < flowSkuDetails.size(); i++) {
                                    sku = sku + flowSkuDetails.get(i);
                                    if (i < flowSkuDetails.size() - 1) {
                                        sku = sku + ", ";
                                    }
                                }
                                d.c.b.c.f.e.b_2.c("BillingClient",
                                        "Constructing buy intent for " + sku + ", item type: "
                                                + skuType);
                                final Future buyIntentFuture;
                                // With j set, a Bundle of extras goes with the request; each
                                // optional key is added only when its value is non-empty or
                                // non-zero, so a prorationMode of 0 is omitted.
                                if (clientImpl.j) {
                                    final boolean isApiV9Supported = clientImpl.l;
                                    final boolean enablePendingPurchases = clientImpl.o;
                                    final String libraryVersion = clientImpl.b;
                                    final String obfuscatedAccountId = flowParams.a;
                                    final String profileId = flowParams.d;
                                    int prorationMode = flowParams.e;
                                    final Bundle extraParams = new Bundle();
                                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                    if (prorationMode != 0) {
                                        extraParams.putInt("prorationMode", prorationMode);
                                    }
                                    if (!TextUtils.isEmpty(obfuscatedAccountId)) {
                                        extraParams.putString("accountId", obfuscatedAccountId);
                                    }
                                    if (!TextUtils.isEmpty(profileId)) {
                                        extraParams.putString("obfuscatedProfileId", profileId);
                                    }
                                    if (flowParams.g) {
                                        extraParams.putBoolean("vr", true);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.b)) {
                                        extraParams.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(flowParams.b)));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.c)) {
                                        extraParams.putString("oldSkuPurchaseToken",
                                                flowParams.c);
                                    }
                                    // enablePendingPurchases is sent only when both the l and o
                                    // flags are true.
                                    if (isApiV9Supported && enablePendingPurchases) {
                                        extraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    // The token is read from the first SKU's JSON data and sent
                                    // only when it is present.
                                    if (!firstSkuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                        extraParams.putString("skuDetailsToken",
                                                firstSkuDetails.b.optString("skuDetailsToken"));
                                    }
                                    if (!TextUtils.isEmpty(firstSkuDetails.c())) {
                                        extraParams.putString("skuPackageName",
                                                firstSkuDetails.c());
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }
                                    // With several SKUs, the a() values of every SKU after the
                                    // first go under additionalSkus; the first SKU is passed
                                    // separately to the request object.
                                    if (flowSkuDetails.size() > 1) {
                                        final ArrayList<String> additionalSkus =
                                                new ArrayList<>(
                                                        flowSkuDetails.size() - 1);
                                        for (int i = 1; i < flowSkuDetails.size(); i++) {
                                            final String additionalSku =
                                                    flowSkuDetails.get(i).a();
                                            additionalSkus.add(additionalSku);
                                        }
                                        extraParams.putStringArrayList("additionalSkus",
                                                additionalSkus);
                                    }
                                    // Chooses 9 when l is set, else 7 when g is set, else 6;
                                    // because g was set false above, a client without l uses 6.
                                    final int apiVersion;
                                    if (clientImpl.l) {
                                        apiVersion = 9;
                                    } else if (flowParams.g) {
                                        apiVersion = 7;
                                    } else {
                                        apiVersion = 6;
                                    }
                                    // Submitted through d with 5000 ms as its second argument; the
                                    // get below applies the same limit again.
                                    buyIntentFuture = clientImpl.d(new d.a.a.a.l(clientImpl, apiVersion,
                                            firstSkuDetails, skuType, flowParams, extraParams),
                                            5000L, null);
                                } else if (isSubscriptionUpdate) {
                                    buyIntentFuture = clientImpl.d(new d.a.a.a.k(clientImpl,
                                            flowParams, firstSkuDetails), 5000L, null);
                                } else {
                                    buyIntentFuture = clientImpl.d(new d.a.a.a.n(clientImpl,
                                            firstSkuDetails, skuType),
                                            5000L, null);
                                }
                                try {
                                    // Waits at most 5000 ms; a timeout or cancellation gives t.n
                                    // and any other exception gives t.m, and both leave through
                                    // notifyListener.
                                    final Bundle buyIntentBundle =
                                            (Bundle) buyIntentFuture.get(5000L,
                                                    TimeUnit.MILLISECONDS);
                                    // The response code and details come from the returned bundle;
                                    // any non-zero code becomes the result.
                                    final int responseCode = d.c.b.c.f.e.b_2.a(buyIntentBundle,
                                            "BillingClient");
                                    final String responseDetails = d.c.b.c.f.e.b_2.e(buyIntentBundle,
                                            "BillingClient");
                                    if (responseCode != 0) {
                                        d.c.b.c.f.e.b_2.f("BillingClient", "Unable to buy item, Error response code: "
                                                + responseCode);
                                        d.a.a.a.g.a_2 builder = d.a.a.a.g.a();
                                        builder.a = responseCode;
                                        builder.b = responseDetails;
                                        result = builder.a();
                                        // The listener is told here, and breaking out of
                                        // launchFlow skips the second report at the end of the
                                        // block.
                                        clientImpl.c(result);
                                        break launchFlow;
                                    }
                                    // ProxyBillingActivity receives the PendingIntent and the
                                    // client's q receiver and is started from the caller's
                                    // activity.
                                    final Intent intent = new Intent(activity,
                                            ProxyBillingActivity.class);
                                    intent.putExtra("result_receiver",
                                            clientImpl.q);
                                    intent.putExtra("BUY_INTENT",
                                            (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    d.c.b.c.f.e.b_2.f("BillingClient",
                                            "Time out while launching billing flow: ; for sku: "
                                                    + sku + "; try to reconnect");
                                    result = t.n;
                                    break notifyListener;
                                } catch (Exception e) {
                                    d.c.b.c.f.e.b_2.f("BillingClient",
                                            "Exception while launching billing flow: ; for sku: "
                                                    + sku + "; try to reconnect");
                                    result = t.m;
                                    break notifyListener;
                                }
                                // t.l marks a launched flow; breaking out of launchFlow skips the
                                // listener call.
                                result = t.l;
                                break launchFlow;
                            }
                        }
                    }
                } else {
                    result = t.m;
                }
            }
            // Reached by falling out of notifyListener or breaking from it; breaks from launchFlow
            // jump past this call.
            clientImpl.c(result);
        }


        // result.a holds the numeric code, whether it was set on the builder or taken from t, and
        // result.b holds its text.
        int responseCode = result.a;
        if (responseCode == 0) {

            // The promise is not completed here; it is left for whatever reads purchasesCallback.
            billingManager.purchasesCallback = this.task;

        } else if (1 == responseCode) {
            // 1: the user cancelled the purchase flow
            task.markCancelled();
        } else {
            // Any code other than 0 or 1, for example the code of t.n after a timeout, becomes a
            // BillingException with result.b as its message.
            BillingException error = new BillingException(responseCode, result.b);
            task.setException(error);
        }


    }


}
