package d.a.a.a;

import android.content.Context;

/** Stand-in for the Play Billing client library (not served; a billing service): holds the receiver of purchase updates. */
public class v {
    public final Context a;
    public final w b;

    public v(Context context, h listener) {
        a = context;
        b = new w(this, listener);
    }
}
