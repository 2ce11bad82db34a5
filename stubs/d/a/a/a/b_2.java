package d.a.a.a;

/** Stand-in for the Play Billing client library (not served; a billing service): the listener for a consume (acknowledge) answer. */
public interface b_2 {
    void a(g result);
}
