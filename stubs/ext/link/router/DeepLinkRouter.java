package ext.link.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the deep-link and attribution service, whose links resolve on its servers (not to
 * be had here). It does the local part: a request's link query parameters become the JSON object
 * that its callback gets on the main thread.
 */
public class DeepLinkRouter {

    public static DeepLinkRequest newRequest(Activity activity) {
        return new DeepLinkRequest(activity);
    }

    public interface DeepLinkCallback {
        void onChannelReceived(JSONObject params, DeepLinkData data);
    }

    public static class DeepLinkRequest {
        public final Activity activity;
        public DeepLinkCallback callback;
        /** The link that opened the app, or null. */
        public Uri data;
        /** A repeat request of a running activity: it reads the activity's current intent. */
        public boolean reInit;

        public DeepLinkRequest(Activity activity) {
            this.activity = activity;
        }

        public void init() {
            Uri link = reInit ? activity.getIntent().getData() : data;
            final JSONObject params = new JSONObject();
            if (link != null && link.isHierarchical()) {
                for (String name : link.getQueryParameterNames()) {
                    try {
                        params.put(name, link.getQueryParameter(name));
                    } catch (JSONException e) {
                        // a null name: not a parameter
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onChannelReceived(params, new DeepLinkData());
                }
            });
        }
    }
}
