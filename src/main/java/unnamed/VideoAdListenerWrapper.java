/*
 * Wraps a VideoAdListener together with its owner and a callback dispatcher; getListener returns
 * the wrapped listener, not this wrapper.
 */
package unnamed;

import net.pubnative.lite.sdk.vpaid.VideoAdListener;

public final class VideoAdListenerWrapper extends VideoAdListener implements ListenerWrapper
{
    public final AdOwner owner;
    public final VideoAdListener listener;
    public final CallContext2 callbackDispatcher;

    public VideoAdListenerWrapper(AdOwner ownerView, VideoAdListener listener, CallContext2 callbackDispatcher)
    {
        this.owner = ownerView;
        this.listener = listener;
        this.callbackDispatcher = callbackDispatcher;
    }

    @Override
    public final Object getListener()
    {
        return this.listener;
    }
}
