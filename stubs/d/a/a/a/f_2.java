package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/** Stand-in for the Play Billing client library (not served; a billing service): purchase flow parameters. */
public class f_2 {
    /** Obfuscated account id. */
    public String a;
    /** SKU to replace. */
    public String b;
    /** Purchase token of the replaced SKU. */
    public String c;
    /** Obfuscated profile id. */
    public String d;
    /** Proration mode. */
    public int e;
    public ArrayList<SkuDetails> f;
    /** Whether the flow is for a VR device. */
    public boolean g;

    public f_2(Object unused) {
    }
}
