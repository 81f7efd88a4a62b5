/*
 * A base type whose subclasses each declare the array of EventType values they group.
 */
package unnamed

abstract class EventGroup {
    abstract val eventsTypes: Array<EventType>
}
