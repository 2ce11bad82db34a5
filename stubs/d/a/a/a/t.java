package d.a.a.a;

/** Stand-in for the Play Billing client library (not served; a billing service): the fixed results. */
public class t {
    public static final g b = r(-2, "Client does not support this billing API version.");
    public static final g c = r(3, "Billing service unavailable on device.");
    public static final g d_4 = r(5, "Client is already in the process of connecting to billing service.");
    public static final g g_3 = r(5, "SKU type can't be empty.");
    public static final g h = r(-2, "Client doesn't support extra params for buy intent.");
    public static final g i = r(-2, "Client doesn't support subscriptions.");
    public static final g j = r(5, "Invalid purchase token.");
    public static final g k = r(6, "An internal error occurred.");
    public static final g l = r(0, "");
    public static final g m = r(-1, "Service connection is disconnected.");
    public static final g n = r(-3, "Timeout communicating with service.");
    public static final g o = r(-2, "Client doesn't support subscriptions.");
    public static final g p = r(-2, "Client doesn't support subscriptions update.");

    public static g r(int code, String message) {
        g.a_2 builder = g.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
