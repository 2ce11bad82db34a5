package d.a.a.a;

/** Stand-in for the Play Billing client library (not served; a billing service): a billing result. */
public class g {
    /** The response code: 0 ok, 1 user cancelled, 3 billing unavailable, 4 item unavailable, 5 developer error, 6 error, -1 service disconnected, -2 feature not supported, -3 service timeout. */
    public int a;
    /** The debug message. */
    public String b;

    public static a_2 a() {
        return new a_2();
    }

    /** Builds a result. */
    public static class a_2 {
        public int a;
        public String b = "";

        public g a() {
            g result = new g();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
