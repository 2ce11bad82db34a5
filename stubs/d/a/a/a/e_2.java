package d.a.a.a;

/** Stand-in for the Play Billing client library (not served; a billing service): the listener for the end of setup. */
public interface e_2 {
    void a(g result);
}
