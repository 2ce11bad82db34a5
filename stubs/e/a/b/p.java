package e.a.b;

/**
 * Stand-in for the deep-link and attribution service's event half: property keys.
 */
public enum p {
    TransactionID("transaction_id"),
    Description("description");

    /** The key text. */
    public final String b;

    p(String key) {
        b = key;
    }
}
