/*
 * Subclass of vh1 that only passes the given map to its constructor.
 */
package unnamed;

import ads_mobile_sdk.vh1;

import java.util.Map;

public final class ReadOnlyMapView extends vh1 {
    public ReadOnlyMapView(Map map) {
        super(map);
    }
}
