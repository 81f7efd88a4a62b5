/*
 * AppLovin communicator subscriber that identifies itself only by the id passed to its constructor
 * and does nothing with the messages it receives.
 */
package unnamed;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;

public final class CommunicatorListener implements AppLovinCommunicatorSubscriber
{
    public final String communicatorId;

    public CommunicatorListener(final String communicatorId)
    {
        this.communicatorId = communicatorId;
    }

    @Override
    public final String getCommunicatorId()
    {
        return this.communicatorId;
    }

    /**
     * The body is empty, so each delivered message is dropped without effect.
     */
    @Override
    public final void onMessageReceived(final AppLovinCommunicatorMessage message)
    {
    }
}
