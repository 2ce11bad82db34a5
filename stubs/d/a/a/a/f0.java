package d.a.a.a;

/** Stand-in for the Play Billing client library (not served; a billing service): answers an acknowledge request that timed out. */
public class f0 implements Runnable {
    public final b_2 listener;

    public f0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(t.n);
    }
}
