package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the Play Billing client library (not served; a billing service): a purchase, read
 * from the store's signed purchase JSON.
 */
public class Purchase {
    public final String json;
    public final String signature;
    public final JSONObject parsed;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.parsed = new JSONObject(json);
    }

    /** The order id. */
    public String a() {
        return parsed.optString("orderId");
    }

    /** The signed JSON. */
    public String b() {
        return json;
    }

    /** The state: 1 purchased (JSON purchaseState 0), 2 pending (any other). */
    public int c() {
        return parsed.optInt("purchaseState", 0) == 0 ? 1 : 2;
    }

    /** The purchase token. */
    public String d() {
        return parsed.optString("purchaseToken", parsed.optString("token"));
    }

    /** The signature of the JSON. */
    public String e() {
        return signature;
    }

    /** The SKU. */
    public String f() {
        return parsed.optString("productId");
    }

    /** Whether it is acknowledged. */
    public boolean g() {
        return parsed.optBoolean("acknowledged", true);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }

    /** A purchases query's result and purchases. */
    public static class a_2 {
        public final List<Purchase> a;
        public final d.a.a.a.g b;

        public a_2(d.a.a.a.g result, List<Purchase> purchases) {
            b = result;
            a = purchases;
        }
    }
}
