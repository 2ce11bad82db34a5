package d.a.a.a;

/** Stand-in for the Play Billing client library (not served; a billing service): consume parameters. */
public class a_2 {
    /** The purchase token. */
    public String a;

    public a_2(Object unused) {
    }
}
