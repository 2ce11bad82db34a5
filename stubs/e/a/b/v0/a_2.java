package e.a.b.v0;

/**
 * Stand-in for the deep-link and attribution service's event half: event names.
 */
public class a_2 {
    public static final String START_TRIAL = "START_TRIAL";
}
