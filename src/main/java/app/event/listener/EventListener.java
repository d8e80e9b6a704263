/*
 * Abstract base whose subclasses must implement handle, accepting an Event and returning nothing.
 */
package app.event.listener;

import app.core.event.Event;

public abstract class EventListener {

    abstract public void handle(Event e);
}
