/*
 * Base class for the Robolectric tests. Before each test it waits until the background start-up
 * has created BillingManager. After each test it nulls the app's singletons and relocks every
 * label slot, so the next test starts fresh. installStore registers a fake billing service and
 * rebuilds the repository on a key pair the tests generate, so sign can make purchases that pass
 * verification. waitFor lets tests wait on the background pool and the main looper together.
 */
package com.ixbero.likeyboard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.billing.BillingManager;
import app.billing.BillingRepository;
import app.core.ActivityStack;
import app.keyboard.main.strings.AppStrings;
import app.task.TaskExecutor;
import billing.AdvertisingIdHelper;

/**
 * What the tests share: the app's singletons reset between tests, waiting on background work, a
 * test's own Play Store and key pair, and an enabled keyboard.
 */
public abstract class AppTestSupport {

    /**
     * Both JSON texts name BillingManager.SKU_ID, so the offer and the sale match what
     * launchPurchase asks for.
     */
    public static final String SKU_JSON = "{\"productId\":\"" + BillingManager.SKU_ID
            + "\",\"type\":\"subs\",\"price\":\"$4.99\",\"description\":\"All themes\"}";
    public static final String PURCHASE_JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"" + BillingManager.SKU_ID
            + "\",\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":false}";

    /**
     * Created only while null, so later installStore calls reuse the same pair.
     */
    public static KeyPair keys;

    public Application app;

    @Before
    public void waitForAppStart() {
        app = RuntimeEnvironment.getApplication();
        // AppInitializer creates the billing singletons off the main thread
        waitFor(() -> BillingManager.instance != null);
    }

    @After
    public void resetSingletons() {
        BillingManager.instance = null;
        BillingRepository.sInstance = null;
        AdvertisingIdHelper.instance = null;
        TaskExecutor.instance = null;
        ActivityStack.activityStack = null;
        // Six calls cover positions 0 to 4 and, through the default case, the shared
        // labelPartsOther.
        for (int i = 0; i < 6; i++) {
            AppStrings.lock(i);
        }
    }

    /** Idles the main looper until condition holds, for at most 5 s of real time. */
    public static void waitFor(BooleanSupplier condition) {
        // Real time is used because pool threads keep running while the looper is idled. The
        // condition is checked before the deadline, so it still passes if it became true on the
        // last pass.
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A Play Store whose billing service resolves and binds, and a repository on the test's key. */
    public InAppBillingService installStore() throws Exception {
        InAppBillingService store = new InAppBillingService(app);
        ComponentName component = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(component, store);

        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        // Clearing both singletons makes getInstance build a fresh repository on the generated
        // key, not the one made at start-up with LICENSE_KEY.
        BillingManager.instance = null;
        BillingRepository.sInstance = null;
        BillingRepository repository = BillingRepository.getInstance(app,
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        waitFor(() -> repository.billingClient.a());
        return store;
    }

    public static String sign(String json) throws Exception {
        // Mirrors the check in j.k0: SHA1withRSA over the UTF-8 bytes, Base64 without line breaks,
        // so the repository accepts what the store hands back.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    public void enableKeyboard() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // One enabled method under the app's package is enough for AppUtils.isKeyboardEnabled to
        // return true.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), "com.ixbero.likeyboard.Ime", "Ime", null)));
    }

    /**
     * Plays the host and the store's purchase screen once activity has started the purchase flow:
     * opens ProxyBillingActivity and returns the screen's answer to it.
     */
    public static void answerPurchaseScreen(Activity activity) {
        Intent proxyIntent;
        do {  // skips the screens of earlier flows
            // The purchase flow starts its activity only after the SKU lookup settles, hence the
            // wait.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            proxyIntent = shadowOf(activity).getNextStartedActivity();
        } while (proxyIntent.getComponent() == null);
        // Building ProxyBillingActivity from the intent runs its setup, which starts the store
        // screen for a result.
        Activity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, proxyIntent).setup().get();
        ShadowActivity.IntentForResult screen = shadowOf(proxy).getNextStartedActivityForResult();
        // The screen answers RESULT_OK with the extras it was started with; what the fake store
        // was set to sell decides whether that yields a purchase.
        shadowOf(proxy).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtras(screen.intent));
    }
}
