package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Stand-in for the Play Billing client library (not served; a billing service): opens the store's
 * purchase screen (BUY_INTENT) and hands its answer to the client's result_receiver.
 */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            finishWith(6, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a screen closed without an answer counts as cancelled by the user
        Bundle answer = data == null ? null : data.getExtras();
        finishWith(answer == null ? 1 : d.c.b.c.f.e.b_2.a(answer, "ProxyBillingActivity"), answer);
    }

    public void finishWith(int responseCode, Bundle answer) {
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        receiver.send(responseCode, answer);
        finish();
    }
}
