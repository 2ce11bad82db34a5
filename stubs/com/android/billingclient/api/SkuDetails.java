package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing client library (not served; a billing service): a SKU's details,
 * read from the store's JSON.
 */
public class SkuDetails {
    public final String json;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.b = new JSONObject(json);
    }

    /** The SKU. */
    public String a() {
        return b.optString("productId");
    }

    /** The type, "subs" or "inapp". */
    public String b() {
        return b.optString("type");
    }

    /** The package name, empty when the JSON has none. */
    public String c() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
