/*
 * Lazily creates and returns one shared DeviceIdProvider, which holds no state.
 */
package billing;

public class DeviceIdProvider {

    public static DeviceIdProvider instance;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

}
