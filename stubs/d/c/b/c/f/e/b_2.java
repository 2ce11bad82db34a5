package d.c.b.c.f.e;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import d.a.a.a.g;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client library (not served; a billing service): its log and bundle
 * helpers.
 */
public class b_2 {

    /** The response code in an answer of the store; 6 (error) without an answer. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static void c(String tag, String message) {
        Log.v(tag, message);
    }

    /** The debug message in an answer of the store. */
    public static String e(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    /** The result an answer of the store gives: its response code and debug message. */
    public static g result(Bundle bundle, String tag) {
        return result(a(bundle, tag), bundle);
    }

    public static g result(int code, Bundle bundle) {
        g.a_2 builder = g.a();
        builder.a = code;
        builder.b = e(bundle, "BillingClient");
        return builder.a();
    }

    /** The signed purchases in an answer of the store, or null when it has none. */
    public static List<Purchase> purchases(Bundle bundle) {
        List<String> data = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null) {
            return null;
        }
        List<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            try {
                purchases.add(new Purchase(data.get(i), signatures.get(i)));
            } catch (JSONException e) {
                f("BillingHelper", "Got an exception trying to decode the purchase: " + e);
            }
        }
        return purchases;
    }
}
