/*
 * Serializable queue item wrapping one Event for storage in the event queue; it also declares a
 * Callback interface receiving an Event.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.dependencies.events.queue.QueueItem;

import java.io.Serializable;

public final class EventItem implements QueueItem, Serializable {
	private static final long serialVersionUID = 8669947013235556286L;

	public Event event;

	public EventItem(){}

	public EventItem(Event event){
		this.event = event;
	}

	public interface Callback {
		void onEvent(Event event);
	}
}
