/*
 * Robolectric tests of the billing path against the fake store from AppTestSupport. They cover a
 * full subscribe from PaymentActivity through verification, acknowledgement and the start-trial
 * event, and the error shown when there is no store. They also cover three ways launchPurchase
 * ends without a purchase, and how BillingRepository.getPurchases caches, re-queries when forced
 * and keeps its cache when a query fails.
 */
package com.ixbero.likeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.billing.BillingException;
import app.billing.BillingManager;
import app.billing.BillingRepository;
import app.task.Promise;
import app.ui.dialog.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTestSupport {

    @Test
    public void subscribeBuysVerifiesAndOpensMainPage() throws Exception {
        InAppBillingService store = installStore();
        // The offer lets the SKU lookup succeed; the sale, signed with the generated key, is what
        // the purchase screen returns.
        store.offer("subs", SKU_JSON);
        store.sell(PURCHASE_JSON, sign(PURCHASE_JSON));
        enableKeyboard();
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class).setup().get();

        // The loading dialog must be up right after the click, before the store answers.
        page.findViewById(R.id.btn_tv_subscribe).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answerPurchaseScreen(page);

        // The page finishing marks the purchase as done; it has started MainActivity by then.
        waitFor(page::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BillingManager.getInstance().hasPurchases());
        // Acknowledgement and the event log are waited on separately, since they may come after
        // the page finishes.
        waitFor(() -> store.acknowledged.contains("token-1"));
        waitFor(() -> ShadowLog.getLogsForTag("Event").stream().anyMatch(log -> log.msg.contains("START_TRIAL")));
    }

    @Test
    public void withoutStoreSubscribeShowsBillingError() {
        enableKeyboard();
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class).setup().get();

        page.findViewById(R.id.btn_tv_subscribe).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Service connection is disconnected.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        assertFalse(BillingManager.getInstance().hasPurchases());
    }

    @Test
    public void purchaseFlowErrorPaths() throws Exception {
        InAppBillingService store = installStore();
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class).setup().get();

        // a SKU the store doesn't offer
        Promise<List<Purchase>> notFound = BillingManager.getInstance().launchPurchase(page);
        waitFor(() -> notFound.settled);
        // Nothing is offered yet, so the lookup fails with code 4 and its message is toasted.
        assertEquals(4, ((BillingException) notFound.error).errorCode);
        assertEquals("Sku is not found", ShadowToast.getTextOfLatestToast());

        // offered, but the screen is closed without buying: ends quietly
        store.offer("subs", SKU_JSON);
        ShadowToast.reset();
        Promise<List<Purchase>> cancelled = BillingManager.getInstance().launchPurchase(page);
        answerPurchaseScreen(page);
        waitFor(() -> cancelled.settled);
        // No sale is set, so the promise ends cancelled instead of with an error, and no toast
        // appears.
        assertTrue(cancelled.cancelled);
        assertNull(ShadowToast.getTextOfLatestToast());

        // bought, but signed by another key: dropped
        store.sell(PURCHASE_JSON, sign("{}"));
        Promise<List<Purchase>> forged = BillingManager.getInstance().launchPurchase(page);
        answerPurchaseScreen(page);
        waitFor(() -> forged.settled);
        assertEquals("not purchase data", forged.error.getMessage());
        waitFor(() -> "not purchase data".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BillingManager.getInstance().hasPurchases());
        assertFalse(page.isFinishing());
    }

    @Test
    public void purchasesCache() throws Exception {
        boolean[] subsQueryFails = {false};
        InAppBillingService store = installStore();
        // getPurchases forwards to store unless the flag is set and the type is subs, where it
        // answers code 6.
        InAppBillingService failing = new InAppBillingService(app) {
            @Override
            public synchronized Bundle getPurchases(String skuType) {
                return subsQueryFails[0] && skuType.equals("subs") ? answer(6, "store error", null) : store.getPurchases(skuType);
            }
        };
        BillingRepository repository = BillingRepository.sInstance;
        ((d.a.a.a.d_2) repository.billingClient).store = failing;
        store.own("subs", PURCHASE_JSON, sign(PURCHASE_JSON));

        Promise<Map<String, List<Purchase>>> first = repository.getPurchases(false);
        waitFor(() -> first.settled);
        assertEquals(1, first.result.get(BillingManager.SKU_ID).size());

        // fresh: served at once from the cache, without a query
        String second = "{\"orderId\":\"GPA.2\",\"productId\":\"" + BillingManager.SKU_ID + "\",\"purchaseToken\":\"token-2\"}";
        store.own("subs", second, sign(second));
        // Asked without force right after a query, the cache is still fresh: the promise is
        // already settled, holds the repository's own map and lacks the newly owned second
        // purchase.
        Promise<Map<String, List<Purchase>>> cached = repository.getPurchases(false);
        assertTrue(cached.isSuccess());
        assertSame(repository.purchasesByType, cached.result);
        assertEquals(1, cached.result.get(BillingManager.SKU_ID).size());

        // forced: queried again
        Promise<Map<String, List<Purchase>>> forced = repository.getPurchases(true);
        waitFor(() -> forced.settled);
        assertEquals(2, repository.purchasesByType.get(BillingManager.SKU_ID).size());

        // a failed subscription query rejects and keeps the cache as it was
        subsQueryFails[0] = true;
        Promise<Map<String, List<Purchase>>> failed = repository.getPurchases(true);
        waitFor(() -> failed.settled);
        // The map still holds the two purchases from before, and hasPurchases still sees them.
        assertEquals(6, ((BillingException) failed.error).errorCode);
        assertEquals(2, repository.purchasesByType.get(BillingManager.SKU_ID).size());
        assertTrue(BillingManager.getInstance().hasPurchases());
    }
}
