package d.a.a.a;

/** Stand-in for the Play Billing client library (not served; a billing service): answers a SKU details request that timed out. */
public class z implements Runnable {
    public final i listener;

    public z(i listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(t.n, null);
    }
}
