package com.jaltabex.presskit.PressReader.n;

import h.a.i_2;
import h.a.x.a;

import j.z.d.k_2;

public final class PageEventBus {

	/**
	 * One static publisher serves every caller, so events posted anywhere reach all eventsOf
	 * subscribers.
	 */
	public static final PageEventBus INSTANCE = new PageEventBus();

	private static final a<Object> publisher;

	static {
		a<Object> subject = a.b();
		k_2.a(subject, "PublishSubject.create<Any>()");
		publisher = subject;
	}

	private PageEventBus() {
	}

	public final <T> i_2<T> eventsOf(Class<T> eventType) {
		k_2.d(eventType, "eventType");
		i_2<T> events = publisher.b(eventType);
		k_2.a(events, "publisher.ofType(eventType)");
		return events;
	}

	public final void post(Object event) {
		k_2.d(event, "event");
		publisher.a(event);
	}

}
