package app.core.event;

/**
 * Base type of the events handed to an EventListener.
 */
public class Event {
}
