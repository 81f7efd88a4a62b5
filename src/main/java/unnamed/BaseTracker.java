package unnamed;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds default values to tracking events and forwards them to the next binder.
 */
public abstract class BaseTracker implements NativeViewBinder {

  public static final String TAG = StringFog.decrypt("", "");

  /**
   * Binder used when no next binder is set
   */
  public final ViewTracker defaultTracker = new ViewTracker();

  /**
   * Binder that calls are forwarded to; the default tracker is used when it is null
   */
  public NativeViewBinder nextBinder;

  @Override
  public final void bindView(JSONObject viewData, View view, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindView(updatedViewData, view, adObject);
  }

  @Override
  public final void bindViewWithExtras(JSONObject viewData, View view, ViewTracker2 mediaBinders, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindViewWithExtras(updatedViewData, view, mediaBinders, adObject);
  }

  @Override
  public void bindImage(JSONObject viewData, View view, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindImage(updatedViewData, view, adObject);
  }

  @Override
  public void bindText(JSONObject viewData, View view, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindText(updatedViewData, view, adObject);
  }

  @Override
  public final void bindButton(JSONObject viewData, View view, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindButton(updatedViewData, view, adObject);
  }

  @Override
  public final void bindVideo(JSONObject viewData, View view, ViewTracker2 mediaBinders, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindVideo(updatedViewData, view, mediaBinders, adObject);
  }

  @Override
  public final void bindMedia(JSONObject viewData, View view, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindMedia(updatedViewData, view, adObject);
  }

  @Override
  public final void bindExtras(JSONObject viewData, View view, EventParams eventParams, Object adObject) {
    JSONObject updatedViewData = addDefaults(viewData, adObject);
    String methodName = StringFog.decrypt("", "");
    logEvent(methodName, updatedViewData);

    NativeViewBinder binder = (nextBinder == null) ? defaultTracker : nextBinder;

    binder.bindExtras(updatedViewData, view, eventParams, adObject);
  }

  /**
   * Add the viewId and the timestamp to the given json object. If they cannot be added the original json object will be returned
   *
   * @param json     the json object to add data to
   * @param adObject The ad object from which the default fields will be resolved
   * @return a json object containing the original object contents with additional values for viewId and timeStamp
   */
  public final JSONObject addDefaults(JSONObject json, Object adObject) {
    try {

      // add the id in case it hasn't been added previously
      String viewIdKey = TrackingKeys.VIEW_ID;
      if (!json.has(viewIdKey)) {
        json.put(viewIdKey, resolveId(adObject));
      }

      // add timestamp with now's date in case it hasn't been added previously
      String timeStampKey = TrackingKeys.TIMESTAMP;
      if (!json.has(timeStampKey)) {
        String constants = TrackingConstants.DEFAULT_VALUE;
        long now = Calendar.getInstance().getTimeInMillis();
        json.put(timeStampKey, now);
      }
      return json;
    } catch (JSONException e) {
      TrackingLogger.error(
          TAG,
          TAG,
          StringFog.decrypt("", ""),
          e,
          null,
          false
      );
    }
    return json;
  }

  /**
   * A wrapper for logging a tracking event
   *
   * @param methodName the name of tracking method used
   * @param json       the payload that will be logged
   */
  public final void logEvent(String methodName, JSONObject json) {
    String formattedMessage = StringBuilderUtil.format("", "", new StringBuilder().append(getClass().getName()), methodName);
    TrackingLogger.info(TAG, TAG, formattedMessage, json, false);
  }

  /**
   * Resolves the id to add to tracking events
   *
   * @param o object to extract id from
   * @return extracted id
   */
  public abstract String resolveId(Object o);
}
