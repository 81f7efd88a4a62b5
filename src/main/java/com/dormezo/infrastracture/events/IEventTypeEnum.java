package com.dormezo.infrastracture.events;

/**
 * Use this marker interface for all your types enum. For example use this:
 * <pre>
 * public enum SharedMeCardEventsTypes implements IEventTypeEnum
 * {
 * onTagCreated,
 * onIncomingMeCardsLoaded;
 * }
 * </pre>
 */
public interface IEventTypeEnum
{
}
