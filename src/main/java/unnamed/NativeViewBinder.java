/*
 * Contract for binding JSON-described content onto Android views: every method takes a JSONObject,
 * a target View and a trailing Object, while bindExtras and bindVideo add EventParams and
 * bindViewWithExtras adds a ViewTracker2.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public interface NativeViewBinder {
    void bindButton(JSONObject json, View view, Object obj);

    void bindExtras(JSONObject json, View view, EventParams eventParams, Object obj);

    void bindImage(JSONObject json, View view, Object obj);

    void bindMedia(JSONObject json, View view, Object obj);

    void bindText(JSONObject json, View view, Object obj);

    void bindVideo(JSONObject json, View view, EventParams eventParams, Object obj);

    void bindView(JSONObject json, View view, Object obj);

    void bindViewWithExtras(JSONObject json, View view, ViewTracker2 viewTracker, Object obj);
}
