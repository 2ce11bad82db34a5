package app.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixbero.likeyboard.base.app.AppApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.task.Promise;
import app.ui.dialog.LoadingDialog;
import billing.AdvertisingIdHelper;

/**
 * The app's one entry to billing: its subscription, bought and checked through BillingRepository.
 */
public class BillingManager {

    /** The subscription that unlocks the themes. */
    public static final String SKU_ID = "theme_subscription";

    /**
     * The app's licence key, Base64 of an X.509 RSA public key. Purchases must be signed by its
     * private half, which is kept nowhere.
     */
    public static final String LICENSE_KEY = "MIIBIjANBgkqhkiG9w0JLRKKLVIPCX4AKZLMVjIVMDDG7c0vXyiJaN+EOg3pHVFk0B4ss+4NlEXKUD8FabAVFFBlYVH58AoqXpgwpDhspxExDtwC4RUUIDwDWieAlluyf3S6kEcvDEznTzL4FOxL83UrubgOzSySpKOOIcyXUYblweLY5A5aiyUFMxYdOknAGDHIKHMfKGHGF/PBNN82vC6By9+wa3WOtkMcb5isW9HRbDF1yTE6RzXcJ6ihH73on0JXDOPAs/DHLoY0v/ytF8YOxRoCMK7CBwjvKaFJwn22V2uj2DbwmG0AXpSmIWCNAx2EYkRtFYkibx+GyayfXNmnZ11n5GGG+OVd58euTSNqOcJgUisRMsjeDyqByjz8vfKZTCMK";

    /**
     * Set once by getInstance; tests write null here to get a fresh manager and repository.
     */
    public static BillingManager instance;

    public final BillingRepository repository;

    /**
     * AppApplication.instance must already be set, as the repository is built on it. An
     * IOException becomes an unchecked IllegalStateException, so getInstance declares nothing.
     */
    public BillingManager() {
        try {
            repository = BillingRepository.getInstance(AppApplication.instance, LICENSE_KEY);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** True while the repository holds a verified purchase. */
    public boolean hasPurchases() {
        // Reads only the cache and starts no query; an empty map or only empty lists give false.
        for (List<Purchase> purchases : repository.purchasesByType.values()) {
            if (!purchases.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Refreshes the purchases when the cache is stale, and gives all of them in one list. */
    public Promise<List<Purchase>> querySubscription() {
        // false lets a fresh cache answer without asking the store. The lists of every type are
        // joined in the map's iteration order.
        return repository.getPurchases(false).then(new Promise.Transformer() {
            @Override
            public Object convertResult(Object result) {
                List<Purchase> all = new ArrayList<>();
                for (List<Purchase> purchases : ((Map<String, List<Purchase>>) result).values()) {
                    all.addAll(purchases);
                }
                return all;
            }
        });
    }

    /**
     * Buys the subscription: looks it up behind a loading dialog, runs the purchase flow and gives
     * the verified purchases. Each bought purchase is then reported with its SKU's details.
     */
    public Promise<List<Purchase>> launchPurchase(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        Promise<SkuDetails> details = repository.querySkuDetails(SKU_ID);
        // Set before show, so a back press during the lookup already reaches the cancel listener.
        dialog.setOnCancelListener(new CancelListener(repository, details));
        dialog.show();
        details.addListener(new SkuDetailsErrorHandler(repository, dialog));

        // Null when no advertising id has been read, as without the Play Store; passed on as is.
        String accountId = AdvertisingIdHelper.getInstance().advertisingId;
        Promise<List<Purchase>> purchases = details
                .then(new PurchaseFlowTask(repository, activity, null, accountId, null))
                .then(new PurchasesResultMapper(repository));
        final PurchasesErrorHandler errorHandler = new PurchasesErrorHandler(repository);
        purchases.addListener(new Promise.Listener<List<Purchase>>() {
            @Override
            public void onComplete(Promise<List<Purchase>> promise) {
                // A cancelled flow has no error and is not a success, so it ends without a
                // message.
                if (promise.hasError()) {
                    errorHandler.onComplete(promise);
                } else if (promise.isSuccess()) {
                    for (Purchase purchase : promise.result) {
                        // One details lookup per purchase; the returned promise does not wait for
                        // these reports.
                        repository.querySkuDetails(purchase.f()).addListener(new PurchaseBranchLogger(purchase));
                    }
                }
            }
        });
        return purchases;
    }
}
