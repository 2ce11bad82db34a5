/*
 * Reads the advertising ID and the limit-ad-tracking flag by binding to the com.google.android.gms
 * advertising ID service. getAdvertisingIdInfo binds through an AdIdConnection whose one-slot
 * queue hands the binder from the connection callback to the calling thread. It then makes two
 * binder transactions and unbinds in a finally block. The call blocks, so it must run off the main
 * thread, and it needs the com.android.vending package to be installed.
 */
package billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper {

    public static AdvertisingIdHelper instance;

    public String advertisingId;

    /**
     * Creates the shared instance on the first call; later calls return the stored one.
     */
    public static AdvertisingIdHelper getInstance() {
        if (instance == null) {
            synchronized (AdvertisingIdHelper.class) {
                instance = new AdvertisingIdHelper();
            }
        }
        return instance;
    }

    public static final class AdIdInfo {
        public final String advertisingId;
        public final boolean isLimitAdTrackingEnabled;

        public AdIdInfo(String advertisingId, boolean isLimitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled;
        }
    }

    public static final class AdIdConnection implements ServiceConnection {
        /**
         * Holds at most one binder and carries it from the connection callback to the waiting
         * thread.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        public boolean used = false;

        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override public void onServiceDisconnected(ComponentName name) {}

        // Blocks until the service is connected; may be called only once.
        public IBinder waitForBinder() throws InterruptedException {
            // used is set before take, so an interrupted wait still counts as the one allowed
            // call.
            if (used) {
                throw new IllegalStateException();
            } else {
                used = true;
                return binderQueue.take();
            }
        }
    }

    public static AdIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Connection callbacks are delivered on the main thread, so waiting for the binder there
        // would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        try {
            // getPackageInfo throws when com.android.vending is not installed, and that exception
            // is passed on unchanged.
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        AdIdConnection connection = new AdIdConnection();
        // A false return is reported as IOException, and the finally block that unbinds is never
        // entered.
        boolean bindSuccess = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        if (!bindSuccess) {
            throw new IOException("Google Play connection failed");
        } else {
            try {
                IBinder adInfoBinder = connection.waitForBinder();
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                String advertisingId;
                try {
                    // Both transactions write the same interface token first; the reply to
                    // transaction 1 is read as the ID string.
                    in.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    adInfoBinder.transact(1, in, out, 0);
                    // readException rethrows any exception the service wrote into the reply before
                    // a value is read.
                    out.readException();
                    advertisingId = out.readString();
                } finally {
                    // Both parcels are recycled even when transact or a read throws.
                    out.recycle();
                    in.recycle();
                }

                Parcel in2 = Parcel.obtain();
                Parcel out2 = Parcel.obtain();
                boolean limitAdTrackingEnabled;
                try {
                    in2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    in2.writeInt(1);
                    adInfoBinder.transact(2, in2, out2, 0);
                    out2.readException();
                    // Any non-zero int in the reply counts as true.
                    limitAdTrackingEnabled = 0 != out2.readInt();
                } finally {
                    out2.recycle();
                    in2.recycle();
                }
                return new AdIdInfo(advertisingId, limitAdTrackingEnabled);

            } catch (Exception e) {
                throw e;
            } finally {
                // Unbinds on every exit after a successful bind, including a failed wait or a
                // failed transaction.
                context.unbindService(connection);
            }
        }
    }

}
