package com.dormezo.gcm.messages;

import java.util.List;

/**
 * use this interface to group a few messages types
 */
public interface IGCMGroup
{
    /**
     * Implementations list every GCMMessageType that belongs to the group.
     */
    List<GCMMessageType> getMessagesType();
}
