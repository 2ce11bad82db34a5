/*
 * Runs startup work for the application as a background task. It reads the advertising id into
 * AdvertisingIdHelper's singleton, then starts a subscription query through BillingManager, and
 * returns the application unchanged.
 */
package app.core;

import android.util.Log;

import com.ixbero.likeyboard.base.app.AppApplication;

import app.billing.BillingManager;
import billing.AdvertisingIdHelper;
import app.task.BackgroundTask;

/**
 * 初始化应用程序需要的东西
 */
public class AppInitializer extends BackgroundTask {

    @Override
    public Object doInBackground(Object param) {
        // The parameter must be the AppApplication instance, or this cast throws.
        AppApplication app = (AppApplication)param;
        // Any failure here is logged and swallowed, including a null info result, so the
        // subscription query below still runs.
        try {
            String advertisingId = AdvertisingIdHelper.getAdvertisingIdInfo(app).advertisingId;
            AdvertisingIdHelper.getInstance().advertisingId = advertisingId;
        } catch (Exception e) {
            Log.i("AppAsyncInitializer", "get aaid error :" + e);
        }
        BillingManager.getInstance().querySubscription();
        return app;
    }

    @Override
    public void onPostExecute(Object result) {
    }
}
