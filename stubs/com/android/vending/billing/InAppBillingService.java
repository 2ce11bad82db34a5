package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service (a billing service; no Play Store here),
 * bound in-process. It answers unpaid: it offers and owns nothing, and its purchase screen answers
 * "user cancelled", until a test's own offer, sell or own call says otherwise. Its answers are
 * Bundles with RESPONSE_CODE and DEBUG_MESSAGE.
 */
public class InAppBillingService extends Binder {
    /** The action of the purchase screen's intent; its extras are the screen's answer. */
    public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

    public final Context context;
    /** SKU details by type. */
    public final Map<String, List<JSONObject>> offers = new HashMap<>();
    /** Owned purchases by type, each {JSON, signature, token}. */
    public final Map<String, List<String[]>> owned = new HashMap<>();
    /** Tokens of the acknowledged purchases. */
    public final List<String> acknowledged = new ArrayList<>();
    /** The purchase that the purchase screen of a SKU answers with, by SKU. */
    public final Map<String, String[]> sales = new HashMap<>();

    public InAppBillingService(Context context) {
        this.context = context;
    }

    public synchronized void offer(String skuType, String skuDetailsJson) throws JSONException {
        list(offers, skuType).add(new JSONObject(skuDetailsJson));
    }

    /** The next purchase screen of the purchase's SKU buys it. */
    public synchronized void sell(String purchaseJson, String signature) throws JSONException {
        JSONObject purchase = new JSONObject(purchaseJson);
        sales.put(purchase.getString("productId"), new String[]{purchaseJson, signature, purchase.optString("purchaseToken")});
    }

    public synchronized void own(String skuType, String purchaseJson, String signature) throws JSONException {
        String token = new JSONObject(purchaseJson).optString("purchaseToken");
        list(owned, skuType).add(new String[]{purchaseJson, signature, token});
    }

    public synchronized List<String> getSkuDetails(String skuType, List<String> skus) {
        List<String> found = new ArrayList<>();
        for (JSONObject details : list(offers, skuType)) {
            if (skus.contains(details.optString("productId"))) {
                found.add(details.toString());
            }
        }
        return found;
    }

    public synchronized Bundle getPurchases(String skuType) {
        return answer(0, "", list(owned, skuType));
    }

    /** The purchase screen for sku, or item unavailable (4) when sku is not offered. */
    public synchronized Bundle getBuyIntent(String packageName, String sku, String skuType) {
        boolean offered = false;
        for (JSONObject details : list(offers, skuType)) {
            offered |= sku.equals(details.optString("productId"));
        }
        if (!offered) {
            return answer(4, "Item is not available for purchase.", null);
        }
        String[] sale = sales.remove(sku);
        List<String[]> bought = new ArrayList<>();
        if (sale != null) {
            bought.add(sale);
            // This stub counts the sale as owned as soon as the buy intent is made, before its
            // screen runs. The Play Store records a purchase only when the user completes it.
            list(owned, skuType).add(sale);
        }
        Bundle screenAnswer = sale == null ? answer(1, "User cancelled.", null) : answer(0, "", bought);
        Intent screen = new Intent(PURCHASE_SCREEN).setPackage("com.android.vending").putExtras(screenAnswer);
        Bundle answer = answer(0, "", null);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /** Acknowledges an owned purchase; an unknown token is an error (6). */
    public synchronized Bundle acknowledgePurchase(String token) {
        for (List<String[]> purchases : owned.values()) {
            for (String[] purchase : purchases) {
                if (purchase[2].equals(token)) {
                    acknowledged.add(token);
                    return answer(0, "", null);
                }
            }
        }
        return answer(6, "Item is not owned.", null);
    }

    public static <T> List<T> list(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    public static Bundle answer(int responseCode, String message, List<String[]> purchases) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        answer.putString("DEBUG_MESSAGE", message);
        if (purchases != null) {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (String[] purchase : purchases) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        }
        return answer;
    }
}
