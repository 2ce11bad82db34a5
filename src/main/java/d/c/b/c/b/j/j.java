package d.c.b.c.b.j;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.ixbero.likeyboard.base.app.AppApplication;

import java.security.PublicKey;
import java.security.Signature;

import app.task.TaskExecutor;

/**
 * The app's own helpers, under the name its files call them by.
 */
public class j {

    /** True when signature is a valid SHA1withRSA signature of signedData by publicKey. */
    public static boolean k0(PublicKey publicKey, String signedData, String signature) {
        // An empty text or signature fails before any key work.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /** Shows message as a toast, from any thread. */
    public static void showToast(final String message) {
        // Posted even from the main thread, so the toast appears after the current work.
        TaskExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.instance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The number in a price text, e.g. 4.99 for "$4.99". */
    public static double parsePrice(String price) {
        // Keeps only digits and dots: "$4.99" gives 4.99, "1,299.00" gives 1299.0.
        return Double.parseDouble(price.replaceAll("[^0-9.]", ""));
    }

    /** Reports a price paid for sku as an event. */
    public static void reportPrice(Context context, double price, String sku) {
        e.a.b.v0.c_2 event = new e.a.b.v0.c_2("PURCHASE_PRICE");
        // Sent as text, e.g. 4.99 becomes "4.99".
        event.a("price", String.valueOf(price));
        event.a("sku", sku);
        event.c(context);
    }
}
