package e.a.b.v0;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the deep-link and attribution service's event half: an event, recorded with its
 * properties in the log instead of being sent to the service.
 */
public class c_2 {
    public final String name;
    public final Map<String, String> customData = new LinkedHashMap<>();
    public final Map<String, String> properties = new LinkedHashMap<>();

    public c_2(String name) {
        this.name = name;
    }

    /** Adds custom data. */
    public void a(String key, String value) {
        customData.put(key, value);
    }

    /** Adds a property. */
    public void b(String key, String value) {
        properties.put(key, value);
    }

    /** Sends the event. */
    public void c(Context context) {
        Log.i("Event", name + " " + properties + " " + customData);
    }
}
