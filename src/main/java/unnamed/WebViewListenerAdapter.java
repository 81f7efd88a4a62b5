/*
 * Adapts NativeViewBinder calls to a ViewTracker that works on WebViews. Each method casts the
 * context object to Activity and the view to WebView, then forwards the remaining arguments
 * unchanged to the delegate's method of the same name. The adapter keeps no state besides the
 * delegate, returns nothing and catches nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public final class WebViewListenerAdapter implements NativeViewBinder {
  public final ViewTracker delegate;

  public WebViewListenerAdapter(ViewTracker delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void bindView(JSONObject nativeView, View baseView, Object firstContext) {
    // The context cast runs before the view cast, so with a bad context and a bad view the
    // ClassCastException comes from the context cast. A null context passes through as a null
    // Activity.
    Activity activity = (Activity) firstContext;
    delegate.bindView(nativeView, (WebView) baseView, activity);
  }

  @Override
  public final void bindViewWithExtras(JSONObject nativeView, View baseView, ViewTracker2 helper,
      Object firstContext) {
    Activity activity = (Activity) firstContext;
    // helper is passed on as given, with no cast.
    delegate.bindViewWithExtras(nativeView, (WebView) baseView, helper, activity);
  }

  @Override
  public final void bindImage(JSONObject nativeView, View baseView, Object firstContext) {
    Activity activity = (Activity) firstContext;
    delegate.bindImage(nativeView, (WebView) baseView, activity);
  }

  @Override
  public final void bindText(JSONObject nativeView, View baseView, Object firstContext) {
    Activity activity = (Activity) firstContext;
    delegate.bindText(nativeView, (WebView) baseView, activity);
  }

  @Override
  public final void bindButton(JSONObject nativeView, View baseView, Object firstContext) {
    Activity activity = (Activity) firstContext;
    delegate.bindButton(nativeView, (WebView) baseView, activity);
  }

  @Override
  public final void bindVideo(JSONObject nativeView, View baseView, ViewTracker2 helper,
      Object firstContext) {
    Activity activity = (Activity) firstContext;
    delegate.bindVideo(nativeView, (WebView) baseView, helper, activity);
  }

  @Override
  public final void bindMedia(JSONObject nativeView, View baseView, Object firstContext) {
    Activity activity = (Activity) firstContext;
    delegate.bindMedia(nativeView, (WebView) baseView, activity);
  }

  @Override
  public final void bindExtras(JSONObject nativeView, View baseView, EventParams eventParams,
      Object firstContext) {
    Activity activity = (Activity) firstContext;
    delegate.bindExtras(nativeView, (WebView) baseView, eventParams, activity);
  }
}
