package d.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for the Play Billing client library (not served; a billing service): receives purchase updates broadcast by the store. */
public class w extends BroadcastReceiver {
    public final h a;
    /** Whether it is registered. */
    public boolean b;
    public final v c;

    public w(v owner, h listener) {
        c = owner;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        a.g(d.c.b.c.f.e.b_2.result(extras, "BillingBroadcastManager"),
                d.c.b.c.f.e.b_2.purchases(extras));
    }
}
