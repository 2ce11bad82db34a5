/*
 * Robolectric tests of app start-up. One checks that the application sets its static instance,
 * initializes Fresco and lets the background start-up finish a purchases query that finds nothing.
 * The other calls AdvertisingIdHelper.getAdvertisingIdInfo twice: first with no Play Store
 * package, then with a fake advertising id service bound through the shadow application.
 */
package com.ixbero.likeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Parcel;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixbero.likeyboard.base.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.billing.BillingManager;
import billing.AdvertisingIdHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void startSetsUpLibrariesAndLoadsPurchases() {
        assertSame(app, AppApplication.instance);
        assertTrue(Fresco.hasBeenInitialized());
        // no Play Store here: no advertising id, and the purchases query ends empty
        waitFor(() -> BillingManager.getInstance().repository.cacheExpiry > 0);
        assertNull(AdvertisingIdHelper.getInstance().advertisingId);
        assertTrue(BillingManager.getInstance().repository.purchasesByType.isEmpty());
    }

    @Test
    public void advertisingIdReadFromPlayServices() throws Exception {
        // without the Play Store
        assertTrue(readAdvertisingId() instanceof PackageManager.NameNotFoundException);

        // Installing the vending package gets past the NameNotFoundException; the binding set up
        // below supplies the id itself.
        shadowOf(app.getPackageManager()).addPackage("com.android.vending");
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws on any other interface token, so this binder only
                // answers the advertising id interface.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                // Transaction code 1 is answered with the id string and any other code with 1,
                // which the reader turns into limit ad tracking being on.
                if (code == 1) {
                    reply.writeString("ad-id-42");
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
        };
        // Binding with this action and package is answered with the binder above.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);

        assertNull(readAdvertisingId());
        assertEquals("ad-id-42", AdvertisingIdHelper.getInstance().advertisingId);
        assertTrue(limitAdTracking.get());
        // One unbound connection shows that the helper releases the service after reading.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    public AtomicBoolean limitAdTracking = new AtomicBoolean();

    /** Reads the id off the main thread as AppInitializer does; gives what it threw. */
    public Exception readAdvertisingId() throws InterruptedException {
        AtomicReference<Exception> thrown = new AtomicReference<>();
        // The read runs on its own thread while waitFor keeps idling the main looper, so work
        // posted to the main looper during the read still runs.
        Thread reader = new Thread(() -> {
            try {
                AdvertisingIdHelper.AdIdInfo info = AdvertisingIdHelper.getAdvertisingIdInfo(app);
                AdvertisingIdHelper.getInstance().advertisingId = info.advertisingId;
                limitAdTracking.set(info.isLimitAdTrackingEnabled);
            } catch (Exception e) {
                thrown.set(e);
            }
        });
        reader.start();
        waitFor(() -> !reader.isAlive());
        return thrown.get();
    }
}
