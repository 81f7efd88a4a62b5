/*
 * Attaches to a WebView and fans its events out to a set of listeners. The constructor stores the
 * tag, wraps the view in a weak-reference holder and installs a wrapping WebViewClient that
 * forwards client events back here. It then creates a TrackerObserver for this tracker and, if the
 * view is still reachable, runs WebViewClientAccess.prepare. Failures in these steps are reported,
 * not thrown. Each of the four callbacks iterates a copy of the listener set and skips null
 * entries.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class WebViewTracker implements WebViewEventListener {
    public final String tag;
    /**
     * Raw set of WebViewEventListener. HashSet allows a null entry, which every dispatch loop
     * skips.
     */
    public final HashSet listeners;
    public final WebViewClientHolder clientHolder;
    public static final WeakHashMap instances;

    public WebViewTracker(WebView webView, String tag) {
        super();
        this.tag = tag;
        listeners = new HashSet();
        clientHolder = new WebViewClientHolder(webView);
        this.installClient();
        new TrackerObserver(this);
        // Re-reads the weak reference, because the view may already have been collected; prepare
        // is skipped in that case.
        WebView trackedView = (WebView) clientHolder.webViewRef.get();
        if (trackedView != null) {
            try {
                WebViewClientAccess.prepare(trackedView);
            } catch (Exception e) {
                ErrorReporter.report(WebViewClientHolder.LOG_TAG, StringFog.decrypt("", ""), e, false);
            }
        }
    }

    // Wraps the view's current client so that its events are forwarded to this tracker.
    public final void installClient() {
        WebViewClientHolder holder = this.clientHolder;
        ClientEventForwarder forwarder = new ClientEventForwarder(this);
        // The view is held only weakly. If it has been collected, nothing is installed and
        // installed ends up false.
        WebView view = (WebView) holder.webViewRef.get();
        if (view != null) {
            try {
                // The current client is read first and passed to the wrapper together with the
                // forwarder.
                WebViewClient existingClient = WebViewClientAccess.getClient(view);
                WrappingWebViewClient client = new WrappingWebViewClient(existingClient, forwarder);
                // The holder keeps only a weak reference to the wrapper; after setWebViewClient
                // the WebView holds it strongly.
                holder.clientRef = new WeakReference<>(client);
                view.setWebViewClient(client);
                // installed becomes true only when every step above succeeded, and the return
                // skips the false assignment below.
                holder.installed = true;
                return;
            } catch (Exception e) {
                ErrorReporter.report(WebViewClientHolder.LOG_TAG, StringFog.decrypt("", ""), e, false);
            }
        }
        // Reached when the view was collected or any step in the try block threw.
        holder.installed = false;
    }

    @Override
    public final void onTaggedEvent(WebView view, String tag) {
        // Dispatch runs over a copy, so a listener that adds or removes listeners during its
        // callback does not cause ConcurrentModificationException. HashSet gives no fixed call
        // order.
        Iterator iterator = (new HashSet(this.listeners)).iterator();

        while (iterator.hasNext()) {
            WebViewEventListener listener = (WebViewEventListener) iterator.next();
            if (listener != null) {
                listener.onTaggedEvent(view, tag);
            }
        }
    }

    @Override
    public final void onTaggedFlag(WebView view, String tag, boolean isIframe) {
        // Uses the same copy-then-dispatch pattern as onTaggedEvent, forwarding isIframe
        // unchanged.
        Iterator iterator = (new HashSet(this.listeners)).iterator();

        while (iterator.hasNext()) {
            WebViewEventListener listener = (WebViewEventListener) iterator.next();
            if (listener != null) {
                listener.onTaggedFlag(view, tag, isIframe);
            }
        }
    }

    @Override
    public final void onTaggedMessage(WebView view, String tag, String tagMessage) {
        // Uses the same copy-then-dispatch pattern, passing the tag message through untouched.
        Iterator iterator = (new HashSet(this.listeners)).iterator();

        while (iterator.hasNext()) {
            WebViewEventListener listener = (WebViewEventListener) iterator.next();
            if (listener != null) {
                listener.onTaggedMessage(view, tag, tagMessage);
            }
        }
    }

    @Override
    public final void onViewEvent(WebView view) {
        // Uses the same copy-then-dispatch pattern for view events that carry no tag.
        Iterator iterator = (new HashSet(this.listeners)).iterator();

        while (iterator.hasNext()) {
            WebViewEventListener listener = (WebViewEventListener) iterator.next();
            if (listener != null) {
                listener.onViewEvent(view);
            }
        }
    }

    static {
        StringFog.decrypt("", "");
        // Created once, when the class is first initialized. WeakHashMap keys are held weakly, so
        // entries can be dropped after their keys are collected.
        instances = new WeakHashMap();
    }
}
